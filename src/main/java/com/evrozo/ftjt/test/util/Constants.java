/*
 * Holds app-wide string constants. These are the server and picture base addresses, a
 * SharedPreferences file name with the keys under which the WeChat login result is stored, and app
 * identifiers.
 */
package com.evrozo.ftjt.test.util;

public class Constants {


    public static final String TAG = "王小明";

    public static final String code = "1";

    /**
     * Unlike its neighbours this is not final, so code anywhere can reassign it at runtime.
     */
    public static String SCHOOLID = "1";

    public static final String SERVER_URL = "https://app.lecture.example/api.php/";
    public static final String PIC_URL = "http://app.lecture.example";

    public static final String NUM = "10";


    /**
     * This names the SharedPreferences file itself, not a key; USER_ID through UNIONID are keys
     * written inside that file.
     */
    public static final String USER_INFO = "USER_INFO";
    public static final String USER_ID = "USER_ID";
    /**
     * WXEntryActivity stores the login response's access token under this key, next to USER_ID.
     */
    public static final String ACCESS_TOKEN = "ACCESS_TOKEN";

    public static final String CITY = "CITY";
    public static final String COUNTRY = "COUNTRY";
    public static final String HEADIMGURL = "HEADIMGURL";
    public static final String LANGUAGE = "LANGUAGE";
    public static final String NICKNAME = "NICKNAME";
    /**
     * OPENID, UNIONID and the other profile keys each receive one field of the login response's
     * user info.
     */
    public static final String OPENID = "OPENID";
    public static final String PROVINCE = "PROVINCE";
    public static final String SEX = "SEX";
    public static final String UNIONID = "UNIONID";

    public static final String APPNAME = "腾飞讲堂";

    public static final String APP_ID ="YOUR_WECHAT_APP_ID";
    public static final String RONG_TOKEN ="RONG_TOKEN";
}
