/*
 * Runs one face-verification attempt with WbCloudFaceVerifySdk. On creation it posts this
 * activity's order number to the Face/index endpoint. From a code "1" reply it stores face_id,
 * sign and nonceStr in fields, then builds the SDK input from them and the fixed ids. The SDK's
 * login callback has to succeed before startWbFaceVeirifySdk is called, and the verification
 * outcome is only written to the log.
 */
package com.evrozo.ftjt.jfjy.activity;

import android.os.Bundle;
import android.util.Log;

import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.jfjy.R;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;

import org.json.JSONObject;

/**
 * 刷脸测试
 */
public class FaceActivity extends BaseActivity {


    private String userSign;
    private String faceId;
    private String openApiNonce;//刷脸流程标识（一次流程中保持一致）
    private String compareType;

    private String userId = "722"; //用户ID
    private String keyLicence = "YOUR_KEY_LICENCE";
    /**
     * Built once per activity instance from userId followed by the current millisecond count, so
     * "722" and 123456 give "722123456"; the same value goes to the server request and to the SDK
     * input.
     */
    private String agreementNo = userId + System.currentTimeMillis();  // 用户的订单号，用于区别用户的不同次操作
    private String openApiAppId = "YOUR_OPEN_API_APP_ID";
    private String openApiAppVersion = "1.0.0";

    private FaceVerifyStatus.Mode verifyMode = FaceVerifyStatus.Mode.ACT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face);
        // Only starts the asynchronous request; verification begins later from initData's success
        // callback, once faceId, userSign and openApiNonce are filled.
        initData();

    }

    /**
     * Reads faceId, userSign and openApiNonce, so it must run only after initData has stored them
     * from a successful reply.
     */
    private void initFaceVerify() {
        Bundle data = new Bundle();
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(
                faceId,
                agreementNo,
                openApiAppId,
                openApiAppVersion,
                openApiNonce,
                userId,
                userSign,
                verifyMode,
                keyLicence
        );
        // The Bundle carries the input object under "inputData" and a literal compareType of
        // "sourceImage" into initSdk.
        data.putSerializable("inputData", inputData);
        data.putString("compareType",
                "sourceImage");

        WbCloudFaceVerifySdk.getInstance().initSdk(context, data, new WbCloudFaceVeirfyLoginListner() {

            @Override
            public void onLoginSuccess() {
                // Verification is started from inside onLoginSuccess, so it never begins unless
                // the SDK login step has succeeded.
                WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(context, new WbCloudFaceVeirfyResultListener() {

                    @Override
                    public void onFinish(WbFaceVerifyResult wbFaceVerifyResult) {
                        // A null result takes the failure branch. Success is logged only when
                        // isSuccess is true.
                        if (wbFaceVerifyResult != null) {
                            if (wbFaceVerifyResult.isSuccess()) {
                                Log.e("===face", "a！");
                                Log.e("===face", "刷脸成功！");
                            } else {
                                Log.e("===face", "b！");
                            }

                        } else {
                            Log.e("===face", "刷脸失败！");
                        }
                    }
                });
            }

            @Override
            public void onLoginFailed(WbFaceError wbFaceError) {
                // On login failure the error's code, description, reason and domain are each
                // logged on a separate line, and no verification is attempted.
                Log.e("===face", wbFaceError.getCode());
                Log.e("===face", wbFaceError.getDesc());
                Log.e("===face", wbFaceError.getReason());
                Log.e("===face", wbFaceError.getDomain());
            }
        });
    }

    /**
     * Asks the server for face_id, sign and nonceStr for this order number. Only code "1" goes on
     * to initFaceVerify. A parse exception is caught and logged, so a malformed reply never starts
     * verification.
     */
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
                            if (jsonObject.getString("code").equals("1")) {
                                String data_str = jsonObject.getString("data");
                                // org.json's getString returns a nested object as its JSON text,
                                // so re-parsing works whether the server sends "data" as an object
                                // or as a string.
                                JSONObject data = new JSONObject(data_str);
                                faceId = data.getString("face_id");
                                userSign = data.getString("sign");
                                openApiNonce = data.getString("nonceStr");
                                Log.e("====face_id", faceId);
                                Log.e("====openApiNonce", openApiNonce);
                                initFaceVerify();
                            }
                        } catch (Exception e) {
                            Log.e("===face", "Face/index reply could not be read", e);
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {
                // Each value the error callback hands over is logged through its toString.
                for (int i = 0; i < values.length; i++) {
                    String as = values[i].toString();
                    Log.e("===mo", "" + as);
                }
            }
        }).post();
    }


}
