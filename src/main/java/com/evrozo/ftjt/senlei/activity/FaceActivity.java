/*
 * Fetches the face ID, signature and nonce for one order from the "Face/index" endpoint, then
 * hands them to WbCloudFaceVerifySdk and runs a face verification. The flow has a fixed order.
 * onCreate calls initData. Its success callback fills faceId, userSign and openApiNonce, and only
 * then calls initFaceVerify. initFaceVerify packs those fields into the SDK's InputData, logs in,
 * and starts verification inside the login-success callback. The outcome is only logged.
 */
package com.evrozo.ftjt.senlei.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.senlei.R;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;

import org.json.JSONObject;

public class FaceActivity extends BaseActivity{

    private String faceId;
    private String userId = "722";
    private String userSign;
    private FaceVerifyStatus.Mode verifyMode = FaceVerifyStatus.Mode.ACT;
    private String keyLicence ="YOUR_KEY_LICENCE";
    /**
     * Built once, when the activity instance is created, by appending the current millisecond time
     * to "722". For example, a time of 1000 gives "7221000". The same value is sent as order_no
     * and passed to the SDK.
     */
    private String agreementNo = "722" +System.currentTimeMillis();
    private String openApiNonce;
    private String openApiAppVersion = "1.0.0";
    private String openApiAppId = "YOUR_APP_ID";
    private String compareType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face);
        initData();
    }

    //启动刷脸核身
    private void initFaceVerify() {

//----------------核身方式-源照片比对-----------------
        Bundle data = new Bundle();
        // faceId, userSign and openApiNonce are null until initData's success callback assigns
        // them, so this method must only run from there.
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(faceId,agreementNo,openApiAppId,openApiAppVersion,openApiNonce,userId,userSign,verifyMode,keyLicence);
        data.putSerializable("inputData",inputData);
        data.putString("compareType","sourceImage");
        // Verification cannot start until the SDK reports a successful login.
        // startWbFaceVeirifySdk is therefore called inside onLoginSuccess, not right after
        // initSdk.
        WbCloudFaceVerifySdk.getInstance().initSdk(context, data, new WbCloudFaceVeirfyLoginListner() {
            @Override
            public void onLoginSuccess() {
                //直接启动刷脸验证
                WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(context, new WbCloudFaceVeirfyResultListener() {
                    @Override
                    public void onFinish(WbFaceVerifyResult result) {
                        // A null result and a result whose isSuccess() is false are handled
                        // separately, but both just log.
                        if (result != null) {
                            if (result.isSuccess()) {
                               Log.e("===face","a！");
                               Log.e("===face","刷脸成功！");
                            } else {
                                Log.e("===face","b！");
                            }
                        } else {
                            Log.e("===face","刷脸失败！");
                        }
                    }
                });
            }

            @Override
            public void onLoginFailed(WbFaceError error) {
                // 登录失败,查看失败返回信息
                                Log.e("===face",error.getCode());
                                Log.e("===face",error.getDesc());
                                Log.e("===face",error.getReason());
                                Log.e("===face",error.getDomain());
            }
        });
    }

    //获取刷脸所需的faceId、签名和随机数
    private void initData() {
        Log.e("====agreementNo", agreementNo);
        new HttpBuilder("Face/index")
                .isConnected(context)
                .params("order_no", agreementNo)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            String code = jsonObject.getString("code");
                            // Only code "1" starts verification. Any other code ends silently
                            // without verifying; a parse error caught below is logged and shown.
                            if (code.equals("1")) {
                                // The data field is read as text and parsed again. With org.json's
                                // string coercion, this works whether the server sends a nested
                                // object or a JSON-encoded string.
                                String data_str = jsonObject.getString("data");
                                JSONObject data = new JSONObject(data_str);
                                faceId = data.getString("face_id");
                                userSign = data.getString("sign");
                                openApiNonce = data.getString("nonceStr");
                                Log.e("====face_id", faceId);
                                Log.e("====openApiNonce", openApiNonce);
                                // Reached only after all three keys were found. A missing key
                                // throws before this point, so verification never starts with
                                // partial values.
                                initFaceVerify();
                            }
                        } catch (Exception e) {
                            Log.e("===face", "Face/index reply could not be read", e);
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... object) {
                        // Network errors only log each argument and show nothing to the user.
                        for (int i = 0; i < object.length; i++) {
                            String mo = object[i].toString();
                            Log.e("===mo", "" + mo);
                        }
                    }
                })
                .post();
    }

}
