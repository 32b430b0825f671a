/*
 * Handles results that the WeChat SDK sends back to the app. A payment result shows a toast when
 * it did not succeed and then closes the activity. A successful sign-in result sends its auth code
 * to the server; if the server accepts it, the returned account and profile fields are saved to
 * the "USER_INFO" preferences and MainActivity is opened. Intents arrive through onCreate or
 * onNewIntent and go to handleIntent with this activity as handler, which calls back into onReq or
 * onResp. The handlers close the activity once their result is dealt with, so it lives only for
 * one response or one server round trip.
 */
package com.evrozo.ftjt.hhhy.wxapi;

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
import com.evrozo.ftjt.hhhy.DemoApplication;
import com.evrozo.ftjt.hhhy.MainActivity;
import com.evrozo.ftjt.hhhy.model.LoginInfo;
import com.evrozo.ftjt.hhhy.util.Utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

    private String TAG = "张伟";
    private Context mContext;
    /**
     * Created in onCreate and used by onNewIntent, while the launching intent goes through the
     * static api on DemoApplication instead.
     */
    private IWXAPI api;
    /**
     * Opened on the "USER_INFO" file in private mode; the sign-in success callback writes the
     * account fields into it.
     */
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // Passes the launching intent to onReq or onResp on this handler.
        DemoApplication.api.handleIntent(getIntent(),this);
        sharedPreferences = getSharedPreferences("USER_INFO",MODE_PRIVATE);
    }
    @Override
    public void onReq(BaseReq baseReq) {
        Log.e(TAG, "onReq: ");
        // Incoming requests are only logged, and the activity closes without replying.
        finish();

    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the latest delivery before the new intent is
        // dispatched as in onCreate.
        setIntent(intent);
        api.handleIntent(intent,this);
    }
    @Override
    public void onResp(BaseResp baseResp) {
        // response type 5: WeChat Pay
        if (baseResp.getType() == 5) {
            // 0 is success. -2 shows a toast and closes, and every other code toasts and
            // closes.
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
            // The activity stays open here; getLessonDetails closes it when its request succeeds
            // or fails. A sign-in response with a nonzero errCode falls to the last branch
            // instead.
            getLessonDetails(((SendAuth.Resp) baseResp).code);
        } else {
            // Every other response closes the activity without reading its contents.
            finish();
        }
    }


    /**
     * Posts the auth code as the form field "code" to the login endpoint on a new OkHttpClient.
     * enqueue returns at once and the callbacks run on an OkHttp background thread, so they only
     * log and touch no views.
     */
    public void getHomeData(String code) throws IOException {
        RequestBody requestBody = new FormBody.Builder()
                .add("code",code)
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
                // string() reads the whole body, which can be consumed only once per response.
                Log.e("response",response.body().string());
            }
        });
    }


    /**
     * Exchanges a sign-in code for the account through HttpBuilder with a GET to
     * "member/loginwx.html". A progress dialog stays up until either callback closes it.
     */
    public void getLessonDetails(String code) {
        Utils.showProgressDialog(this);
        new HttpBuilder("member/loginwx.html")
                .isConnected(this)
                .params("code",code)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("张伟",model);
                        Gson gson = new Gson();
                        // Parses the reply into LoginInfo; a code of "1" counts as success, and
                        // any other code shows getMsg() to the user.
                        LoginInfo loginInfo = gson.fromJson(model,LoginInfo.class);
                        if(loginInfo.getCode().equals("1")){
                            SharedPreferences.Editor editor = sharedPreferences.edit();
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
                            // commit writes synchronously, so MainActivity, started just after,
                            // sees the saved token, user id and profile fields.
                            editor.commit();
                            Intent intent = new Intent();
                            intent.setClass(WXEntryActivity.this, MainActivity.class);
                            startActivity(intent);
                        }else {
                            Toast.makeText(WXEntryActivity.this, ""+loginInfo.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        // Runs on both outcomes, closing this activity behind MainActivity or
                        // after the toast.
                        finish();

                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        Utils.closeDialog();
                        Toast.makeText(WXEntryActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                        finish();
                        // Each error argument is logged through toString() after the dialog, toast
                        // and finish calls.
                        for (int i=0;i<objects.length;i++){
                            String result = objects[i].toString();
                            Log.d("张伟",""+result);
                        }
                    }
                })
                .get();
    }
}
