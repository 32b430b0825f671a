/*
 * Receives WeChat SDK callbacks and turns a successful authorization into an app login. The
 * launching intent and any later intents are handed to an IWXAPI, which calls back onReq or
 * onResp. onResp closes the screen for type-5 responses and unsuccessful ones. For a successful
 * SendAuth response it passes the auth code to getLessonDetails. That method sends the code to the
 * login endpoint, parses a LoginInfo and saves its token and profile fields in the USER_INFO
 * preferences. It then opens MainActivity and always finishes. getHomeData posts the same code
 * with OkHttp but only logs the status code.
 */
package com.evrozo.ftjt.test.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evrozo.ftjt.test.DemoApplication;
import com.evrozo.ftjt.test.MainActivity;
import com.evrozo.ftjt.test.model.LoginInfo;
import com.evrozo.ftjt.test.util.Constants;
import com.evrozo.ftjt.test.util.Utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

    private IWXAPI api;

    private Context mContext;

    private String TAG = "王小明";
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        // This field handles intents arriving through onNewIntent. The launching intent on the
        // next line goes to the application-wide DemoApplication.api instead.
        api = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID");
        DemoApplication.api.handleIntent(getIntent(), this);

        // Must be assigned before any onResp reaches getLessonDetails, whose success callback
        // writes into these preferences.
        sharedPreferences = getSharedPreferences(Constants.USER_INFO, Context.MODE_PRIVATE);

    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.e(TAG, "onReq: " );
        // Incoming requests are not processed; the activity just closes.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the intent just handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onResp(final BaseResp resp) {

        // Type-5 responses never reach the login path. errCode 0 closes silently, -2 shows a
        // cancel toast, any other code shows an error toast, and every branch finishes.
        if(resp.getType() == 5) {

            if(resp.errCode == 0) {

                finish();

            } else if (resp.errCode == -2){
                Toast.makeText(this,"取消", Toast.LENGTH_SHORT).show();
                finish();
            }  else {
                Toast.makeText(this,"参数错误", Toast.LENGTH_SHORT).show();
                finish();
            }

        } else if (resp instanceof SendAuth.Resp && resp.errCode == 0) {
            // Only a successful auth response starts the login request. Failed auth responses fall
            // through to the final branch and simply close.
            getLessonDetails(((SendAuth.Resp) resp).code);
        } else {
            finish();
        }

    }

    /**
     * 模拟OKhttp 请求
     */
    public void getHomeData(String code) throws IOException {
        FormBody formBody = new FormBody.Builder()
                .add("code",code)
                .build();

        Request request = new Request.Builder()
                .url("https://app.lecture.example/api.php/member/loginwx.html")
                .post(formBody)
                .build();

        OkHttpClient client = new OkHttpClient();

        // enqueue runs the call asynchronously, and its callbacks arrive on an OkHttp worker
        // thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                Log.e("http:","" + e.getMessage());


            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // 登录响应含有令牌，只记录状态码
                Log.e("response",String.valueOf(response.code()));
                // The body is never read, so closing the response releases its connection.
                response.close();
            }
        });

    }


    public void getLessonDetails(String code) {

        // Both the success and the error callback close this dialog before doing anything else.
        Utils.showProgressDialog(this);

        // Sends the auth code as a request parameter to the relative login path; the .get() at the
        // end makes it a GET.
        new HttpBuilder("member/loginwx.html")

                .isConnected(this)  //检测网络
                .params("code",code)
                .success(new Success() {

                    @Override
                    public void Success(String status) {

                        Utils.closeDialog();
                        Gson gson = new Gson();

                        LoginInfo loginInfo = gson.fromJson(status,LoginInfo.class);
                        // Login counts as successful only when the returned code is exactly "1".
                        if(loginInfo.getCode().equals("1")){

                            SharedPreferences.Editor editor = sharedPreferences.edit();

                            editor.putString(Constants.ACCESS_TOKEN,loginInfo.getAccess_token());
                            editor.putString(Constants.USER_ID,loginInfo.getUser_id());

                            editor.putString(Constants.CITY,loginInfo.getUser_info().getCity());
                            editor.putString(Constants.COUNTRY,loginInfo.getUser_info().getCountry());
                            editor.putString(Constants.HEADIMGURL,loginInfo.getUser_info().getHeadimgurl());
                            editor.putString(Constants.LANGUAGE,loginInfo.getUser_info().getLanguage());
                            editor.putString(Constants.NICKNAME,loginInfo.getUser_info().getNickname());

                            editor.putString(Constants.OPENID,loginInfo.getUser_info().getOpenid());
                            editor.putString(Constants.PROVINCE,loginInfo.getUser_info().getProvince());
                            editor.putString(Constants.SEX,loginInfo.getUser_info().getSex());
                            editor.putString(Constants.UNIONID,loginInfo.getUser_info().getUnionid());

                            // commit writes synchronously, so the values are stored before
                            // MainActivity starts on the next lines.
                            editor.commit();

                            Intent intent = new Intent();
                            intent.setClass(WXEntryActivity.this, MainActivity.class);
                            startActivity(intent);

                        }else {
                            // Appending "" makes a null server message display as the text "null"
                            // instead of failing.
                            Toast.makeText(WXEntryActivity.this, loginInfo.getMsg() + "", Toast.LENGTH_SHORT).show();
                        }
                        // Runs for both outcomes, so the login screen never stays open after a
                        // response.
                        finish();
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {

                    @Override
                    public void Error(Object... errCode) {
                        Utils.closeDialog();

                        // Each error object is logged separately before the user sees one generic
                        // network-error toast.
                        for (int i = 0; i < errCode.length; i++) {
                            Log.d(Constants.TAG, errCode[i].toString() + "");
                        }
                        Toast.makeText(WXEntryActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                })


                .get();  //如post请求则用 .post()

    }

}
