/*
 * Runs a face check tied to one order. onCreate posts the order number to "Face/index". When the
 * reply has code "1", the returned face_id, sign and nonceStr are stored in fields, and
 * initFaceVerify then hands them to the face-verification SDK. The SDK logs in first and only then
 * starts verification, and the outcome is written to the log. initFaceVerify depends on those
 * fields, so it is only called from the request's success path, after they are filled.
 */
package com.evrozo.ftjt.ghjt.activity;

import android.os.Bundle;
import android.util.Log;

import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.ghjt.R;
import com.evrozo.ftjt.ghjt.util.Utils;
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
    private String userId = "722";
    private String keyLicence = "YOUR_KEY_LICENCE";
    /**
     * Field initializers run in declaration order, so userId is already set here. Each new
     * activity instance appends the current millisecond clock, so a clock of 12345 gives
     * "72212345".
     */
    private String agreementNo = userId + System.currentTimeMillis();
    private String openApiAppId = "YOUR_APP_ID";
    private String openApiAppVersion = "1.0.0";
    private String openApiNonce;
    /**
     * Passed into InputData below as the verification mode.
     */
    private FaceVerifyStatus.Mode verifyMode = FaceVerifyStatus.Mode.ACT;
    private String compareType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face);

        // Verification is not started here; it starts only once the server reply supplies faceId,
        // userSign and openApiNonce.
        initData();
    }

    /**
     * Reads faceId, userSign and openApiNonce, so it must run after initData's success callback
     * has set them.
     */
    private void initFaceVerify() {
        Bundle data = new Bundle();
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(faceId,agreementNo,
                openApiAppId,openApiAppVersion,openApiNonce, userId,userSign,verifyMode,keyLicence);
        // The SDK receives its parameters through this Bundle: the InputData object and a literal
        // compare type.
        data.putSerializable("inputData",inputData);
        data.putString("compareType","sourceImage");
        // Verification is nested in onLoginSuccess, so a failed SDK login never reaches
        // startWbFaceVeirifySdk.
        WbCloudFaceVerifySdk.getInstance().initSdk(context,data,new WbCloudFaceVeirfyLoginListner(){
            @Override
            public void onLoginSuccess() {
                WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(context,new WbCloudFaceVeirfyResultListener(){
                    @Override
                    public void onFinish(WbFaceVerifyResult wbFaceVerifyResult) {
                        // A null result goes to the failure log. A non-null result logs its
                        // success flag, and only a successful one logs success.
                        if (wbFaceVerifyResult != null){
                            if(wbFaceVerifyResult.isSuccess()){
                                Log.e("===face","a！");
                                Log.e("===face","刷脸成功！");
                            }else{
                                Log.e("===face","b！");
                            }
                        }else{
                            Log.e("===face","刷脸失败！");
                        }
                    }
                });
            }

            @Override
            public void onLoginFailed(WbFaceError wbFaceError) {
                // On login failure, the error's code, description, reason and domain are each
                // logged on a separate line.
                Log.e("===face",wbFaceError.getCode());
                Log.e("===face",wbFaceError.getDesc());
                Log.e("===face",wbFaceError.getReason());
                Log.e("===face",wbFaceError.getDomain());
            }
        });
    }

    private void initData() {
        Log.e("====agreementNo",agreementNo);
        // The order number sent here is the same agreementNo later placed in InputData, so the
        // server's face_id and sign belong to this order.
        new HttpBuilder("Face/index").isConnected(context).params("order_no",agreementNo)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            // Any code other than "1" ends the flow here without a message, and
                            // the SDK is never started.
                            if(jsonObject.getString("code").equals("1")){
                                String data_str = jsonObject.getString("data");
                                // getString turns a nested object into its JSON text, so this
                                // re-parse works whether "data" arrives as an object or as a
                                // string.
                                JSONObject data = new JSONObject(data_str);
                                faceId = data.getString("face_id");
                                userSign = data.getString("sign");
                                openApiNonce = data.getString("nonceStr");

                                Log.e("====face_id",faceId);
                                Log.e("====openApiNonce",openApiNonce);

                                initFaceVerify();
                            }
                        } catch (Exception e) {
                            Log.e("===face", "face parameters", e);
                            Utils.shortToastShow(context, "网络访问错误");
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        // Each error value is logged separately through its toString.
                        for(int i = 0;i<values.length;i++){
                            String as = values[i].toString();
                            Log.e("===mo",""+as);
                        }
                    }
                })
                .post();
    }
}
