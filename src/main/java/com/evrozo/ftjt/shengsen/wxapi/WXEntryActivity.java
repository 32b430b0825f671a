/*
 * Receives WeChat SDK callbacks for this app. onCreate and onNewIntent pass the delivered intent
 * to handleIntent, which calls back onReq or onResp on this activity. A successful SendAuth
 * response hands its authorization code to getLessonDetails, which sends it to the
 * member/loginwx.html endpoint, copies the returned token and profile fields into the USER_INFO
 * preferences, and opens MainActivity. Every other path shows a toast or closes the activity. The
 * preferences handle opened in onCreate is shared with the asynchronous success callback that
 * writes to it.
 */
package com.evrozo.ftjt.shengsen.wxapi;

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
import com.evrozo.ftjt.shengsen.DemoApplication;
import com.evrozo.ftjt.shengsen.MainActivity;
import com.evrozo.ftjt.shengsen.model.LoginInfo;
import com.evrozo.ftjt.shengsen.util.Utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 入口页面
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private String TAG = "李华";
    /**
     * Created in onCreate with the app id and used by onNewIntent, while onCreate dispatches
     * through DemoApplication.api instead.
     */
    private IWXAPI api;
    private Context mContext;
    /**
     * Handle to the USER_INFO preferences, written only by the login success callback.
     */
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // Dispatching the launch intent calls onReq or onResp on this activity, and each of those
        // paths either ends with finish() or starts the login request.
        DemoApplication.api.handleIntent(getIntent(), this);
        sharedPreferences = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
    }

    //微信发送的请求将回调到onReq方法
    @Override
    public void onReq(BaseReq baseReq) {
        Log.e(TAG, "onReq: ");
        // Incoming requests from WeChat are not handled here, so the activity closes at once.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the latest delivery, because the same activity
        // instance can receive a later callback.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only responses of type 5 get their errCode checked; a successful login response sends its
        // code to the server, and every other type closes at once. On user cancel a toast is shown
        // and the activity closes.
        if (baseResp.getType() == 5) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                finish();
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                Toast.makeText(this, "取消", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The activity stays open behind a progress dialog until one of getLessonDetails'
            // callbacks finishes it.
            getLessonDetails(((SendAuth.Resp) baseResp).code);
        } else {
            finish();
        }

    }

    /**
     * Posts the code as a form field to the full login URL on a fresh OkHttpClient. enqueue
     * returns at once and the result is only logged, so this method stores nothing and does not
     * close the activity.
     */
    public void getHomeData(String code) throws IOException {
        RequestBody body = new FormBody.Builder()
                .add("code", code)
                .build();


        final OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url("https://app.example/api.php/member/loginwx.html").post(body).build();
        final Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("http:", "" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // the body carries the login token, so only the status is logged
                Log.e("response", "" + response.code());
                // Closing releases the connection even though the body is never read.
                response.close();

            }
        });
    }

    /**
     * Sends the code as the code parameter on a GET through HttpBuilder. The progress dialog
     * opened first is closed in both the success and the error callback.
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
                        Log.e("李华", "loginwx response received");
                        Gson gson = new Gson();
                        LoginInfo loginInfo = gson.fromJson(model, LoginInfo.class);
                        // Success is the string "1". Any other value shows the server's msg and
                        // leaves the stored login data as it was.
                        if (loginInfo.getCode().equals("1")) {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("ACCESS_TOKEN", loginInfo.getAccess_token());
                            editor.putString("USER_ID", loginInfo.getUser_id());
                            editor.putString("CITY", loginInfo.getUser_info().getCity());
                            editor.putString("COUNTRY", loginInfo.getUser_info().getCountry());
                            editor.putString("HEADIMGURL", loginInfo.getUser_info().getHeadimgurl());
                            editor.putString("LANGUAGE", loginInfo.getUser_info().getLanguage());
                            editor.putString("NICKNAME", loginInfo.getUser_info().getNickname());
                            editor.putString("OPENID", loginInfo.getUser_info().getOpenid());
                            editor.putString("PROVINCE", loginInfo.getUser_info().getProvince());
                            editor.putString("SEX", loginInfo.getUser_info().getSex());
                            editor.putString("UNIONID", loginInfo.getUser_info().getUnionid());
                            // commit writes synchronously, so MainActivity, started next, can
                            // already read the new values.
                            editor.commit();
                            Intent intent = new Intent();
                            intent.setClass(WXEntryActivity.this, MainActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(WXEntryActivity.this, "" + loginInfo.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        // Both outcomes close the entry activity.
                        finish();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        Toast.makeText(WXEntryActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                        // finish() only schedules the close, so the loop below still logs each
                        // error value.
                        finish();
                        for (int i = 0; i < values.length; i++) {
                            String errorMsg = values[i].toString();
                            Log.d("李华", "" + errorMsg);
                        }
                    }
                })
                .get();

    }


}
