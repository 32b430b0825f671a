/*
 * Runs face verification for one order number. On creation it posts the order number to
 * "Face/index". When the reply's code is "1", it stores the face id, sign and nonce from the
 * reply's nested data object, and only then calls initFaceVerify. That method passes those values,
 * together with the fixed fields, to WbCloudFaceVerifySdk. Verification starts only after the SDK
 * reports a successful login, and every outcome is only logged. initFaceVerify depends on the
 * three fields that the success callback fills, so it must not run before that callback.
 */
package com.evrozo.ftjt.hdjy.activity;

import android.os.Bundle;
import android.util.Log;

import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.hdjy.R;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;

import org.json.JSONObject;

public class FaceActivity extends BaseActivity {

    private String userId = "722";
    private String openApiNonce;
    private String keyLicence = "YOUR_KEY_LICENCE";
    /**
     * Built once, when the activity instance is created, so the same number goes to the server in
     * initData and to the SDK in initFaceVerify. For example, a clock reading of 123 gives
     * "722123".
     */
    private String agreementNo = "722" + System.currentTimeMillis();
    private String openApiAppId = "YOUR_APP_ID";
    private String openApiAppVersion = "1.0.0";
    private String userSign;
    private String faceId;
    /**
     * Passed into InputData as the verification mode.
     */
    private FaceVerifyStatus.Mode verifyMode = FaceVerifyStatus.Mode.ACT;
    private String compareType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face);

        initData();

    }

    private void initFaceVerify() {
        Bundle data = new Bundle();
        // The constructor arguments are positional, so their order must stay as written. faceId,
        // openApiNonce and userSign are null unless initData's success callback has already set
        // them.
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(faceId, agreementNo,
                openApiAppId, openApiAppVersion, openApiNonce, userId, userSign, verifyMode, keyLicence);
        data.putSerializable("inputData", inputData);
        data.putString("compareType", "sourceImage");
        // The login listener is the only path to startWbFaceVeirifySdk, so verification never
        // begins if SDK login fails.
        WbCloudFaceVerifySdk.getInstance().initSdk(context, data, new WbCloudFaceVeirfyLoginListner() {
            @Override
            public void onLoginSuccess() {
                //登录成功后调用刷脸API
                WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(
                        context,
                        new WbCloudFaceVeirfyResultListener() {
                            @Override
                            public void onFinish(WbFaceVerifyResult result) {
                                // Only a successful result logs success.
                                if (result != null) {
                                    // A non-null result is logged differently depending on
                                    // isSuccess(); a null result falls through to the failure log
                                    // below.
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
                // Login failure logs the error's code, description, reason and domain, in that
                // order, and does nothing else.
                Log.e("===face",error.getCode());
                Log.e("===face",error.getDesc());
                Log.e("===face",error.getReason());
                Log.e("===face",error.getDomain());

            }
        });
    }

    private void initData() {
        // Logs the order number that is about to be sent, so it can be matched against the SDK's
        // agreement number.
        Log.e("====agreementNo",agreementNo);
        new HttpBuilder("Face/index")
                .isConnected(context)
                .params("order_no", agreementNo)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            // getString throws if "code" is missing, which lands in the catch
                            // below. Any code other than "1" is ignored silently, and the SDK is
                            // never initialised.
                            if (jsonObject.getString("code").equals("1")) {
                                // The "data" value is read as text and parsed a second time.
                                // org.json's getString returns the text form of a nested object,
                                // so this works whether the server sends an object or a
                                // JSON-encoded string.
                                String data_str = jsonObject.getString("data");
                                JSONObject data = new JSONObject(data_str);

                                faceId = data.getString("face_id");
                                userSign = data.getString("sign");
                                openApiNonce = data.getString("nonceStr");
                                Log.e("====userSign", userSign);
                                Log.e("====face_id", faceId);
                                Log.e("====openApiNonce", openApiNonce);




                                //提交成功并且初始化接入
                                initFaceVerify();
                            }
                        } catch (Exception e) {
                            // A missing key or malformed reply ends here, so neither the fields
                            // nor the SDK are touched.
                            Log.e("===face", "Face/index reply parse failed", e);
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... models) {
                        String mo;
                        // On a network error, each object the HTTP builder supplies is logged
                        // through its toString().
                        for (int i = 0; i < models.length; i++) {
                            mo = models[i].toString();
                            Log.e("===mo", "" + mo);
                        }
                    }
                })
                .post();
    }
}
