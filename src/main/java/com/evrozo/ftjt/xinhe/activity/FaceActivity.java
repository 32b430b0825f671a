/*
 * Runs face verification for one order. It first posts the order number to Face/index and reads
 * the face id, signature and nonce from the reply. Only then does it build the SDK input and start
 * verification. Those three fields stay unset until the reply arrives, so initFaceVerify is called
 * from the success callback. SDK login and the verification result come back through nested
 * listeners, and every outcome is only logged.
 */
package com.evrozo.ftjt.xinhe.activity;

import android.os.Bundle;
import android.util.Log;

import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.xinhe.R;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;

import org.json.JSONObject;

public class FaceActivity extends BaseActivity {

    private String faceId;
    private String userSign;
    private String openApiNonce;
    private String userId = "722";
    private String keyLicence = "YOUR_KEY_LICENCE";
    /**
     * Built once when the activity object is created by joining userId and the current time in
     * milliseconds as text, so a clock value of 123 gives "722123". The same value is posted to
     * the server and given to the SDK.
     */
    private String agreementNo = userId + System.currentTimeMillis() + ""; //订单号
    private String openApiAppId = "YOUR_OPEN_API_APP_ID";
    private String openApiAppVersion = "1.0.0";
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
        // faceId, userSign and openApiNonce come from the server reply, so this must run after
        // initData has filled them.
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(faceId, agreementNo, openApiAppId, openApiAppVersion, openApiNonce, userId, userSign, verifyMode, keyLicence);
        data.putSerializable("inputData", inputData);
        data.putString("compareType", "sourceImage");
        // Verification can start only after SDK login succeeds, which is why startWbFaceVeirifySdk
        // is called inside onLoginSuccess.
        WbCloudFaceVerifySdk.getInstance().initSdk(context, data, new WbCloudFaceVeirfyLoginListner() {
            @Override
            public void onLoginSuccess() {
                WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(context, new WbCloudFaceVeirfyResultListener() {
                    @Override
                    public void onFinish(WbFaceVerifyResult wbFaceVerifyResult) {
                        // A null result is treated as a failure; a non-null one is split on
                        // isSuccess.
                        if (wbFaceVerifyResult != null) {
                            if (wbFaceVerifyResult.isSuccess()){
                                Log.e("===face","a！");
                                Log.e("===face","刷脸成功！");
                            } else {
                                Log.e("===face","b！");
                            }
                        } else{
                            Log.e("===face","刷脸失败！");
                        }
                    }
                });
            }

            @Override
            public void onLoginFailed(WbFaceError wbFaceError) {
                // A login failure ends the flow here: the four error parts are logged and
                // verification never starts.
                Log.e("===face",wbFaceError.getCode());
                Log.e("===face",wbFaceError.getDesc());
                Log.e("===face",wbFaceError.getReason());
                Log.e("===face",wbFaceError.getDomain());
            }
        });
    }

    private void initData(){
        Log.e("====agreementNo",agreementNo);
        new HttpBuilder("Face/index")
                .isConnected(context)
                .params("order_no", agreementNo)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            // Only a code of "1" goes on to verification; any other code ends the
                            // flow silently.
                            if (jsonObject.getString("code").equals("1")) {
                                // The data value is read as text and parsed again. This accepts
                                // either a nested object or an object encoded as a JSON string,
                                // because getString turns a nested object into its JSON text.
                                String dataStr = jsonObject.getString("data");
                                JSONObject data = new JSONObject(dataStr);
                                faceId = data.getString("face_id");
                                userSign = data.getString("sign");
                                openApiNonce = data.getString("nonceStr");
                                Log.e("====userSign",userSign);
                                Log.e("====face_id",faceId);
                                Log.e("====openApiNonce",openApiNonce);
                                initFaceVerify();
                            }
                        } catch (Exception e) {
                            // Reached when the reply is not JSON or lacks one of the keys;
                            // verification is then skipped.
                            Log.e("===face", "Face/index reply could not be read", e);
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... errors) {
                // Each error object is logged through its toString.
                for (int i =0;i < errors.length; i++){
                    String mo = errors[i].toString();
                    Log.e("===mo",mo + "");
                }
            }
        }).post();
    }
}
