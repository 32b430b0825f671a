/*
 * Handles results the WeChat SDK delivers back to the app, turning a successful login result into
 * a server login and a stored user profile. onCreate and onNewIntent pass the incoming intent to
 * an IWXAPI, which calls back into onReq or onResp. onResp either closes the screen or hands the
 * auth code to getLessonDetails. That method sends the code to member/loginwx.html and, on a reply
 * code of "1", writes the returned account and profile fields into the private "USER_INFO"
 * preferences and opens MainActivity; every reply or error path then finishes the screen.
 * getHomeData posts the same code with OkHttp but only logs the HTTP status.
 */
package com.evrozo.ftjt.ghjt.wxapi;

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
import com.evrozo.ftjt.ghjt.DemoApplication;
import com.evrozo.ftjt.ghjt.MainActivity;
import com.evrozo.ftjt.ghjt.model.LoginInfo;
import com.evrozo.ftjt.ghjt.util.Utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate and used only for intents that arrive through onNewIntent; the first
     * intent goes through the static DemoApplication.api instead.
     */
    private IWXAPI api;
    /**
     * Opened in onCreate after the first intent is dispatched; only the login success callback
     * reads it, to write the user profile.
     */
    private SharedPreferences sharedPreferences;
    private Context mContext;
    private String TAG = "王小明";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        api = WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID");


        // Dispatching the launching intent makes the SDK call onReq or onResp on this activity.
        DemoApplication.api.handleIntent(getIntent(), this);

        sharedPreferences = getSharedPreferences("USER_INFO", Activity.MODE_PRIVATE);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Incoming requests are not processed; the screen just closes.
        Log.e(TAG, "onReq: " );
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent before it is dispatched with this
        // activity's own api instance.
        setIntent(intent);
        api.handleIntent(intent,this);
    }

    @Override
    public void onResp(BaseResp baseResp) {

        // Responses of type 5 are examined; a successful login response sends its code to the
        // server, and any other type closes the screen at once. A cancel shows a toast; it, success
        // and any other error code close the screen.
        if(baseResp.getType() ==5){
            // No code reaches the server from this branch, even for a successful result.
            if(baseResp.errCode ==BaseResp.ErrCode.ERR_OK){
                finish();
            }else if(baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL){
                Toast.makeText(WXEntryActivity.this,"取消",Toast.LENGTH_SHORT).show();
                finish();

            }else {
                Toast.makeText(WXEntryActivity.this,"参数错误",Toast.LENGTH_SHORT).show();
                finish();
            }
        } else if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            // This branch leaves the screen open; the success and error callbacks of
            // getLessonDetails finish it once the server replies.
            getLessonDetails(((SendAuth.Resp) baseResp).code);
        }else {
            finish();
        }

    }

    /**
     * Posts the auth code as form field "code" to the absolute loginwx URL on a new OkHttpClient,
     * asynchronously through enqueue; a failure logs the exception message and a reply logs only
     * its status code.
     */
    public void getHomeData(String code) throws IOException {

        RequestBody formBody = new FormBody.Builder()
                .add("code",code)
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
                Log.e("http:","" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                Log.e("response","" + response.code());
                // Closing the response releases its connection; the body is never read.
                response.close();

            }

        });

    }

    /**
     * Shows a progress dialog, then sends the code as parameter "code" with get() to
     * member/loginwx.html after the isConnected check; both the success and error callbacks close
     * the dialog.
     */
    public void getLessonDetails(String code) {

        Utils.showProgressDialog(this);
        new HttpBuilder("member/loginwx.html")
                .isConnected(this)
                .params("code", code)
                .success(new Success() {
                    @Override
                    public void Success(String model) {

                        Utils.closeDialog();
                        Log.e(TAG,"login response received");
                        Gson gson = new Gson();
                        LoginInfo loginInfo = gson.fromJson(model, LoginInfo.class);

                        // The reply must carry a code, and for "1" also a user_info object, since
                        // both are dereferenced directly; any other code shows the server's msg as
                        // a toast.
                        if(loginInfo.getCode().equals("1")){

                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("ACCESS_TOKEN",loginInfo.getAccess_token());
                            editor.putString("USER_ID",loginInfo.getUser_id());
                            editor.putString("CITY", loginInfo.getUser_info().getCity());
                            editor.putString("COUNTRY",loginInfo.getUser_info().getCountry());
                            editor.putString("HEADIMGURL",loginInfo.getUser_info().getHeadimgurl());
                            editor.putString("LANGUAGE",loginInfo.getUser_info().getLanguage());
                            editor.putString("NICKNAME",loginInfo.getUser_info().getNickname());
                            editor.putString("OPENID",loginInfo.getUser_info().getOpenid());
                            editor.putString("PROVINCE",loginInfo.getUser_info().getProvince());
                            editor.putString("SEX",loginInfo.getUser_info().getSex());
                            editor.putString("UNIONID",loginInfo.getUser_info().getUnionid());

                            // commit writes synchronously, so every value is stored before
                            // MainActivity starts and reads them. This screen is finished once
                            // the reply is handled.
                            editor.commit();
                            Intent intent = new Intent();
                            intent.setClass(WXEntryActivity.this,MainActivity.class);
                            startActivity(intent);

                        }else {

                            Toast.makeText(WXEntryActivity.this,""+loginInfo.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                        // finish runs for both outcomes, after startActivity on success, so
                        // MainActivity takes this screen's place.
                        finish();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... info) {

                        Utils.closeDialog();
                        Toast.makeText(WXEntryActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                        finish();
                        // Each error detail is logged through toString after the screen has
                        // already been asked to finish.
                        for (int i = 0; i < info.length; i++) {
                            String s = info[i].toString();
                            Log.d(TAG, "" + s);
                        }
                    }
                }).get();
    }

    }
