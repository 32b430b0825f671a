/*
 * Fetches a face-verification session from the server and then runs the face SDK with it. onCreate
 * calls initData, which posts agreementNo as the order number to "Face/index". When the reply's
 * code is "1", initData stores face_id, sign and nonceStr in fields and only then calls
 * initFaceVerify. initFaceVerify packs those fields with the fixed app id, version, user id, mode
 * and licence into the SDK input, logs in with initSdk, and starts verification from the
 * login-success callback. Every outcome is only written to the log.
 */
package com.evrozo.ftjt.huashang.activity;

import android.os.Bundle;
import android.util.Log;

import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.huashang.R;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;

import org.json.JSONObject;

public class FaceActivity extends BaseActivity {
    private String userId = "722";
    private String faceId;
    private String userSign;
    private String keyLicence = "YOUR_KEY_LICENCE";
    private String compareType;
    private String openApiNonce;
    /**
     * Built once when the instance is created; userId is declared above, so its value is already
     * set here, e.g. "722" followed by "123456" gives "722123456".
     */
    private String agreementNo = userId + System.currentTimeMillis();
    private String openApiAppId = "YOUR_APP_ID";
    private String openApiAppVersion = "1.0.0";
    private FaceVerifyStatus.Mode verifyMode = FaceVerifyStatus.Mode.ACT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face);
        initData();
    }

    //初始化刷脸服务
    private void initFaceVerify() {
        // Carries the verification parameters to initSdk under the keys set below.
        final Bundle data = new Bundle();
        // faceId, userSign and openApiNonce are null until initData's success path assigns them,
        // which is why this method is only called from there.
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(faceId, agreementNo, openApiAppId,
                openApiAppVersion, openApiNonce, userId, userSign, verifyMode, keyLicence);

        data.putSerializable("inputData", inputData);

        data.putString("compareType", "sourceImage");

        WbCloudFaceVerifySdk.getInstance().initSdk(context, data, new WbCloudFaceVeirfyLoginListner() {
            @Override
            public void onLoginSuccess() {
                // Verification can only start from the login-success callback, after initSdk has
                // accepted the input bundle.
                WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(context, new WbCloudFaceVeirfyResultListener() {
                    @Override
                    public void onFinish(WbFaceVerifyResult wbFaceVerifyResult) {
                        // A null result and an unsuccessful result take separate branches, but
                        // each one is only logged.
                        if (null != wbFaceVerifyResult) {
                            if (wbFaceVerifyResult.isSuccess()) {
                                Log.e("===face", "a！");
                                Log.e("===face", "刷脸成功！");
                            } else Log.e("===face", "b！");
                        } else Log.e("===face", "刷脸失败！");
                    }
                });
            }

            @Override
            public void onLoginFailed(WbFaceError wbFaceError) {
                // A login failure logs the error's code, description, reason and domain as four
                // lines; the user sees nothing.
                Log.e("===face", wbFaceError.getCode());
                Log.e("===face", wbFaceError.getDesc());
                Log.e("===face", wbFaceError.getReason());
                Log.e("===face", wbFaceError.getDomain());
            }
        });
    }


    private void initData() {
        // The same agreementNo later goes into InputData, so the server request and the SDK
        // session use one order number.
        Log.e("====agreementNo", agreementNo);
        new HttpBuilder("Face/index")
                .isConnected(context)
                .params("order_no", agreementNo)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            // Only code "1" goes on; any other code returns quietly without
                            // starting verification.
                            if (jsonObject.getString("code").equals("1")) {
                                String data_str = jsonObject.getString("data");
                                // The data field is read as a string and parsed again, which works
                                // whether the server sends an object or JSON-encoded text.
                                JSONObject data = new JSONObject(data_str);
                                faceId = data.getString("face_id");
                                userSign = data.getString("sign");
                                openApiNonce = data.getString("nonceStr");
                                Log.e("====face_id", faceId);
                                Log.e("====openApiNonce", openApiNonce);
                                initFaceVerify();
                            }
                        } catch (Exception e) {
                            // A malformed reply or a missing key ends here, and initFaceVerify is
                            // never called.
                            Log.e("===face", "Face/index reply could not be read", e);
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... models) {
                        // Every argument passed to the error callback is logged with its toString.
                        for (int i = 0; i < models.length; i++) {
                            String as = models[i].toString();
                            Log.e("===mo", "" + as);
                        }
                    }
                })
                .post();
    }


}
