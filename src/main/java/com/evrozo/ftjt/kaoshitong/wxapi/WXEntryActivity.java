/*
 * Handles WeChat SDK callbacks and, for a successful authorization response, exchanges its code
 * for a login. onCreate and onNewIntent hand the launching intent to an IWXAPI, which calls back
 * onReq or onResp on this activity. onResp either finishes at once or calls getLessonDetails,
 * which sends the code to member/loginwx.html, saves the returned user fields into the USER_INFO
 * preferences and opens MainActivity. The branches of onReq and onResp, and both callbacks of
 * getLessonDetails, end by calling finish(), so the activity lives only for one callback.
 * getHomeData posts the same code through its own OkHttp client and only logs the reply.
 */
package com.evrozo.ftjt.kaoshitong.wxapi;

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
import com.evrozo.ftjt.kaoshitong.DemoApplication;
import com.evrozo.ftjt.kaoshitong.MainActivity;
import com.evrozo.ftjt.kaoshitong.model.LoginInfo;
import com.evrozo.ftjt.kaoshitong.util.Utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Receives WeChat SDK callbacks. Responses of type 5 are examined, and a successful auth response
 * starts the login; a request or any other response closes the activity at once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private Context                     mContext;
    private String                      TAG = "TestUser";
    /**
     * Created in onCreate and used only by onNewIntent; the first intent, handled in onCreate,
     * goes through DemoApplication.api instead.
     */
    private IWXAPI                      api;
    /**
     * Opened in onCreate and only written here, by the login success callback.
     */
    private SharedPreferences           sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // handleIntent dispatches to onReq or onResp of this handler, while sharedPreferences is
        // assigned on the next line, so the login callback that writes to it must run after
        // onCreate returns.
        DemoApplication.api.handleIntent(getIntent(), this);
        sharedPreferences=getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.e(TAG, "onReq: ");
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so a later getIntent() returns this one rather than the
        // intent that first created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // This check comes before the SendAuth test, so any response reporting type 5 is settled
        // by the switch and never starts a login, whatever its class or error code.
        if(baseResp.getType()== 5){
            // A cancel shows a toast and closes the activity. Success closes it without a
            // message, and every other code shows a toast and closes it.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Toast.makeText(WXEntryActivity.this,"取消",Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                default:
                    Toast.makeText(WXEntryActivity.this,"参数错误",Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }
        }else if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            getLessonDetails(((SendAuth.Resp) baseResp).code);
        }else{
            finish();
        }

    }

    /**
     * Posts the code as the form field "code" on a new OkHttpClient; enqueue runs the call
     * asynchronously, and both callbacks only log, so nothing is stored and the activity is not
     * closed.
     */
    public void getHomeData(String code) throws IOException {
        RequestBody requestBody = new FormBody.Builder()
                .add("code", code)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url("https://app.service.example/api.php/member/loginwx.html")
                .post(requestBody)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("http:", "" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // body().string() reads the whole body into memory and can be called only once per
                // response.
                Log.e("response", response.body().string());
            }
        });
    }

    /**
     * Shows a progress dialog and sends the code with HttpBuilder's get; each callback closes the
     * dialog first and calls finish() last.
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
                        Log.e(TAG,model);
                        Gson gson = new Gson();
                        LoginInfo loginInfo = gson.fromJson(model,LoginInfo.class);
                        // The code is compared as the string "1"; any other value, for example
                        // "0", takes the else branch and shows the server's message instead of
                        // logging in.
                        if(loginInfo.getCode().equals("1")){
                            // Each value is stored under a fixed upper-case key, so any code that
                            // reads these preferences back must use the same names.
                            SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
                            editor.putString("ACCESS_TOKEN",loginInfo.getAccess_token());
                            editor.putString("USER_ID",loginInfo.getUser_id());
                            editor.putString("CITY",loginInfo.getUser_info().getCity());
                            editor.putString("COUNTRY",loginInfo.getUser_info().getCountry());
                            editor.putString("HEADIMGURL",loginInfo.getUser_info().getHeadimgurl());
                            editor.putString("LANGUAGE",loginInfo.getUser_info().getLanguage());
                            editor.putString("NICKNAME",loginInfo.getUser_info().getNickname());
                            editor.putString("OPENID",loginInfo.getUser_info().getOpenid());
                            editor.putString("PROVINCE",loginInfo.getUser_info().getProvince());
                            editor.putString("SEX",loginInfo.getUser_info().getSex());
                            editor.putString("UNIONID",loginInfo.getUser_info().getUnionid());
                            // commit() writes synchronously, so the values are on disk before
                            // MainActivity is started on the next lines.
                            editor.commit();//提交修改
                            Intent intent = new Intent();
                            intent.setClass(WXEntryActivity.this,MainActivity.class);
                            startActivity(intent);
                        }else {
                            // Concatenating with "" turns a null message into the text "null"
                            // instead of failing.
                            Toast.makeText(WXEntryActivity.this,""+loginInfo.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {
                Utils.closeDialog();
                for (int i = 0; i < values.length; i++) {
                    String stringValue = values[i].toString();
                    Log.d(TAG, stringValue+"");
                }
                Toast.makeText(WXEntryActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                finish();
            }
        }).get();
    }

}
