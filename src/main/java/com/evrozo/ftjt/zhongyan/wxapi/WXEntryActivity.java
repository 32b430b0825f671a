/*
 * Handles WeChat SDK callbacks: the intent that started or restarted the activity goes to a WeChat
 * API object, which calls back onReq or onResp. A successful authorization response passes its
 * one-time code to getLessonDetails. That method sends the code to the server's WeChat-login
 * endpoint while a progress dialog is showing. On a success code it saves the returned account and
 * profile fields to the USER_INFO preferences and starts MainActivity. Otherwise it shows the
 * server's or a network message.
 */
package com.evrozo.ftjt.zhongyan.wxapi;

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
import com.evrozo.ftjt.zhongyan.DemoApplication;
import com.evrozo.ftjt.zhongyan.MainActivity;
import com.evrozo.ftjt.zhongyan.model.LoginInfo;
import com.evrozo.ftjt.zhongyan.util.Utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Receives WeChat SDK callbacks; every path ends by closing the activity, a login response once
 * the server has answered.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private String TAG = "王小明";
    /**
     * WeChat API created by this activity. It only handles intents that arrive through
     * onNewIntent; the launching intent goes through the application-wide DemoApplication.api
     * instead.
     */
    private IWXAPI api;
    /**
     * USER_INFO preferences, assigned in onCreate and written only by the login success callback
     * in getLessonDetails.
     */
    private SharedPreferences sharedPreferences;
    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=this;
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Passes the launching intent to the SDK, which calls back onReq or onResp on this
        // activity.
        DemoApplication.api.handleIntent(getIntent(), this);
        sharedPreferences = getSharedPreferences("USER_INFO",
                Activity.MODE_PRIVATE);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests coming from WeChat are not served; the activity only logs and closes.
        Log.e(TAG, "onReq: ");
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent() calls return this one instead of
        // the launching intent.
        this.setIntent(intent);
        // Uses this activity's own api, not the DemoApplication.api used in onCreate.
        api.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Responses of type 5 are inspected, and a successful login response is sent to the
        // server; any other response closes the activity with no message.
        if(baseResp.getType()==5){
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                // A successful type-5 response closes without any message.
                finish();
            }else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                // A cancel shows a toast and closes the activity.
                Toast.makeText(this,"取消",Toast.LENGTH_SHORT).show();
                finish();
            } else {
                // Any failure other than a cancel shows a parameter-error toast.
                Toast.makeText(this,"参数错误",Toast.LENGTH_SHORT).show();
                finish();
            }
        } else if (baseResp instanceof SendAuth.Resp && baseResp.errCode == 0) {
            // This is a successful authorization. The activity is not finished here; the server
            // callbacks in getLessonDetails finish it. Example: a login the user cancels arrives
            // as a SendAuth.Resp with a non-zero errCode. It fails this test and reaches the plain
            // finish below, so no toast appears for it.
            getLessonDetails(((SendAuth.Resp) baseResp).code);
        }else {
            finish();
        }
    }
    /**
     * Posts the code as a form field to the full WeChat-login URL, using a new OkHttpClient, and
     * enqueues the call asynchronously. The outcome is only logged. Nothing is saved, shown or
     * finished.
     */
    public void getHomeData(String code) throws IOException {
        RequestBody requestBody = new FormBody.Builder()
                .add("code", code)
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
                Log.e("http:", "" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body, and it can be called only once per response.
                Log.e("response", response.body().string());
            }
        });


    }
    /**
     * Sends the authorization code as a query parameter through get(). The progress dialog opened
     * here is closed first in both the success callback and the error callback.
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
                        Log.e("王小明",model);
                        Gson gson = new Gson();
                        LoginInfo loginInfo = gson.fromJson(model, LoginInfo.class);
                        // A code of "1" means success. Any other code shows the server's msg. In
                        // either case the activity finishes after the branch.
                        if (loginInfo.getCode().equals("1")) {
                            // The profile values come from the nested user_info object, and each
                            // one is stored under its own upper-case key.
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
                            // commit() writes synchronously, so all the values are stored before
                            // MainActivity is started.
                            editor.commit();
                            Intent intent = new Intent();
                            intent.setClass(WXEntryActivity.this, MainActivity.class);
                            startActivity(intent);
                        }else {
                            Toast.makeText(WXEntryActivity.this,""+loginInfo.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... args) {
                Utils.closeDialog();
                Toast.makeText(WXEntryActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                // finish() only schedules the close, so the logging loop below still runs over
                // every error argument.
                finish();
                for (int i = 0; i < args.length; i++) {      //利用循环全部取出
                    String str = args[i].toString();          //对象转换为字符串
                    Log.d("王小明", "" + str);
                }
            }
        }).get();
    }
}
