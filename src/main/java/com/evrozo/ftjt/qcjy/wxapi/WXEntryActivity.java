/*
 * Receives callbacks from the WeChat open SDK and turns a successful authorization into an app
 * login. onCreate and onNewIntent hand the launching intent to an IWXAPI instance, which calls
 * back onReq or onResp on this activity. onReq just closes the screen. In onResp, type 5 responses
 * are treated as payment results and only produce a toast before finishing, while an OK SendAuth
 * response passes its code to getLessonDetails. That method sends the code to the server through
 * HttpBuilder, stores the returned token and profile in the USER_INFO preferences, opens
 * MainActivity on success, and finishes the activity from both its success and error callbacks.
 */
package com.evrozo.ftjt.qcjy.wxapi;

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
import com.evrozo.ftjt.qcjy.DemoApplication;
import com.evrozo.ftjt.qcjy.MainActivity;
import com.evrozo.ftjt.qcjy.model.LoginInfo;
import com.evrozo.ftjt.qcjy.util.Utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    private String TAG = "TestUser";

    private Context mContext;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // The first intent is dispatched through the application's shared static IWXAPI, while
        // onNewIntent uses the local api created on the line above; both deliver their results to
        // this handler.
        DemoApplication.api.handleIntent(getIntent(), this);
        // Mode 0 is MODE_PRIVATE; the same USER_INFO preferences name is read elsewhere for
        // USER_ID and ACCESS_TOKEN.
        sharedPreferences =getSharedPreferences("USER_INFO", 0);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.e(TAG, "onReq: ");
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent so later getIntent calls see the new WeChat result
        // rather than the one that first launched the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp resp) {
        // 5: 支付结果回调
        if (resp.getType() == 5) {
            // ERR_OK closes quietly, a user cancel shows a cancel toast, and any other code shows
            // a parameter-error toast; every branch finishes the activity.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    finish();
                    break;

                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Toast.makeText(this, "取消", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                default:
                    Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }
        } else if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            getLessonDetails(((SendAuth.Resp) resp).code);
        } else {
            finish();
        }

    }

    /**
     * Posts the code as a form field with a new OkHttpClient and only logs the HTTP status or the
     * failure message; unlike getLessonDetails it stores nothing and does not finish the activity.
     */
    public void getHomeData(String code) throws IOException {
        RequestBody requestBody = new FormBody.Builder()
                .add("code", code)
                .build();

        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url("https://app.example/api.php/member/loginwx.html")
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
                Log.e("response", "code=" + response.code());
                // The body is closed without being read so the connection is released.
                response.body().close();
            }
        });
    }

    public void getLessonDetails(String code) {
        // The progress dialog opened here is closed first thing in both the success and the error
        // callback.
        Utils.showProgressDialog(this);
        new HttpBuilder("member/loginwx.html").
                isConnected(this).
                params("code", code).
                success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Gson gson = new Gson();
                        LoginInfo info = gson.fromJson(model, LoginInfo.class);
                        Log.e("TestUser", "loginwx code=" + info.getCode());
                        // The server reports success as the string "1"; the token, the user id and
                        // each user_info field are then copied into preferences under fixed
                        // upper-case keys, and commit writes them synchronously before
                        // MainActivity is started.
                        if (info.getCode().equals("1")) {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("ACCESS_TOKEN",info.getAccess_token());
                            editor.putString("USER_ID",info.getUser_id());
                            editor.putString("CITY",info.getUser_info().getCity());
                            editor.putString("COUNTRY",info.getUser_info().getCountry());
                            editor.putString("HEADIMGURL",info.getUser_info().getHeadimgurl());
                            editor.putString("LANGUAGE",info.getUser_info().getLanguage());
                            editor.putString("NICKNAME",info.getUser_info().getNickname());
                            editor.putString("OPENID",info.getUser_info().getOpenid());
                            editor.putString("PROVINCE",info.getUser_info().getProvince());
                            editor.putString("SEX",info.getUser_info().getSex());
                            editor.putString("UNIONID",info.getUser_info().getUnionid());
                            editor.commit();

                            Intent intent = new Intent();
                            intent.setClass(WXEntryActivity.this, MainActivity.class);
                            startActivity(intent);

                         }else {
                            Toast.makeText(WXEntryActivity.this, "" + info.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    }
                }).
                error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... e) {
                        Utils.closeDialog();
                        Toast.makeText(WXEntryActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                        finish();
                        for (int i = 0; i < e.length; i++) {
                            String s = e[i].toString();
                            Log.d("TestUser", "" + s);
                        }
                    }
                }).
                get();
    }
}
