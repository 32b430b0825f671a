/*
 * Runs a face verification for one order. On creation it posts the order number to the backend,
 * reads the face id, signature and nonce from the reply, then hands them with the fixed app
 * settings to WbCloudFaceVerifySdk. The SDK login and the verification screen are chained through
 * callbacks, so verification starts only after a reply with code "1" has filled faceId, userSign
 * and openApiNonce. The outcome is only written to the log, and the activity keeps no result.
 */
package com.evrozo.ftjt.test.activity;

import android.os.Bundle;
import android.util.Log;

import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.test.R;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;

import org.json.JSONObject;

public class FaceActivity extends BaseActivity {
    private String compareType;
    private String userId = "722";
    private String userSign;
    private String faceId;
    private String keyLicence = "YOUR_KEY_LICENCE";
    /**
     * Built when the instance is created, from userId declared above it. So it reads "722"
     * followed by the current milliseconds, e.g. 1234 gives "7221234", and each new activity sends
     * a new order number.
     */
    private String agreementNo = userId + System.currentTimeMillis();
    private String openApiAppId = "YOUR_OPENAPI_APP_ID";
    private String openApiAppVersion = "1.0.0";
    private String openApiNonce;
    private FaceVerifyStatus.Mode verifyMode = FaceVerifyStatus.Mode.ACT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face);
        // initData starts the whole chain. initFaceVerify is called from its success callback
        // rather than here, because the three server values are still null at this point.
        initData();
    }

    /**
     * 初始化刷脸认证需要认证的信息
     */
    private void initFaceVerify() {
        Bundle bundle = new Bundle();
        // InputData takes the server-issued faceId, userSign and openApiNonce together with the
        // fixed fields. They must already be set by the Face/index reply, which is why this method
        // is only reached from that callback.
        bundle.putSerializable("inputData", new WbCloudFaceVerifySdk.InputData(faceId,
                agreementNo, openApiAppId, openApiAppVersion, openApiNonce,
                userId, userSign, verifyMode, keyLicence));
        bundle.putString("compareType", "sourceImage");
        //设置appid和一些相关数据
        WbCloudFaceVerifySdk.getInstance().initSdk(context, bundle, new WbCloudFaceVeirfyLoginListner() {
            @Override
            public void onLoginSuccess() {
                //登陆成功回调，启动刷脸验证页面
                WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(context, new WbCloudFaceVeirfyResultListener() {
                    @Override
                    public void onFinish(WbFaceVerifyResult wbFaceVerifyResult) {
                        // A null result is logged the same way as a failed one.
                        if (wbFaceVerifyResult != null) {
                            if (wbFaceVerifyResult.isSuccess()) {
                                Log.e("===face", "刷脸成功！");
                            } else {
                                Log.e("===face", "刷脸失败！");
                            }
                        } else {
                            Log.e("===face", "刷脸失败！");
                        }
                    }
                });
            }

            @Override
            public void onLoginFailed(WbFaceError error) {
                //登录失败
                Log.e("===face", error.getCode());
                Log.e("===face", error.getDesc());
                Log.e("===face", error.getReason());
                Log.e("===face", error.getDomain());
            }
        });

    }

    private void initData() {
        Log.e("====agreementNo", agreementNo);
        new HttpBuilder("Face/index")
                .isConnected(context)
                .params("order_no", agreementNo)
                .success(new Success() {
                    @Override
                    public void Success(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            // The reply must be a JSON object with a string "code". Any code other
                            // than "1" ends here with nothing logged and no verification.
                            if (code.equals("1")) {
                                // "data" is read as a string and parsed again, which works whether
                                // the server sends it as a nested object or as a string holding
                                // JSON.
                                String datas = jsonObject.getString("data");
                                JSONObject dataObj = new JSONObject(datas);
                                //从服务器返回的数据中获取刷脸所需的 face_id
                                faceId = dataObj.getString("face_id");
                                //获取服务器生成的 sign
                                userSign = dataObj.getString("sign");
                                //获取开放API接口的nonce
                                openApiNonce = dataObj.getString("nonceStr");
                                Log.e("====face_id", faceId);
                                Log.e("====openApiNonce", openApiNonce);
                                initFaceVerify();
                            }
                        } catch (Exception e) {
                            // A missing key or malformed body throws into this catch, so the error
                            // is logged and verification is never started.
                            Log.e("===face", "Face/index reply could not be read", e);
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... errorInfo) {
                        for (int i = 0; i < errorInfo.length; i++) {
                            // Every item the error callback passes is logged on its own line
                            // through toString.
                            Log.e("===mo", "" + errorInfo[i].toString());
                        }
                    }
                })
                .post();
    }
}
