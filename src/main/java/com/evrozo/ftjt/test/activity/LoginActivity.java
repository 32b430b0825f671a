/*
 * Login screen that asks for external storage read and write permission on creation, and only once
 * that is granted checks the server for a newer app version; the login button starts a WeChat
 * authorization request. The version check compares the server's number with the installed
 * versionCode from getLocalVersion and hands a newer one to VersionCodeUpdate. The WeChat API
 * object lives in DemoApplication and is shared with the rest of the app, so it is created here
 * only if nothing else has made it yet.
 */
package com.evrozo.ftjt.test.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unistrong.yang.zb_permission.ZbPermission;
import com.evrozo.ftjt.test.DemoApplication;
import com.evrozo.ftjt.test.R;
import com.evrozo.ftjt.test.model.VersionInfo;
import com.evrozo.ftjt.test.util.Utils;
import com.evrozo.ftjt.test.util.VersionCodeUpdate;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener{
    private Button button;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        button = findViewById(R.id.login_btn);
        button.setOnClickListener(this);
        // Request code 50 is passed to both callbacks but neither reads it; if permission is
        // denied only a toast appears and no version check runs for this screen.
        ZbPermission.with(this)
                .addRequestCode(50)
                .permissions(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new ZbPermission.ZbPermissionCallback() {
                    @Override
                    public void permissionSuccess(int requestCode) {
                        Toast.makeText(LoginActivity.this, "授权成功: 版本更新"+getLocalVersion(context), Toast.LENGTH_SHORT).show();
                        // The update check starts only from the grant callback, so a user who
                        // refuses permission never reaches upVersion from here.
                        upVersion();
                    }

                    @Override
                    public void permissionFail(int requestCode) {
                        Toast.makeText(LoginActivity.this, "授权失败: 不能进行版本更新", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * 版本更新方法
     */
    public void upVersion(){
        Log.e("===","upVersion---Login");
        // The dialog is closed by either callback.
        Utils.showProgressDialog(LoginActivity.this);
        new HttpBuilder("Version/getVersion")
                .isConnected(LoginActivity.this)
                .success(new Success() {
                    @Override
                    public void Success(String s) {
                        Utils.closeDialog();
                        VersionInfo vi = new Gson().fromJson(s, VersionInfo.class);
                        // Code 1 marks a usable reply; any other code, or an installed version
                        // equal to or above the server's, ends with nothing shown. Example:
                        // installed 3, server 4 gives 3 < 4, so the update prompt is built.
                        if (vi.getCode()==1){
                            if (getLocalVersion(LoginActivity.this)<vi.getVersion()){
                                //有更新
                                VersionCodeUpdate versionCodeUpdate = new VersionCodeUpdate(LoginActivity.this);
                                versionCodeUpdate.infoToPersonUpdate(vi);
                            }
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        Utils.closeDialog();
                    }
                }).get();
    }

    /**
     * 获取到版本号
     */
    public int getLocalVersion(Context ctx) {

        // Stays 0 when the package lookup fails, which makes any positive server version count as
        // newer in upVersion.
        int localVersion = 0;
        try {
            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            // versionCode is the integer build number from the manifest, not the display version
            // name, so the comparison is numeric.
            localVersion = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    @Override
    public void onClick(View v) {
        onClickWeChatLogin();
    }

    private void onClickWeChatLogin() {
        // Created on first click and stored in the shared field, so later clicks reuse the same
        // API object.
        if (DemoApplication.api == null) {
            DemoApplication.api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", true);
        }
        if (!DemoApplication.api.isWXAppInstalled()) {
            Toast.makeText(LoginActivity.this, "您手机尚未安装微信，请安装后再登录", Toast.LENGTH_SHORT).show();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // This scope requests the user's profile authorization; the state string is echoed back in
        // WeChat's response so the reply can be matched to this request.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        // The authorization result arrives asynchronously outside this method; sendReq only hands
        // the request to WeChat.
        DemoApplication.api.sendReq(req);

    }


    private  IWXAPI api;
}
