/*
 * Handles the callbacks that the WeChat SDK sends back to the app and turns a successful
 * authorization into an app login. Each incoming intent, at creation and again through
 * onNewIntent, is passed to the SDK, which calls onReq or onResp. For a successful SendAuth
 * response, onResp hands the authorization code to getLessonDetails. That method sends the code to
 * the member/loginwx.html endpoint, saves the returned user fields to the USER_INFO preferences,
 * opens MainActivity and closes this screen. Every other kind of response simply closes the
 * activity, in some cases after showing a toast.
 */
package com.evrozo.ftjt.shishuo.wxapi;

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
import com.evrozo.ftjt.shishuo.DemoApplication;
import com.evrozo.ftjt.shishuo.MainActivity;
import com.evrozo.ftjt.shishuo.model.LoginInfo;
import com.evrozo.ftjt.shishuo.util.Utils;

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
     * Set in onCreate and not read elsewhere in this class.
     */
    private Context mContext;
    private String TAG = "王小明";
    /**
     * Built in onCreate but used only in onNewIntent; the first intent goes through the static api
     * on DemoApplication instead.
     */
    private IWXAPI api;
    /**
     * USER_INFO preferences, opened in onCreate and written only by the login success callback.
     */
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = WXEntryActivity.this;
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        // The SDK dispatches this intent back to onReq or onResp on this activity.
        DemoApplication.api.handleIntent(getIntent(), this);
        sharedPreferences = getSharedPreferences("USER_INFO", 0);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Incoming requests are not handled; the screen just closes.
        Log.e(TAG, "onReq: " );
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return this newer one rather
        // than the one that started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Responses of type 5 are settled here by errCode alone: 0 finishes quietly, -2 shows a
        // cancel toast and finishes, and any other code shows a parameter-error toast and
        // finishes.
        if(baseResp.getType() == 5)
        {
            if(baseResp.errCode == 0){
                finish();
            }else if(baseResp.errCode == -2){
                Toast.makeText(this,"取消",Toast.LENGTH_SHORT).show();
                finish();
            }else{
                Toast.makeText(this,"参数错误",Toast.LENGTH_SHORT).show();
                finish();
            }
        } else if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            // This branch does not call finish; the activity stays open until the request in
            // getLessonDetails succeeds or fails.
            getLessonDetails(((SendAuth.Resp) baseResp).code);
        }
        else
            finish();
    }

    /**
     * Posts the code as a form field with OkHttp and returns at once; the result arrives later on
     * OkHttp's callback thread.
     */
    public void getHomeData(String key_ww) throws IOException {
        OkHttpClient client = new OkHttpClient();
        RequestBody body = new FormBody.Builder()
                .add("code", key_ww)
                .build();
        //创建一个Request
        final Request request = new Request.Builder()
                .url("https://app.example/api.php/member/loginwx.html")
                .post(body)
                .build();
        final Call call = client.newCall(request);
        //加入队列
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed call is only logged; the caller is never told.
                Log.e("http:", "" + e.getMessage());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {

                Log.e("response","" + response.code());
                // The body is never read; closing the response frees its connection.
                response.close();
            }
        });
    }

    /**
     * Shows the progress dialog, sends the code as a GET parameter and does all follow-up work
     * inside the callbacks.
     */
    public void getLessonDetails(String key_ww){
            Utils.showProgressDialog(this);
            new HttpBuilder("member/loginwx.html")
                    .isConnected(this)
                    .params("code",key_ww)
                    .success(new Success() {
                        @Override
                        public void Success(String model) {
                            //关闭加载动画
                            Utils.closeDialog();
                            // The whole reply is mapped onto LoginInfo, and its code field decides
                            // the branch.
                            Gson gson = new Gson();
                            //将string转换为已定义数据格式的类。由json创建的类。
                            LoginInfo modelOne = gson.fromJson(model,LoginInfo.class);
                            //判断数据是否正常

                            if (modelOne.getCode().equals("1")){
                                //登陆成功，保存用户信息
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                //存入数据
                                editor.putString("ACCESS_TOKEN",modelOne.getAccess_token());
                                // Each value comes from the same parsed reply, so a missing
                                // user_info object fails here, before anything is committed.
                                editor.putString("USER_ID",modelOne.getUser_id());
                                editor.putString("CITY",modelOne.getUser_info().getCity());
                                editor.putString("COUNTRY",modelOne.getUser_info().getCountry());
                                editor.putString("HEADIMGURL",modelOne.getUser_info().getHeadimgurl());
                                editor.putString("LANGUAGE",modelOne.getUser_info().getLanguage());
                                editor.putString("NICKNAME",modelOne.getUser_info().getNickname());
                                editor.putString("OPENID",modelOne.getUser_info().getOpenid());
                                editor.putString("PROVINCE",modelOne.getUser_info().getProvince());
                                editor.putString("SEX",modelOne.getUser_info().getSex());
                                editor.putString("UNIONID",modelOne.getUser_info().getUnionid());
                                //提交修改
                                editor.commit();
                                Intent intent = new Intent();
                                intent.setClass(WXEntryActivity.this, MainActivity.class);
                                startActivity(intent);
                            }else{
                                Toast.makeText(WXEntryActivity.this, ""+ modelOne.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                            // This runs on both the success and the failure branch, so the
                            // activity closes whether or not the login succeeded.
                            finish();
                        }
                    })
                    .error(new com.sunshine.retrofit.interfaces.Error() {
                        @Override
                        public void Error(Object... errorInfo) {
                            //关闭加载动画
                            Utils.closeDialog();
                            // The network-error path also closes the dialog and the activity, then
                            // logs each error item in turn.
                            Toast.makeText(WXEntryActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                            finish();
                            //错误数据
                            for (int i=0;i<errorInfo.length;i++){
                                String error = errorInfo[i].toString();
                                Log.d("王小明",""+error);
                            }
                        }
                    })
                    .get();//启动请求数据
        }

}
