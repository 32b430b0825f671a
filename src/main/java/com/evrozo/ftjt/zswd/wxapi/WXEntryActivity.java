/*
 * Handles callbacks from the WeChat SDK, which arrive when the launching intent is passed to an
 * IWXAPI in onCreate or onNewIntent. WeChat Pay responses (type 5), failed or non-login responses
 * and any request end with finish. A successful SendAuth response passes its code to
 * getLessonDetails, which sends it to member/loginwx.html. On code "1" it stores the token and
 * profile in the USER_INFO preferences and opens MainActivity, then closes. getHomeData posts the
 * same code through OkHttp but only logs the reply status.
 */
package com.evrozo.ftjt.zswd.wxapi;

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
import com.evrozo.ftjt.zswd.DemoApplication;
import com.evrozo.ftjt.zswd.MainActivity;
import com.evrozo.ftjt.zswd.model.LoginInfo;
import com.evrozo.ftjt.zswd.util.Utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Receives WeChat SDK callbacks. Every path closes the screen, a successful login once
 * getLessonDetails has its reply.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private String TAG ="李雷" ;

    /**
     * Created in onCreate and used only by onNewIntent; the first intent in onCreate goes through
     * DemoApplication.api instead.
     */
    private IWXAPI api;
    private Context mContext;
    /**
     * Private USER_INFO store, assigned in onCreate and written only inside the asynchronous
     * success callback of getLessonDetails.
     */
    private SharedPreferences sharedPreferences;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Handing the intent to the SDK is what produces the onReq or onResp callback; without it
        // the activity would get no result.
        DemoApplication.api.handleIntent(getIntent(), this);
        sharedPreferences = getSharedPreferences(("USER_INFO"), mContext.MODE_PRIVATE);

    }
    @Override
    public void onReq(BaseReq baseReq) {

        Log.e(TAG, "onReq: " );

        // Incoming requests are only logged; the activity closes without answering them.
        finish();

    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent, so an instance that is already
        // running still handles later callbacks.
        setIntent(intent);
        api.handleIntent(intent, this);

    }




    @Override
    public void onResp(BaseResp baseResp) {

        // type 5: WeChat Pay response
        if (baseResp.getType() == 5) {

            // errCode 0 means the payment succeeded and -2 that the user cancelled; any other code
            // shows the parameter-error toast, and all three branches close.
            if (baseResp.errCode == 0) {
                finish();
            } else if (baseResp.errCode == -2) {
                Toast.makeText(this, "取消", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else if (baseResp instanceof SendAuth.Resp && baseResp.errCode == 0) {
            // A successful login response hands its code to the server.
            getLessonDetails(((SendAuth.Resp) baseResp).code);
        } else {
            // Every other response only closes the activity.
            finish();
        }
    }

    /**
     * Posts the code as a form field and returns at once; the reply comes later on an OkHttp
     * worker thread and is never parsed or stored.
     */
    public void getHomeData(String code) throws IOException {
        RequestBody body = new FormBody.Builder().add("code", code).build();

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder().url("https://app.example/api.php/member/loginwx.html")
                .post(body).build();

        Call call = client.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("http:", "" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // the body carries login tokens, so only the status is logged
                response.close();
                // Reading the status after close still works, because the status belongs to the
                // Response and not to its body.
                Log.e("response", "code " + response.code());
            }
        });

    }

    public void getLessonDetails(String code) {
        // Both the success and the error callback close this dialog before anything else.
        Utils.showProgressDialog(this);
        new HttpBuilder("member/loginwx.html")
                .isConnected(WXEntryActivity.this)
                .params("code", code)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Gson gson = new Gson();
                        LoginInfo jsonBean = gson.fromJson(model, LoginInfo.class);
                        // Only the string "1" counts as success; any other code shows the server's
                        // msg as a toast.
                        if(jsonBean.getCode().equals("1")) {

                            SharedPreferences.Editor edit = sharedPreferences.edit();
                            edit.putString("ACCESS_TOKEN", jsonBean.getAccess_token());
                            edit.putString("USER_ID", jsonBean.getUser_id());
                            edit.putString("CITY", jsonBean.getUser_info().getCity());
                            edit.putString("COUNTRY", jsonBean.getUser_info().getCountry());
                            edit.putString("HEADIMGURL", jsonBean.getUser_info().getHeadimgurl());
                            edit.putString("LANGUAGE", jsonBean.getUser_info().getLanguage());
                            edit.putString("NICKNAME", jsonBean.getUser_info().getNickname());
                            edit.putString("OPENID", jsonBean.getUser_info().getOpenid());
                            edit.putString("PROVINCE", jsonBean.getUser_info().getProvince());
                            edit.putString("SEX", jsonBean.getUser_info().getSex());
                            edit.putString("UNIONID", jsonBean.getUser_info().getUnionid());
                            // commit writes to disk synchronously, so the stored login is saved
                            // before MainActivity is started.
                            edit.commit();

                            Intent intent = new Intent();
                            intent.setClass(WXEntryActivity.this, MainActivity.class);
                            startActivity(intent);
                        }else{
                            Toast.makeText(WXEntryActivity.this, ""+jsonBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        // Runs on both branches, so the screen closes whether or not the login
                        // succeeded.
                        finish();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        Toast.makeText(WXEntryActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                        // finish does not end this method, so the values passed to the error
                        // callback are still written to the debug log.
                        finish();
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d(TAG,""+as);

                        }
                    }
                }).get();


    }
}
