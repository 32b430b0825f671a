/*
 * Runs a face verification for one order in two stages. initData posts the order number to the
 * server, and its success callback stores the face id, signature and nonce from the reply, then
 * calls initFaceVerify. initFaceVerify packs those three values with the fixed app settings into
 * the SDK input, initialises the SDK and, once its login succeeds, starts verification. Every
 * outcome is only logged. The order matters, since initFaceVerify reads fields that only the
 * server reply fills.
 */
package com.evrozo.ftjt.ysyd.activity;

import android.os.Bundle;
import android.util.Log;

import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.ysyd.R;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;

import org.json.JSONObject;

public class FaceActivity extends BaseActivity {
    //公有云刷脸参数
    private String userId="722";
    private String keyLicence = "YOUR_KEY_LICENCE";
    /**
     * Built once when the activity is created: userId followed by the current millisecond count,
     * so "722" then the digits of the clock. It relies on userId being declared above it, because
     * field initialisers run in source order; moved below, the value would start with "null".
     */
    private String agreementNo = userId + System.currentTimeMillis(); //协议号，也就是订单号，
    private String openApiAppId ="YOUR_APP_ID";
    private String openApiAppVersion="1.0.0";
    private FaceVerifyStatus.Mode verifyMode = FaceVerifyStatus.Mode.ACT;

    /**
     * These stay null until the Face/index reply is parsed, so initFaceVerify must not run before
     * that.
     */
    private String faceId, userSign, openApiNonce;
    private String compareType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face);
        initData();
    }

    private void initFaceVerify() {
        Bundle data = new Bundle();
        // The three server-issued values sit alongside the fixed app id, version, order number,
        // user id, mode and licence, and initSdk receives them all in this Bundle.
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(
                faceId, agreementNo, openApiAppId, openApiAppVersion, openApiNonce,
                userId, userSign, verifyMode, keyLicence);
        data.putSerializable("inputData", inputData);
        data.putString("compareType","sourceImage");


        final WbCloudFaceVerifySdk wbCloudFaceVerifySdk = WbCloudFaceVerifySdk.getInstance();

        wbCloudFaceVerifySdk.initSdk(context, data, new WbCloudFaceVeirfyLoginListner() {
            @Override
            public void onLoginSuccess() {
                // Verification is started only from the login-success callback, so it never begins
                // before the SDK has logged in.
                WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(context,
                        new WbCloudFaceVeirfyResultListener() {
                            @Override
                            public void onFinish(WbFaceVerifyResult wbFaceVerifyResult) {
                                // A null result and an unsuccessful one are logged with different
                                // messages, and neither is retried.
                                if(wbFaceVerifyResult != null){
                                    if (wbFaceVerifyResult.isSuccess()) {
                                        Log.e("===face","a！");
                                        Log.e("===face","刷脸成功！");
                                    } else {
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
                // Each of the four error fields is logged on its own line.
                Log.e("===face",wbFaceError.getCode());
                Log.e("===face",wbFaceError.getDesc());
                Log.e("===face",wbFaceError.getReason());
                Log.e("===face",wbFaceError.getDomain());
            }

        });
    }
    /**
     * 从服务器获取faceId、userSign、openApiNonce三个参数值
     *
     *
     * */
    private void initData(){
        Log.e("====agreementNo",agreementNo);
        new HttpBuilder("Face/index")
                .isConnected(context)
                .params("order_no", agreementNo)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        // A reply that is not JSON, or that lacks any key read below, throws here
                        // and is caught, so verification is not started.
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            // Any code other than "1" falls through silently: nothing is stored
                            // and initFaceVerify is not called.
                            if (jsonObject.getString("code").equals("1")){
                                // The data value is taken as text and parsed again as its own
                                // object.
                                String data_str = jsonObject.getString("data");
                                JSONObject data = new JSONObject(data_str);
                                faceId = data.getString("face_id");
                                userSign = data.getString("sign");
                                openApiNonce = data.getString("nonceStr");

                                Log.e("====face_id",faceId);
                                Log.e("====openApiNonce",openApiNonce);

                                initFaceVerify();
                            }
                        }catch (Exception e){
                            Log.e("===face", "Face/index reply could not be read", e);
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        // Every value the error callback passes is logged through its toString.
                        for (int i = 0;i <values.length;i ++){
                            String as = values[i].toString();
                            Log.e("===mo",""+as);
                        }
                    }
                })
                .post();

    }
}
