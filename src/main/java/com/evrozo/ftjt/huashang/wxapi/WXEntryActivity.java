/*
 * Receives the callbacks that the WeChat SDK routes to this activity and, for a successful
 * authorization response, exchanges the returned code with the server for login data. onCreate and
 * onNewIntent pass the incoming intent to an IWXAPI, which calls back onReq or onResp. onResp
 * either finishes at once or calls getLessonDetails. Its success handler writes the login fields
 * into the "USER_INFO" preferences and opens MainActivity. Every path through onReq, onResp and
 * the getLessonDetails callbacks ends in finish(), so the activity never stays on screen after a
 * response.
 */
package com.evrozo.ftjt.huashang.wxapi;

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
import com.evrozo.ftjt.huashang.DemoApplication;
import com.evrozo.ftjt.huashang.MainActivity;
import com.evrozo.ftjt.huashang.model.LoginInfo;
import com.evrozo.ftjt.huashang.util.Utils;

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
     * Created in onCreate and used only by onNewIntent; the first intent is dispatched through
     * DemoApplication.api instead.
     */
    private  IWXAPI api;
    private String TAG="张小明";
    /**
     * Opened in onCreate and written only from the getLessonDetails success callback.
     */
    private SharedPreferences sharedPreferences;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=this;
       api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        DemoApplication.api.handleIntent(getIntent(), this);
        // Mode 0 is Context.MODE_PRIVATE. DemoApplication reads USER_ID and ACCESS_TOKEN from the
        // same "USER_INFO" file.
        sharedPreferences = getSharedPreferences("USER_INFO", 0);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Incoming requests are not processed; the activity just closes.
        Log.e(TAG, "onReq: " );
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest intent rather than the one that
        // created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }
    @Override
    public void onResp(BaseResp baseResp) {
        // Responses of type 5 are only reported to the user with a toast and never reach the
        // server; ERR_OK closes without any message.
        if (baseResp.getType() == 5) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
//用户同意
                finish();
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
//用户取消
                Toast.makeText(this, "取消", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
                finish();
            }
        }else if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            getLessonDetails(((SendAuth.Resp) baseResp).code);
        }else {
            finish();
        }
    };


    /**
     * Posts the code as a form field to the full loginwx URL on a new OkHttpClient and only logs
     * the body or the failure. It stores nothing, shows nothing and does not finish the activity.
     */
    public  void getHomeData(String code) throws IOException {
        RequestBody requestBody = new FormBody.Builder()
                .add("code", code)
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
                // string() reads the whole body, so the body cannot be read a second time after
                // this.
                Log.e("response", response.body().string());
            }
        });

    }

    /**
     * Shows a progress dialog and then sends the code as a GET parameter to the same relative
     * loginwx path through HttpBuilder. Both callbacks close the dialog and the activity.
     */
    public void getLessonDetails(String code) {
        Utils.showProgressDialog(mContext);
        new HttpBuilder("member/loginwx.html")
                .isConnected(mContext)
                .params("code", code)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("张小明", model);
                            Gson gson = new Gson();
                            LoginInfo loginInfo=gson.fromJson(model, LoginInfo.class);
                            // A code of "1" means the login succeeded; any other value shows the
                            // server's msg instead of storing anything.
                            if (loginInfo.getCode().equals("1")) {
                                SharedPreferences.Editor mEdit = sharedPreferences.edit();
                                mEdit.putString("ACCESS_TOKEN", loginInfo.getAccess_token());
                                mEdit.putString("USER_ID", loginInfo.getUser_id());
                                // The remaining keys come from the nested user_info object, so a
                                // success response without it fails here before commit.
                                mEdit.putString("CITY", loginInfo.getUser_info().getCity());
                                mEdit.putString("COUNTRY", loginInfo.getUser_info().getCountry());
                                mEdit.putString("HEADIMGURL", loginInfo.getUser_info().getHeadimgurl());
                                mEdit.putString("LANGUAGE", loginInfo.getUser_info().getLanguage());
                                mEdit.putString("NICKNAME", loginInfo.getUser_info().getNickname());
                                mEdit.putString("OPENID", loginInfo.getUser_info().getOpenid());
                                mEdit.putString("PROVINCE", loginInfo.getUser_info().getProvince());
                                mEdit.putString("SEX", loginInfo.getUser_info().getSex());
                                mEdit.putString("UNIONID", loginInfo.getUser_info().getUnionid());
                                // commit writes synchronously, so the stored values are on disk
                                // before MainActivity is started.
                                mEdit.commit();
                                Intent intent = new Intent();
                                intent.setClass(WXEntryActivity.this, MainActivity.class);
                                startActivity(intent);
                            }else {
                                // Appending "" turns a null msg into the text "null" instead of
                                // passing null to the toast.
                                Toast.makeText(WXEntryActivity.this, loginInfo.getMsg()+"", Toast.LENGTH_SHORT).show();
                            }
                            // Finishes on both outcomes, so pressing back from MainActivity does
                            // not return to this blank screen.
                            finish();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        Utils.closeDialog();
                        // Each error object is logged as text; the user sees one generic toast
                        // whatever the count.
                        for (int i = 0; i < objects.length; i++) {
                            String errorCode = objects[i].toString();
                            Log.d("张小明", errorCode + "");
                        }
                        Toast.makeText(WXEntryActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }).get();

    }



}
