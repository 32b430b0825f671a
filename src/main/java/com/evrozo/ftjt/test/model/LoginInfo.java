/*
 * Holds a login reply: the code and message, the access token and user id the server issued, and a
 * nested UserInfoBean with the profile fields returned by the login provider. Every field, sex
 * included, is kept as a string.
 */
package com.evrozo.ftjt.test.model;

/**
 * Reply of member/loginwx.html: the session of the WeChat user and the profile WeChat gave.
 */
public class LoginInfo {
    private String code;
    private String msg;
    private String access_token;
    private String user_id;
    private UserInfoBean user_info;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getUser_id() {
        return user_id;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    /**
     * Nested profile. openid and unionid are the login provider's identifiers, separate from the
     * server's own user_id above.
     */
    public static class UserInfoBean {
        private String city;
        private String country;
        private String headimgurl;
        private String language;
        private String nickname;
        private String openid;
        private String province;
        private String sex;
        private String unionid;

        public String getCity() {
            return city;
        }

        public String getCountry() {
            return country;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public String getLanguage() {
            return language;
        }

        public String getNickname() {
            return nickname;
        }

        public String getOpenid() {
            return openid;
        }

        public String getProvince() {
            return province;
        }

        public String getSex() {
            return sex;
        }

        public String getUnionid() {
            return unionid;
        }
    }
}
