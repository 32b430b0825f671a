/*
 * Fetches the parameters for a face verification from the server, then runs the verification
 * through the face SDK and logs the outcome. onCreate calls initData, which posts agreementNo as
 * order_no to "Face/index". When the reply carries code "1", its callback fills faceId, userSign
 * and openApiNonce and only then calls initFaceVerify. initFaceVerify packs those fields into
 * InputData and initializes the SDK. Verification starts only from the SDK's login-success
 * callback, and its result is written to the log.
 */
package com.evrozo.ftjt.cdjy.activity;

import android.os.Bundle;
import android.util.Log;

import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.cdjy.R;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;

import org.json.JSONObject;

/**
 * 人脸识别
 */

public class FaceActivity extends BaseActivity {

    private String userId = "722";
    /**
     * 服务端返回的随机串
     */
    private String openApiNonce;
    /**
     * 服务端返回的人脸识别ID
     */
    private String faceId;
    private String keyLicence = "YOUR_KEY_LICENCE";


    /**
     * Fixed once per activity instance as the prefix plus the current time in milliseconds, so if
     * that time were 5000 the value would be "7225000". The same value is sent as order_no and
     * later passed to the SDK inside InputData.
     */
    private String agreementNo = "722" + System.currentTimeMillis();
    private String openApiAppId = "YOUR_APP_ID";
    private String openApiAppVersion = "1.0.0";
    private FaceVerifyStatus.Mode verifyMode = FaceVerifyStatus.Mode.ACT;
    private String compareType;
    private String userSign;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face);
        initData();
    }


    /**
     * 初始化bundle参数，进行刷脸识别
     */
    private void initFaceVerify() {

        // The SDK reads its input from this Bundle: the InputData object under "inputData" and the
        // compare type as a string.
        Bundle data = new Bundle();

        // faceId, userSign and openApiNonce are set only by initData's success callback, so this
        // method must run after that callback has filled them.
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(
                faceId, agreementNo, openApiAppId, openApiAppVersion, openApiNonce, userId,
                userSign, verifyMode, keyLicence);


        data.putSerializable("inputData", inputData);
        data.putString("compareType", "sourceImage");


        // initSdk reports back through this listener, and verification is started only inside
        // onLoginSuccess, never directly after initSdk returns.
        WbCloudFaceVerifySdk.getInstance().initSdk(context, data, new WbCloudFaceVeirfyLoginListner() {
            @Override
            public void onLoginSuccess() {

                WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(context, new WbCloudFaceVeirfyResultListener() {
                    @Override
                    public void onFinish(WbFaceVerifyResult wbFaceVerifyResult) {
                        // A null result is logged as a failure, and a non-null result is split by
                        // isSuccess.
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

                // Each part of the login error is logged on its own line under the same tag.
                Log.e("===face", wbFaceError.getCode());
                Log.e("===face", wbFaceError.getDesc());
                Log.e("===face", wbFaceError.getReason());
                Log.e("===face", wbFaceError.getDomain());
            }
        });

    }

    private void initData() {
        Log.e("====agreementNo",agreementNo);
        // The request runs asynchronously, and nothing happens on this screen until one of the two
        // callbacks below fires.
        new HttpBuilder("Face/index")
                .isConnected(context)
                .params("order_no", agreementNo)
                .success(new Success() {
                    @Override
                    public void Success(String model) {

                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            // Verification starts only when code is "1". Any other code, or a
                            // parse failure logged by the catch below, leaves the screen
                            // without starting it. The "data" value is itself a JSON string and is
                            // parsed a second time.
                            if (jsonObject.getString("code").equals("1")) {
                                String data_str = jsonObject.getString("data");
                                org.json.JSONObject data = new org.json.JSONObject(data_str);
                                faceId = data.getString("face_id");
                                userSign = data.getString("sign");
                                openApiNonce = data.getString("nonceStr");
                                Log.e("====face_id", faceId);
                                Log.e("====openApiNonce", openApiNonce);
                                initFaceVerify();
                            }
                        } catch (Exception e) {
                            Log.e("===face", "Face/index reply could not be parsed", e);
                        }


                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... moshHttpError) {
                        // Every value handed to the error callback is logged through its toString,
                        // one entry each.
                        for (int i = 0; i < moshHttpError.length; i++) {
                            String ss = moshHttpError[i].toString();
                            Log.e("===mo", "" + ss);
                        }

                    }
                })
                .post();
    }


}
