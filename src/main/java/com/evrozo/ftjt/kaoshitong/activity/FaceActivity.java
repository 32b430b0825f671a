/*
 * Shows face verification for an order: onCreate calls initData, which posts the order number to
 * "Face/index" and reads back a face id, a signature and a nonce. When the reply's code is "1",
 * those values fill the fields and initFaceVerify packs them with the fixed fields into the SDK's
 * InputData. The SDK logs in first, and only its login-success callback starts the face capture.
 * The outcome, or a login error, is written to the log.
 */
package com.evrozo.ftjt.kaoshitong.activity;

import android.os.Bundle;
import android.util.Log;

import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.kaoshitong.R;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;

import org.json.JSONObject;

public class FaceActivity extends BaseActivity {
    /**
     * Must stay declared above agreementNo, because agreementNo reads it while the fields are
     * initialised in declaration order.
     */
    private String userId = "722";// 用户id
    private String userSign;// 用户签名
    private String compareType;
    private String keyLicence = "YOUR_KEY_LICENCE";
    private String faceId;// faceCode
    /**
     * Built once per activity instance, e.g. "722" followed by the time 1234567890123 gives
     * "7221234567890123". The same value goes to the server as order_no and to the SDK.
     */
    private String agreementNo = userId + System.currentTimeMillis();// 订单号（含时间戳）
    private String openApiAppId = "YOUR_APP_ID";// appId
    private String openApiAppVersion = "1.0.0";// 版本号
    /**
     * Like faceId and userSign, this stays null until the success callback in initData fills it,
     * so initFaceVerify is only called from that callback.
     */
    private String openApiNonce;// 随机串
    private FaceVerifyStatus.Mode verifyMode = FaceVerifyStatus.Mode.ACT;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face);
        initData();
    }

    /**
     * 刷脸
     */


    private void initFaceVerify() {
        // The SDK receives the InputData under the key "inputData" and the compare type
        // "sourceImage". The constructor arguments follow the SDK's positional order, so they must
        // not be reordered.
        Bundle data = new Bundle();
        //服务器返回的sign元数据
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(
                faceId, agreementNo, openApiAppId, openApiAppVersion, openApiNonce,
                userId, userSign, verifyMode, keyLicence);
        data.putSerializable("inputData", inputData);
        data.putString("compareType", "sourceImage");
        //调用sdk        initSdk方法
        WbCloudFaceVerifySdk.getInstance().initSdk(context, data, new WbCloudFaceVeirfyLoginListner() {
            @Override
            public void onLoginSuccess() {
                //登录成功之后再调用人脸识别，人脸识别方法是startWbFaceVeirifySdk
                WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(context, new WbCloudFaceVeirfyResultListener() {
                    @Override
                    public void onFinish(WbFaceVerifyResult wbFaceVerifyResult) {
                        //人脸识别完成，返回到这里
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
                //domain为错误域，Reason为错误信息

                Log.e("===face", wbFaceError.getCode());
                Log.e("===face", wbFaceError.getDesc());
                Log.e("===face", wbFaceError.getReason());
                Log.e("===face", wbFaceError.getDomain());

            }
        });

    }

    /**
     * 获取刷脸所需信息
     */
    private void initData() {
        Log.e("====agreementNo", agreementNo);
        // The order number is the only parameter; the reply carries the data the SDK needs.
        new HttpBuilder("Face/index").isConnected(context).params("order_no", agreementNo).success(new Success() {
            @Override
            public void Success(String model) {
                try {
                    // A malformed reply or a missing key throws into the catch below, which logs
                    // it, and verification is then never started. A code other than "1" is
                    // silently ignored.
                    JSONObject jsonObject = new JSONObject(model);
                    if (jsonObject.getString("code").equals("1")) {
                        // The "data" member is read as text and parsed again as its own object.
                        String data_str = jsonObject.getString("data");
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
                // Each value the error callback passes is logged on its own line.
                for (int i = 0; i < values.length; i++) {
                    String as = values[i].toString();
                    Log.e("===mo", "" + as);

                }

            }
        }).post();
    }
}
