/*
 * Runs a face-verification flow in two stages. On creation it posts the order number to the
 * "Face/index" endpoint. A reply whose code is "1" supplies the face id, signature and nonce,
 * which are stored in fields. Only after those fields are set does it build the SDK input and log
 * in to the verification SDK, and only a successful login starts the capture. Results and errors
 * go to the log only; nothing is shown to the user.
 */
package com.evrozo.ftjt.zswd.activity;

import android.os.Bundle;
import android.util.Log;

import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.zswd.R;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;

import org.json.JSONObject;

public class FaceActivity extends BaseActivity {

    private   String    keyLicence      = "YOUR_KEY_LICENCE";//关键licence
    private   String    faceId;//face_id
    /**
     * Order number sent both to the server and to the SDK. It is the prefix "722" followed by the
     * current epoch milliseconds, so a clock reading of 1234 gives "7221234". It is fixed once per
     * activity instance.
     */
    private   String    agreementNo = "722" + System.currentTimeMillis();//协议编号
    private   String    openApiAppId  = "YOUR_APP_ID";//接入的appid
    private   String    openApiAppVersion = "1.0.0";//版本号
    private   String    openApiNonce;//随机字符传
    private   FaceVerifyStatus.Mode verifyMode = FaceVerifyStatus.Mode.ACT;
    private   String    compareType;
    private   String    userSign;//   签名
   private String userId="722";
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face);
// Only starts the server request. initFaceVerify is called from that request's reply, because the
// SDK input needs the fields the reply fills.
initData();
    }
    private void initFaceVerify() {


        Bundle inputData = new Bundle();
        // Packs the fields in the order the SDK constructor takes them. faceId, userSign and
        // openApiNonce stay null unless initData's reply has set them first.
        WbCloudFaceVerifySdk.InputData inputData1 = new WbCloudFaceVerifySdk.InputData(
                faceId, agreementNo, openApiAppId, openApiAppVersion, openApiNonce,
                userId, userSign, verifyMode, keyLicence);
        inputData. putSerializable("inputData",inputData1);
        inputData. putString("compareType", "sourceImage");
        // The capture is started only inside onLoginSuccess, so the SDK login must succeed before
        // startWbFaceVeirifySdk runs.
        WbCloudFaceVerifySdk.getInstance().initSdk(context, inputData, new WbCloudFaceVeirfyLoginListner() {
            public void onLoginSuccess() {
                //登录成功，开始取样
                WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(context, new WbCloudFaceVeirfyResultListener() {
                    @Override
                    public void onFinish(WbFaceVerifyResult wbFaceVerifyResult) {
                        //获取刷脸结果
                        if(wbFaceVerifyResult !=null) {
                            // A null result and an unsuccessful result are logged with different
                            // messages.
                            if (wbFaceVerifyResult.isSuccess()) {
                                Log.e("===face","a！");
                                Log.e("===face","刷脸成功！");
                            } else {
                                Log.e("===face","b！");
                            }
                        }
                        else {
                            Log.e("===face","刷脸失败！");
                        }

                    }
                });

            }

            public void onLoginFailed( WbFaceError wbFaceError) {
                //登录失败
                Log.e("===face",wbFaceError.getCode());
                Log.e("===face",wbFaceError.getDesc());
                Log.e("===face",wbFaceError.getReason());
                Log.e("===face",wbFaceError.getDomain());

            }
        });
    }
    private void initData() {
        Log.e("====agreementNo",agreementNo);
        new HttpBuilder("Face/index")
                .isConnected(context)
                .params("order_no",agreementNo)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            // Any other code leaves the fields unset, and the SDK is never
                            // started.
                            if (jsonObject.getString("code").equals("1")) {
                                String data_str = jsonObject.getString("data");
                                // The data value is read as text and parsed again, so it must hold
                                // a JSON object. A missing key or bad JSON throws and is caught
                                // below, which also stops verification from starting.
                                JSONObject data = new JSONObject(data_str);
                                faceId=data.getString("face_id");
                                userSign=data.getString("sign");
                                openApiNonce=data.getString("nonceStr");
                                Log.e("====face_id",faceId);
                                Log.e("====openApiNonce",openApiNonce);
                                initFaceVerify();
                            }
                        } catch (Exception e) {
                            Log.e("===face", "Face/index reply could not be parsed", e);
                        }


                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        // Each value the HTTP layer passes to the error callback is logged on its
                        // own line, using its toString text.
                        for (int i = 0; i < values.length; i++) {
                            String mo = values[i].toString();
                            Log.e("===mo", mo + "");
                        }
                    }
                })
                .post();
    }
}
