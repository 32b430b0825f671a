/*
 * Receives WeChat SDK callbacks: the incoming intent goes to an IWXAPI, which calls back onReq or
 * onResp. Payment results only show a toast and close the page. A successful login response sends
 * its code to member/loginwx.html through getLessonDetails. When the server replies with code "1",
 * the token, user id and WeChat profile fields are saved in the USER_INFO preferences and
 * MainActivity is started; any other reply shows the server's message. getHomeData posts the same
 * code with OkHttp but only logs the status.
 */
package com.evrozo.ftjt.zhuyuan.wxapi;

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
import com.evrozo.ftjt.zhuyuan.DemoApplication;
import com.evrozo.ftjt.zhuyuan.MainActivity;
import com.evrozo.ftjt.zhuyuan.model.LoginInfo;
import com.evrozo.ftjt.zhuyuan.util.Utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The WeChat SDK delivers its responses to this activity. Every path in onReq and onResp calls
 * finish(), a successful login once getLessonDetails has its reply, so the page closes once a
 * result is handled.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private Context mContext;
    private IWXAPI api;
    private String TAG = "张三";

    /**
     * Opened in onCreate under the name USER_INFO; it must be set before the success callback in
     * getLessonDetails writes the login result into it.
     */
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The activity's own IWXAPI instance is used only by onNewIntent, while the launch intent
        // below goes through the static DemoApplication.api.
        api= WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        DemoApplication.api.handleIntent(getIntent(), this);
        sharedPreferences = getSharedPreferences("USER_INFO", MODE_PRIVATE);

    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.e(TAG, "onReq: " );
        // Requests coming from WeChat are not handled; the page just closes.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one that
        // launched the activity.
        setIntent(intent);
        // When the running activity is reused, new WeChat results arrive here instead of in
        // onCreate, and handleIntent dispatches them to onReq or onResp again.
        api.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // 5: payment response type
        if(baseResp.getType()==5){
            // 成功
            if(baseResp.errCode==BaseResp.ErrCode.ERR_OK){
                // A successful payment closes the page without any toast.
                finish();
            }else if (baseResp.errCode==BaseResp.ErrCode.ERR_USER_CANCEL){
                Toast.makeText(this,"取消",Toast.LENGTH_SHORT).show();
                finish();
            }else {
                // Every other payment error code lands here, for example ERR_AUTH_DENIED or
                // ERR_SENT_FAILED.
                Toast.makeText(this,"参数错误",Toast.LENGTH_SHORT).show();
                finish();
            }
        }else if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            // A successful login response hands its code to the server.
            getLessonDetails(((SendAuth.Resp) baseResp).code);
        }else {
            // Any other response closes the activity with no further handling.
            finish();
        }

    }

    /**
     * Posts the code as a form field to the full loginwx URL with a new OkHttpClient. enqueue
     * returns at once and the callbacks run on an OkHttp worker thread; they only log, so nothing
     * is parsed, stored or shown, and the activity is not finished.
     */
    public void getHomeData(String code) throws IOException {
        RequestBody formBody = new FormBody.Builder()
                .add("code", code)
                .build();
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url("https://app.example/api.php/member/loginwx.html")
                .post(formBody)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("http:", "" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e("response", "" + response.code());
                // The body is never read, so closing the response is what frees its connection.
                response.close();
            }
        });
    }

    /**
     * Sends the WeChat code as a GET parameter to the relative path member/loginwx.html. The
     * progress dialog shown here is closed in both the success and the error callback, and both of
     * them call finish, so each outcome ends the page.
     */
    public void getLessonDetails(String code){
        Utils.showProgressDialog(this);
        new HttpBuilder("member/loginwx.html")
                .isConnected(this)
                .params("code", code)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e(TAG , "loginwx response received");
                        Gson gson = new Gson();
                        // The reply JSON is mapped to LoginInfo; code "1" marks success, and
                        // user_info carries the WeChat profile fields copied below.
                        LoginInfo info = gson.fromJson(model, LoginInfo.class);

                        if(info.getCode().equals("1")){
                            SharedPreferences.Editor edit =sharedPreferences.edit();
                            edit.putString("ACCESS_TOKEN",info.getAccess_token());
                            edit.putString("USER_ID",info.getUser_id());
                            edit.putString("CITY",info.getUser_info().getCity());
                            edit.putString("COUNTRY",info.getUser_info().getCountry());
                            edit.putString("HEADIMGURL",info.getUser_info().getHeadimgurl());
                            edit.putString("LANGUAGE",info.getUser_info().getLanguage());
                            edit.putString("NICKNAME",info.getUser_info().getNickname());
                            edit.putString("OPENID",info.getUser_info().getOpenid());
                            edit.putString("PROVINCE",info.getUser_info().getProvince());
                            edit.putString("SEX",info.getUser_info().getSex());
                            edit.putString("UNIONID",info.getUser_info().getUnionid());
                            // commit writes synchronously, so all of these keys are stored before
                            // MainActivity is started.
                            edit.commit();
                            Intent intent =new Intent();
                            intent.setClass(WXEntryActivity.this,MainActivity.class);
                            startActivity(intent);
                        }else {
                            Toast.makeText(WXEntryActivity.this, ""+info.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        // finish runs on both branches; on success it comes after startActivity,
                        // so MainActivity opens and this page is gone.
                        finish();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error(){
                    @Override
                    public void Error(Object... error) {
                        Utils.closeDialog();
                        Toast.makeText(WXEntryActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                        finish();
                        // The toast and finish come first; the error objects are then only logged,
                        // one line each.
                        for(int i=0;i<error.length;i++){
                            String msg = error[i].toString();
                            Log.d(TAG, ""+msg);
                        }
                    }
                })
                .get();
    }
}
