/*
 * Receives WeChat SDK callbacks and turns a successful WeChat authorization into an app login.
 * Each incoming intent is handed to an IWXAPI, which calls back onReq or onResp on this activity.
 * A successful SendAuth response passes its code to getLessonDetails. That method sends the code
 * to the login endpoint, saves the returned user fields into the USER_INFO preferences and opens
 * MainActivity. The other responses show at most a toast and close the activity.
 */
package com.evrozo.ftjt.jfjy.wxapi;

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
import com.evrozo.ftjt.jfjy.DemoApplication;
import com.evrozo.ftjt.jfjy.MainActivity;
import com.evrozo.ftjt.jfjy.model.LoginInfo;
import com.evrozo.ftjt.jfjy.util.Utils;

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
     * Created in onCreate but used only for intents delivered later through onNewIntent; the first
     * intent goes through DemoApplication.api instead.
     */
    private IWXAPI api;
    private String TAG = "小明";
    private Context mContext;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // The launching intent is handed over at once, so the SDK can dispatch its request or
        // response to this handler.
        DemoApplication.api.handleIntent(getIntent(), this);
        sharedPreferences = getSharedPreferences("USER_INFO", MODE_PRIVATE);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.e(TAG, "onReq: ");
        // Requests from WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent; otherwise a reused instance
        // would still report the first one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Responses of type 5 carry no login code. Error code 0 closes quietly, -2 shows a cancel
        // toast and any other code shows a parameter-error toast, and all three close the
        // activity.
        if (baseResp.getType() == 5) {
            if (baseResp.errCode == 0) {

                finish();
            } else if (baseResp.errCode == -2) {
                Toast.makeText(this, "取消", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            // Only this branch leaves the activity open, and getLessonDetails closes it in both of
            // its callbacks.
            getLessonDetails(((SendAuth.Resp) baseResp).code);
        } else {
            finish();
        }


    }


    /**
     * Posts the code as a form field to the same login path with a fresh OkHttpClient and enqueues
     * the call, so its callbacks run off the main thread. Both callbacks only log, so nothing is
     * stored and the activity stays open.
     */
    public void getHomeData(String code) throws IOException {
        RequestBody formBody = new FormBody.Builder()
                .add("code", code)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url("https://api.example/api.php/member/loginwx.html")
                .post(formBody)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("http:", "" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body carries the login token, so only its length is logged
                Log.e("response", "length " + response.body().string().length());
            }
        });
    }

    /**
     * 微信登录，成功后保存用户信息并进入主页
     */
    public void getLessonDetails(String code) {
        // The dialog is closed first in both the success and the error callback.
        Utils.showProgressDialog(this);
        new HttpBuilder("member/loginwx.html")
                .isConnected(this)
                .params("code", code)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("小明", "login response received");
                        Gson gson = new Gson();
                        LoginInfo info = gson.fromJson(model, LoginInfo.class);
                        // Only code "1" saves the profile and opens MainActivity; any other code
                        // shows the server's msg text as a toast.
                        if (info.getCode().equals("1")) {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("ACCESS_TOKEN", info.getAccess_token());
                            editor.putString("USER_ID", info.getUser_id());
                            editor.putString("CITY", info.getUser_info().getCity());
                            editor.putString("COUNTRY", info.getUser_info().getCountry());
                            editor.putString("HEADIMGURL", info.getUser_info().getHeadimgurl());
                            editor.putString("LANGUAGE", info.getUser_info().getLanguage());
                            editor.putString("NICKNAME", info.getUser_info().getNickname());
                            editor.putString("OPENID", info.getUser_info().getOpenid());
                            editor.putString("PROVINCE", info.getUser_info().getProvince());
                            editor.putString("SEX", info.getUser_info().getSex());
                            editor.putString("UNIONID", info.getUser_info().getUnionid());
                            // commit writes synchronously, so the values are on disk before
                            // MainActivity is started.
                            editor.commit();
                            Intent intent = new Intent();
                            intent.setClass(WXEntryActivity.this, MainActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(WXEntryActivity.this, "" + info.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        // Runs on both branches, so after a successful login only MainActivity
                        // remains of this flow.
                        finish();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... strings) {
                        Utils.closeDialog();
                        // Each error argument is logged through toString; an empty array logs
                        // nothing but still shows the toast.
                        for (int i = 0; i < strings.length; i++) {
                            String string = strings[i].toString();
                            Log.d("小明", "" + string);
                        }
                        Toast.makeText(WXEntryActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                })
                .get();
    }
}
