/*
 * Runs a face-verification flow. On creation it posts an order number to the Face/index endpoint
 * and reads the face id, signature and nonce from a reply whose code is "1". Only after that does
 * it initialise the face-verification SDK with those values. A successful SDK login opens the
 * SDK's verification screen, and the result is only logged; a failed login logs the error's code,
 * description, reason and domain. The order is required: initFaceVerify reads faceId, userSign and
 * openApiNonce, which stay null until initData's success callback fills them.
 */
package com.evrozo.ftjt.chengda.activity;

import android.os.Bundle;
import android.util.Log;

import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.chengda.R;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;

import org.json.JSONObject;

public class FaceActivity extends BaseActivity {
    /**
     * userId feeds both the agreement number below and the SDK input data.
     */
    private String userId = "722";
    private String keyLicence = "YOUR_KEY_LICENCE";

    private String userSign;
    private String faceId;
    private String openApiNonce;
    /**
     * Computed once per instance when the field is initialised: userId followed by the current
     * milliseconds, e.g. "722" + 123456 gives "722123456". The same value is sent to the server as
     * order_no and passed to the SDK.
     */
    private String agreementNo = userId + System.currentTimeMillis();
    private String openApiAppId = "YOUR_APP_ID";
    private String openApiAppVersion = "1.0.0";
    private String compareType;
    private FaceVerifyStatus.Mode verifyMode = FaceVerifyStatus.Mode.ACT;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face);

        // Only starts the request; the SDK is initialised later, from the request's success
        // callback.
        initData();
    }

    private void initFaceVerify() {
        // The SDK reads its inputs from this bundle under the keys "inputData" and "compareType".
        Bundle data = new Bundle();
        // 传入刷脸SDK启动输入的参数
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(faceId, agreementNo,
                openApiAppId, openApiAppVersion, openApiNonce, userId, userSign, verifyMode, keyLicence);

        data.putSerializable("inputData", inputData);
        data.putString("compareType", "sourceImage");
        //初始化sdk
        WbCloudFaceVerifySdk.getInstance().initSdk(context, data, new WbCloudFaceVeirfyLoginListner() {
            @Override
            public void onLoginSuccess() {
                //进入刷脸页面，接收刷脸结果
                WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(context, new WbCloudFaceVeirfyResultListener() {
                    @Override
                    public void onFinish(WbFaceVerifyResult wbFaceVerifyResult) {
                        // A null result is logged as a failure, just like a result that is not
                        // successful.
                        if (wbFaceVerifyResult != null) {
                            if (wbFaceVerifyResult.isSuccess()) {
                                //刷脸成功操作
                                Log.e("===face","a！");
                                Log.e("===face","刷脸成功！");
                            } else {
                                //刷脸失败操作
                                Log.e("===face","b！");
                            }
                        } else {
                            //刷脸失败操作
                            Log.e("===face","刷脸失败！");
                        }
                    }
                });
            }

            @Override
            public void onLoginFailed(WbFaceError wbFaceError) {
                //初始化失败操作
                Log.e("===face",wbFaceError.getCode());
                Log.e("===face",wbFaceError.getDesc());
                Log.e("===face",wbFaceError.getReason());
                Log.e("===face",wbFaceError.getDomain());
            }
        });

    }

    private void initData() {
        Log.e("====agreementNo",agreementNo);
        // POSTs order_no to Face/index; the reply is handled by one of the two callbacks.
        new HttpBuilder("Face/index")
                .isConnected(context)
                .params("order_no",agreementNo)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            // Only code "1" continues; any other code ends the flow silently.
                            if (jsonObject.getString("code").equals("1")){
                                // data is read with getString and then parsed again, so the value
                                // has to be JSON object text.
                                String data_str = jsonObject.getString("data");
                                JSONObject data = new JSONObject(data_str);
                                faceId = data.getString("face_id");
                                userSign = data.getString("sign");
                                openApiNonce = data.getString("nonceStr");
                                Log.e("====face_id",faceId);
                                Log.e("====openApiNonce",openApiNonce);

                                // All three fields that initFaceVerify needs are set at this
                                // point.
                                initFaceVerify();
                            }
                        }catch (Exception e){
                            // A missing key or malformed reply throws JSONException from getString
                            // or the parser and lands here, so the SDK is never started.
                            Log.e("===face", "Face/index reply could not be read", e);
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        // Each error value is logged through its toString.
                        for (int i = 0;i<values.length;i++){
                            String as = values[i].toString();
                            Log.e("===mo",""+as);
                        }
                    }
                })
                .post();
    }
}
