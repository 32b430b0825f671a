/*
 * Handles results the WeChat SDK sends to this activity. Payment responses only show a toast or
 * close, while a successful authorization response trades its code with the server for login
 * details. The SDK passes the launch intent, or any later one, to onReq or onResp through
 * handleIntent. getLessonDetails then sends the code, saves the returned token and profile in the
 * "USER_INFO" preferences, opens MainActivity when the code is "1", and closes the activity in
 * both its success and error callbacks.
 */
package com.evrozo.ftjt.xinzhiyu.wxapi;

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
import com.evrozo.ftjt.xinzhiyu.DemoApplication;
import com.evrozo.ftjt.xinzhiyu.MainActivity;
import com.evrozo.ftjt.xinzhiyu.model.LoginInfo;
import com.evrozo.ftjt.xinzhiyu.util.Utils;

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
     * Created in onCreate, but only used for intents that arrive through onNewIntent; the launch
     * intent goes through the imported DemoApplication's static api instead.
     */
    private IWXAPI api;
    private Context mContext;
    private String TAG = "WXEntry";
    private SharedPreferences   sharedPreferences;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID");
        // Gives the launch intent to the SDK, which calls onReq or onResp on this activity.
        DemoApplication.api.handleIntent(getIntent(),this);
        sharedPreferences = getSharedPreferences(
                "USER_INFO", Activity.MODE_PRIVATE);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq baseReq) {
        // Incoming requests are not acted on; the activity just logs and closes.
        Log.e(TAG, "onReq: " );
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this newest intent rather
        // than the launch one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }


    // 这里是第三方app向微信发送请求后，得到的响应结果
    @Override
    public void onResp(BaseResp baseResp) {
        // 5：微信支付的响应类型
        if (baseResp.getType() == 5) {
            // A successful payment closes without a message, a cancel shows "取消", and any other
            // error code shows a generic parameter error; every branch then finishes.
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
            getLessonDetails(((SendAuth.Resp) baseResp).code);
        } else {
            finish();
        }
    }





    /**
     * Posts the code as a form field to the full login URL on OkHttp's background thread, then
     * only logs the HTTP status or failure message and closes the response body; nothing is parsed
     * or stored.
     */
    public void getHomeData(String code) throws IOException {
        RequestBody requestBody = new FormBody.Builder()
                .add("code",code)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url("https://app.example/api.php/member/loginwx.html")
                .post(requestBody)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("http:",""+e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e("response", "" + response.code());
                response.close();
            }
        });
    }



    /**
     * Sends the authorization code as the "code" parameter to the relative path
     * "member/loginwx.html", which getHomeData reaches by full URL. The progress dialog shown here
     * is closed at the start of both callbacks.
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
                        Gson gson = new Gson();
                        LoginInfo loginInfo = gson.fromJson(model , LoginInfo.class);
                        // Only the string "1" counts as a successful login; any other value shows
                        // the server's msg text instead.
                        if (loginInfo.getCode().equals("1")){
                            // Every profile field is saved as a string under an upper-case key, so
                            // readers of "USER_INFO" must use these exact keys.
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("ACCESS_TOKEN" , loginInfo.getAccess_token());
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
                            // commit writes synchronously, so MainActivity, started on the next
                            // lines, can already read the saved values.
                            editor.commit();
                            Intent intent = new Intent();
                            intent.setClass(WXEntryActivity.this,MainActivity.class);
                            startActivity(intent);
                        }else {
                            Toast.makeText(WXEntryActivity.this,""+loginInfo.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                        // Runs for both outcomes, so a failed login drops back to whatever screen
                        // lay beneath this one.
                        finish();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... error) {
                        Utils.closeDialog();
                        Toast.makeText(WXEntryActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                        finish();
                        // Each error object is logged by its toString after the activity has been
                        // asked to finish.
                        for (int i = 0; i < error.length; i++) {
                            String errorText = error[i].toString();
                            Log.d("WXEntry" , ""+errorText);
                        }
                    }
                })
                .get();
    }
}
