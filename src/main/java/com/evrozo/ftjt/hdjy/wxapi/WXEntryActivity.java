/*
 * Handles WeChat SDK callbacks and turns a successful WeChat login into a stored app session.
 * onCreate and onNewIntent pass the incoming intent to an IWXAPI, which calls back onReq or onResp
 * on this activity. onResp closes the activity for type-5 and unrecognised responses. For a
 * successful SendAuth response it sends the returned code to the server through getLessonDetails.
 * The reply is written into the private USER_INFO preferences before MainActivity starts, and the
 * activity finishes once the request reports success or error.
 */
package com.evrozo.ftjt.hdjy.wxapi;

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
import com.evrozo.ftjt.hdjy.DemoApplication;
import com.evrozo.ftjt.hdjy.MainActivity;
import com.evrozo.ftjt.hdjy.model.LoginInfo;
import com.evrozo.ftjt.hdjy.util.Utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler
{

    private IWXAPI api;
    private String TAG="张三";
    private Context mContext;
    /**
     * Private USER_INFO preferences opened in onCreate; the login success handler writes the
     * access token, user id and profile fields into it.
     */
    private SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=this;
        // 实例化IWXAPI
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID");
        // The launching intent goes to the application's shared IWXAPI, while intents delivered
        // later through onNewIntent use the instance created on the line above.
        DemoApplication.api.handleIntent(getIntent(),this);

        sharedPreferences = getSharedPreferences("USER_INFO", android.content.Context.MODE_PRIVATE);
    }

    @Override
    public void onReq(BaseReq baseReq)
    {
            // WeChat-initiated requests are not served: they are only logged and the activity
            // closes.
            Log.e(TAG, "onReq: " );
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the latest delivery, and
        // handleIntent then dispatches that intent's response to onResp for this reused activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp baseResp)
    {
        // 5: WeChat payment response
        if (baseResp.getType() == 5) {

            // A completed type-5 response closes quietly; cancel and any other error code each
            // show a short toast before closing.
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {

                finish();

            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {

                Toast.makeText(WXEntryActivity.this,"取消" , Toast.LENGTH_SHORT).show();
                finish();

            } else {

                Toast.makeText(WXEntryActivity.this, "参数错误", Toast.LENGTH_SHORT).show();
                finish();
            }

        }else if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {

            // A successful login response hands its code to the server.
            getLessonDetails(((SendAuth.Resp) baseResp).code);

        }else {

            // Any other response closes the activity without further handling.
            finish();
        }

    }
    /**
     * Posts the code as a form field to the loginwx endpoint on a new OkHttpClient and returns at
     * once; the enqueued callback only logs a failure message or the HTTP status, and nothing from
     * the reply is stored.
     */
    public void getHomeData(String code) throws IOException {
        RequestBody requestBody = new FormBody.Builder()
                .add("code", code)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url("https://app.example/api.php/member/loginwx.html")
                .post(requestBody)
                .build();
        final Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("http:", "" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // the body carries the access token, so only the status is logged
                response.body().close();
                Log.e("response", "" + response.code());

            }
        });

    }
    /**
     * Sends the login code as the code parameter of a GET to member/loginwx.html, resolved against
     * the HTTP framework's base URL, with a progress dialog shown meanwhile. Both the success and
     * error callbacks close that dialog and finish the activity.
     */
    public void getLessonDetails(String code)
    {
        Utils.showProgressDialog(this);
        new HttpBuilder("member/loginwx.html").isConnected(this).params("code",code).success(new Success() {
            @Override
            public void Success(String model) {
                Utils.closeDialog();
                Log.e("张三", "loginwx response received");
                Gson gson=new Gson();
                // Gson maps the JSON body onto LoginInfo, whose nested user_info object supplies
                // the profile fields below.
                LoginInfo loginInfo=gson.fromJson(model,LoginInfo.class);
                //保存授权数据
                if (loginInfo.getCode().equals("1"))
                {
                    // Only the code string "1" counts as success; the eleven values below are
                    // written as one batch.
                    SharedPreferences.Editor editor=sharedPreferences.edit();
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
                    // commit writes synchronously, so the values are stored before MainActivity is
                    // started.
                    editor.commit();
                    Intent it=new Intent();
                    it.setClass(WXEntryActivity.this,MainActivity.class);
                    WXEntryActivity.this.startActivity(it);
                }
                else
                {
                    // Any other code shows the server's msg field; the empty-string prefix makes a
                    // missing message print as null.
                    Toast.makeText(WXEntryActivity.this,""+loginInfo.getMsg(),Toast.LENGTH_SHORT).show();
                }
                finish();


            }
        }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {
                Utils.closeDialog();
                Toast.makeText(WXEntryActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                finish();
                // finish only schedules the close, so the error values are still logged after it.
                for (int i=0;i<values.length;i++)
                {
                    String as=values[i].toString();
                    Log.d("张三",""+as);
                }

            }


        }).get();
    }
}
