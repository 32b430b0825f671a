/*
 * Handles the callbacks WeChat delivers to this screen and turns a successful authorization into
 * an app login. onCreate and onNewIntent pass the incoming intent to an IWXAPI handleIntent, which
 * calls back onReq or onResp on this object. onResp either finishes at once or, for an OK SendAuth
 * response, passes the auth code to getLessonDetails. That method sends the code to the server,
 * saves the returned account fields into the USER_INFO preferences, opens MainActivity and then
 * finishes. getHomeData posts the same code with a plain OkHttp call and only logs the reply.
 */
package com.evrozo.ftjt.xinhe.wxapi;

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
import com.evrozo.ftjt.xinhe.DemoApplication;
import com.evrozo.ftjt.xinhe.MainActivity;
import com.evrozo.ftjt.xinhe.model.LoginInfo;
import com.evrozo.ftjt.xinhe.util.Utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Receives WeChat SDK callbacks. Each handled response finishes this screen; a user cancel first
 * shows a toast.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {


    /**
     * Created in onCreate but used only by onNewIntent; the launch intent goes through
     * DemoApplication.api instead.
     */
    private IWXAPI api;
    private Context mContext;
    /**
     * The USER_INFO preferences, filled from the login reply in getLessonDetails.
     */
    private SharedPreferences sharedPreferences;
    private String TAG = "王小明";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // handleIntent dispatches the launch intent to onReq or onResp on this activity.
        DemoApplication.api.handleIntent(getIntent(), this);

        sharedPreferences = getSharedPreferences("USER_INFO",
                Activity.MODE_PRIVATE);

    }


    /**
     * Any request coming from WeChat is only logged and closes the screen.
     */
    @Override
    public void onReq(BaseReq baseReq) {
        Log.e(TAG, "onReq: ");
        finish();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return this one rather than the
        // launch intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    //微信处理完请求后的响应回调
    @Override
    public void onResp(BaseResp resp) {

        // Responses of type 5 are sorted by error code. A successful login response hands its code
        // to the server; every other type just finishes.
        if (resp.getType() == 5)
        {
            // For type 5 an OK result closes without a toast, while cancel and every other error
            // code show a toast first.
            switch (resp.errCode) {

                case BaseResp.ErrCode.ERR_OK:
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL: //用户取消
                    Toast.makeText(WXEntryActivity.this, "取消", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                default:
                    Toast.makeText(WXEntryActivity.this, "参数错误", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }
        } else if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The screen stays open here; getLessonDetails finishes it from its success or error
            // callback.
            getLessonDetails(((SendAuth.Resp) resp).code);
        } else {
            // Reached by any response whose type is not 5 and that is not a SendAuth.Resp with
            // ERR_OK, for example a SendAuth.Resp with a non-OK code, which closes without a
            // toast.
            finish();
        }

    }

    /**
     * Posts the code as a form field and returns at once. enqueue runs the call on OkHttp's own
     * threads, and both callbacks only log, so the screen is neither updated nor finished.
     */
    public void getHomeData(String code)throws IOException {
        RequestBody formBody = new FormBody.Builder()
                .add("code",code)
                .build();


        OkHttpClient  okHttpClient =new OkHttpClient();

        final Request request = new Request.Builder()
                .url("https://app.school.example/api.php/member/loginwx.html") //请求服务器
                .post(formBody) //表单提交
                .build();

        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("http:",""+e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads and consumes the whole body, so the body can be read only once.
                Log.e("response",response.body().string() );
            }
        });
    }

    //微信登录
    public void getLessonDetails(String code) {

        // The loading dialog opened here is closed in both the success and the error callback.
        Utils.showProgressDialog(WXEntryActivity.this); //加载动画

        // Sends the code as a parameter of a GET to the relative path member/loginwx.html.
        new HttpBuilder("member/loginwx.html")
                .isConnected(this)//判断网络连接
                .params("code", code)//参数用 params()
                .success(new Success() {
                    @Override
                    public void Success(final String model) {//请求成功回调
                        Utils.closeDialog();//关闭loading
                        Log.e("王小明", model);
                        Gson gson = new Gson();
                        // The whole reply is parsed into LoginInfo; code "1" means success, and
                        // any other code shows the server's msg in a toast.
                        final LoginInfo info = gson.fromJson(model, LoginInfo.class);
                        if (info.getCode().equals("1")) {
                            // Each user_info field is stored under an upper-case key, e.g.
                            // nickname under NICKNAME, alongside the access token and user id.
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("ACCESS_TOKEN", info.getAccess_token());
                            editor.putString("USER_ID", info.getUser_id());
                            editor.putString("CITY",  info.getUser_info().getCity());
                            editor.putString("COUNTRY", info.getUser_info().getCountry());
                            editor.putString("HEADIMGURL",  info.getUser_info().getHeadimgurl());
                            editor.putString("LANGUAGE",  info.getUser_info().getLanguage());
                            editor.putString("NICKNAME",  info.getUser_info().getNickname());
                            editor.putString("OPENID",  info.getUser_info().getOpenid());
                            editor.putString("PROVINCE",  info.getUser_info().getProvince());
                            editor.putString("SEX",  info.getUser_info().getSex());
                            editor.putString("UNIONID",  info.getUser_info().getUnionid());

                            // commit writes synchronously, so the values are saved before
                            // MainActivity is launched.
                            editor.commit();
                            Intent intent = new Intent();
                            intent.setClass(WXEntryActivity.this, MainActivity.class);
                            startActivity(intent);

                        } else {
                            Toast.makeText(WXEntryActivity.this,"" + info.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        // Runs after either branch, so a rejected login also closes the screen.
                        finish();


                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... error) {//请求失败回调
                        Utils.closeDialog();//关闭loading
                        Toast.makeText(WXEntryActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                        // finish only schedules the close, so the loop below still logs every
                        // error object.
                        finish();
                        for (int i = 0; i < error.length; i++) {
                            String as = error[i].toString();
                            Log.d("王小明", "" + as);

                        }
                    }
                })
                .get();//GET请求
    }

}
