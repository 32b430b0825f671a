/*
 * Fetches a face-verification signature from the "Face/index" endpoint and then runs the
 * WbCloudFaceVerifySdk flow with it. onCreate calls initData, which posts the order number and, on
 * a reply with code "1", stores faceId, userSign and openApiNonce in fields before calling
 * initFaceVerify. initFaceVerify reads those fields to build the SDK input, logs in through
 * initSdk, and only after a successful login starts the verification screen, whose result is
 * logged. The fields must be filled by initData before initFaceVerify runs, because the SDK input
 * is built from whatever they hold at that moment.
 */
package com.evrozo.ftjt.zhuyuan.activity;

import android.os.Bundle;
import android.util.Log;

import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.zhuyuan.R;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;

import org.json.JSONObject;

public class FaceActivity extends BaseActivity {

    private String userId = "722";
    private String keyLicence = "YOUR_KEY_LICENCE";
    //核身流水号，由 userId 和时间组成，作为 order_no 传给后台获取签名
    private String agreementNo = userId + System.currentTimeMillis();
    private String openApiNonce;
    private String openApiAppId = "YOUR_APP_ID";
    private String openApiAppVersion = "1.0.0";
    private String userSign;
    private String faceId;

    private String compareType;

    private FaceVerifyStatus.Mode verifyMode = FaceVerifyStatus.Mode.ACT;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face);
        initData();
    }

    /**
     * 调用刷脸SDK
     */
    private void initFaceVerify() {

        Bundle data = new Bundle();
        // The constructor takes these values by position, so swapping two String arguments would
        // compile but send the wrong value to the SDK.
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(
                faceId,
                agreementNo,
                openApiAppId,
                openApiAppVersion,
                openApiNonce,
                userId,
                userSign,
                verifyMode,
                keyLicence);
        data.putSerializable("inputData", inputData);
        data.putString("compareType", "sourceImage");
        // Verification is a two-step sequence: initSdk logs in with the bundle, and
        // startWbFaceVeirifySdk may only be called from onLoginSuccess.
        WbCloudFaceVerifySdk.getInstance().initSdk(context, data, new WbCloudFaceVeirfyLoginListner() {
            // 登录成功后调用
            @Override
            public void onLoginSuccess() {
                // 登录成功之后，启动刷脸页面
                WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(context, new WbCloudFaceVeirfyResultListener() {
                    @Override
                    public void onFinish(WbFaceVerifyResult wbFaceVerifyResult) {
                        // A null result and a result whose isSuccess() is false are handled as
                        // separate cases.
                        if(wbFaceVerifyResult != null) {
                            if(wbFaceVerifyResult.isSuccess()) {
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

            // 登录失败后调用
            @Override
            public void onLoginFailed(WbFaceError error) {
                // Each field of the login error is logged on its own line; nothing is retried and
                // no message reaches the user.
                Log.e("===face", error.getCode());
                Log.e("===face", error.getDesc());
                Log.e("===face", error.getReason());
                Log.e("===face", error.getDomain());
            }

        });

    }

    private void initData() {
        Log.e("====agreementNo",agreementNo);
        // The order number sent here is the same agreementNo later passed to the SDK, so the
        // signature the server returns belongs to this order.
        new HttpBuilder("Face/index")
                .isConnected(context)
                .params("order_no",agreementNo)

                .success(new Success() {
                    @Override
                    public void Success(String model) {

                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            // Android's getString coerces a numeric code to text, so both 1 and
                            // "1" pass; any other code leaves the SDK unstarted without a log
                            // line.
                            if(jsonObject.getString("code").equals("1")){
                                // Reading "data" as a string and reparsing it accepts a nested
                                // object as well as a JSON-encoded string.
                                String data_str = jsonObject.getString("data");
                                JSONObject data = new JSONObject(data_str);
                                // A missing key throws JSONException, which the catch below
                                // logs, so initFaceVerify() is not called.
                                faceId = data.getString("face_id");
                                userSign = data.getString("sign");
                                openApiNonce = data.getString("nonceStr");
                                Log.e("====face_id",faceId);
                                Log.e("====openApiNonce", openApiNonce);
                                //调用人脸识别
                                initFaceVerify();
                            }

                        } catch (Exception e) {
                            // initFaceVerify runs inside the try, so an exception it throws is
                            // logged here too, under the same message.
                            Log.e("===face", "Face/index reply could not be parsed", e);
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... model) {
                        // The error callback logs each argument it receives on its own line, in
                        // order.
                        for (int i = 0; i < model.length; i++) {
                            String as = model[i].toString();
                            Log.e("===mo", "" + as);
                        }
                    }
                }).post();

    }


}
