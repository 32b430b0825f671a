/*
 * Receives WeChat callbacks. A payment result closes the screen, with a toast for a cancel or a
 * failure. A successful login authorization sends its code to the server, whose reply is either
 * saved to the USER_INFO preferences before MainActivity opens or shown as a message. The callback
 * Intent arrives in onCreate or onNewIntent, and each passes it to an IWXAPI handleIntent, which
 * dispatches to onReq or onResp. On the login path the activity stays open until the network
 * callback finishes it; every other path finishes right away.
 */
package com.evrozo.ftjt.ywjy.wxapi;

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
import com.evrozo.ftjt.ywjy.DemoApplication;
import com.evrozo.ftjt.ywjy.MainActivity;
import com.evrozo.ftjt.ywjy.model.LoginInfo;
import com.evrozo.ftjt.ywjy.util.Utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;
    private Context mContext;

    private SharedPreferences sharedPreferences;

    private String TAG = "王小明";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // handleIntent reads the WeChat extras in the launching Intent and calls onReq or onResp
        // on this handler.
        DemoApplication.api.handleIntent(getIntent(), this);
        // Read only inside the login success callback, which runs after the network reply arrives.
        sharedPreferences=getSharedPreferences("USER_INFO",MODE_PRIVATE);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.e(TAG, "onReq: ");
        // Requests coming from WeChat are not served; the screen just closes.
        finish();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest callback Intent rather than the one the
        // activity was first created with.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp resp) {
        // 5: 微信支付的回调类型
        if (resp.getType() == 5) {
            // Every payment outcome closes the screen; a success closes silently, while a cancel
            // or any other error code also shows a toast.
            switch (resp.errCode) {
                // 成功
                case BaseResp.ErrCode.ERR_OK:
                    this.finish();
                    break;
                // 用户取消
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Toast.makeText(this,"取消",Toast.LENGTH_SHORT).show();
                    this.finish();
                    break;
                // 其他错误
                default:
                    Toast.makeText(this,"参数错误",Toast.LENGTH_SHORT).show();
                    this.finish();
                    break;
            }
        } else if (resp instanceof SendAuth.Resp && resp.errCode == 0) {
            // Only a successful (errCode 0) SendAuth login reaches here; its code goes to the
            // server, and finishing is left to that request's callbacks.
            getLessonDetails(((SendAuth.Resp) resp).code);
        } else {
            // Failed or cancelled logins and any other response type close the screen with no
            // message.
            this.finish();
        }
    }

    /**
     * Posts the code as a form field to the login endpoint with a new OkHttpClient and returns at
     * once; enqueue runs the call on OkHttp's own thread, and the result is only logged, never
     * stored or shown.
     */
    public void getHomeData(String code) throws IOException {

        RequestBody parm = new FormBody.Builder()
                .add("code", code)
                .build();

        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url("https://app.example/api.php/member/loginwx.html")
                .post(parm)
                .build();
        Call call = okHttpClient.newCall(request);

        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, final IOException e) {
                // 获取错误信息
                Log.e("http:", "" + e.getMessage());

            }

            // 这里的回调方法是子线程的
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // body().string() reads the whole body and can be called only once per response.
                Log.e("response", response.body().string());
            }
        });
    }



    /**
     * Exchanges the WeChat code for a login session through HttpBuilder with the relative path
     * member/loginwx.html. The success and error callbacks below are what close the progress
     * dialog and finish the activity.
     */
    public void getLessonDetails(String code) {

        Utils.showProgressDialog(this);

        HttpBuilder mHttpBuilder = new HttpBuilder("member/loginwx.html")
                .isConnected(this)
                .params("code", code)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("王小明",model);
                        Gson gson = new Gson();
                        LoginInfo mLoginInfo=gson.fromJson(model,LoginInfo.class);
                        // A reply code of "1" means the login succeeded, so the session is stored
                        // and MainActivity opens; any other code shows the server's msg as a
                        // toast.
                        if (mLoginInfo.getCode().equals("1")){
                            SharedPreferences.Editor editor=sharedPreferences.edit();
                            editor.putString("ACCESS_TOKEN",mLoginInfo.getAccess_token());
                            editor.putString("USER_ID",mLoginInfo.getUser_id());
                            editor.putString("CITY",mLoginInfo.getUser_info().getCity());
                            editor.putString("COUNTRY",mLoginInfo.getUser_info().getCountry());
                            editor.putString("HEADIMGURL",mLoginInfo.getUser_info().getHeadimgurl());
                            editor.putString("LANGUAGE",mLoginInfo.getUser_info().getLanguage());
                            editor.putString("NICKNAME",mLoginInfo.getUser_info().getNickname());
                            editor.putString("OPENID",mLoginInfo.getUser_info().getOpenid());
                            editor.putString("PROVINCE",mLoginInfo.getUser_info().getProvince());
                            editor.putString("SEX",mLoginInfo.getUser_info().getSex());
                            editor.putString("UNIONID",mLoginInfo.getUser_info().getUnionid());
                            // commit writes synchronously, so the values are stored before
                            // MainActivity is started.
                            editor.commit();
                            Intent mainInent=new Intent();
                            mainInent.setClass(WXEntryActivity.this, MainActivity.class);
                            startActivity(mainInent);
                        }else {
                            Toast.makeText(WXEntryActivity.this,""+mLoginInfo.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                        // Runs on both branches, so this screen closes whether the login succeeded
                        // or not.
                        finish();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        Toast.makeText(WXEntryActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                        finish();
                        // finish only schedules the close, so this logging loop still runs
                        // afterwards.
                        for (int i = 0; i < values.length; i++) {
                            String msg = values[i].toString();
                            Log.d("王小明", "" + msg);
                        }
                    }
                });
        mHttpBuilder.get();
    }
}
