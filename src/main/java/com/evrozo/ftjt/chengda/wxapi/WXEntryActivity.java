/*
 * Handles WeChat SDK callbacks for payment and login, and turns a successful WeChat authorisation
 * into a server login. onCreate and onNewIntent hand the incoming intent to an IWXAPI handler,
 * which calls back onReq or onResp on this activity. For a login, onResp passes the returned auth
 * code to getLessonDetails. That method sends the code to the server, saves the returned user
 * fields in the private "USER_INFO" preferences and opens MainActivity. It shows the server's
 * message instead when the reply code is not "1", and closes this screen in every outcome.
 */
package com.evrozo.ftjt.chengda.wxapi;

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
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evrozo.ftjt.chengda.DemoApplication;
import com.evrozo.ftjt.chengda.MainActivity;
import com.evrozo.ftjt.chengda.model.LoginInfo;
import com.evrozo.ftjt.chengda.util.Utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
    /**
     * Created in onCreate but only used in onNewIntent; the first intent is routed through the
     * static api of DemoApplication instead.
     */
    private IWXAPI api;
    private String TAG="李华";
    private Context mContext;
    /**
     * Assigned in onCreate and written only by the login success callback, which stores the token,
     * the user id and the WeChat profile fields under fixed keys.
     */
    private SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // handleIntent parses the SDK extras and dispatches synchronously to onReq or onResp of
        // this handler.
        DemoApplication.api.handleIntent(getIntent(), this);
        //创建SharedPreferences对象
        sharedPreferences = getSharedPreferences("USER_INFO",MODE_PRIVATE);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.e(TAG,"onReq: ");
        // Requests coming from WeChat are not acted on; the screen just closes.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the newest intent, and the SDK dispatch is
        // repeated because onCreate does not run again for this instance.
        setIntent(intent);
        api.handleIntent(intent, this);
    }
    //第三方应用发送到微信的请求处理完成后，会回调到该方法
    @Override
    public void onResp(BaseResp baseResp) {
        // Payment results are told apart and a successful login hands its code to the server.
        // Every other response type closes the screen immediately.
        if(baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if(baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                finish();
            }else if(baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL){
                Toast.makeText(this, "取消", Toast.LENGTH_SHORT).show();
                finish();
            }
            else {
                Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
                finish();
            }
        }else if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            // Only a SendAuth.Resp with ERR_OK reaches the server. An auth response with a user
            // cancel or denial falls to the else branch and closes without a toast.
            getLessonDetails(((SendAuth.Resp) baseResp).code);
        }else {
            finish();
        }
    }
    /**
     * Posts the code as a form field to the full loginwx URL on a new OkHttpClient and returns at
     * once. The reply is only logged, so nothing is stored and no screen is opened.
     */
    public void getHomeData(String code) throws IOException {
        RequestBody requestBody = new FormBody.Builder()
                .add("code",code)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url("https://api.example/api.php/member/loginwx.html")
                .post(requestBody)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("http:","" + e.getMessage());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads and closes the body, so the body cannot be read a second time
                // after this.
                Log.e("response",response.body().string());
            }
        });
    }
    /**
     * The progress dialog shown here is closed in both the success and the error callback, before
     * anything else runs there. The request sends the code as the only parameter.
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
                        Log.e("李华","login response received");
                        Gson gson = new Gson();
                        LoginInfo loginInfo = gson.fromJson(model, LoginInfo.class);
                        // A reply code of "1" means the login succeeded. Any other code only shows
                        // the server's msg text.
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
                            // commit writes synchronously, so the values are saved before
                            // MainActivity is started.
                            editor.commit();
                            Intent intent = new Intent();
                            intent.setClass(WXEntryActivity.this,MainActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(WXEntryActivity.this, "" + loginInfo.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        // Runs on both branches, so after a failed login the user is returned to
                        // the previous screen once the toast is shown.
                        finish();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        // Each error value is logged through toString, one entry per value.
                        for (int i = 0; i < values.length; i++) {
                            String logString = values[i].toString();
                            Log.d("李华",logString+"");
                        }
                        Toast.makeText(WXEntryActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                })
                .get();
    }
}
