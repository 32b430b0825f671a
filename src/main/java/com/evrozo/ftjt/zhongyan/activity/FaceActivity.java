/*
 * Starts a face verification for a generated order number. onCreate calls initData, which posts
 * the order number to "Face/index". When the reply's code is "1", it stores the returned face id,
 * sign and nonce in fields and calls initFaceVerify. That method packs these fields with the fixed
 * app settings into the SDK input data and logs in through initSdk. Only on login success does it
 * start verification, whose outcome is only logged. The three server values must be stored before
 * initFaceVerify runs, since it reads them from the fields.
 */
package com.evrozo.ftjt.zhongyan.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.zhongyan.R;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;

import org.json.JSONObject;

/**
 * 刷脸
 */

public class FaceActivity extends BaseActivity {

    private String userId = "722";
    private String faceId;
    private String userSign;
    private String openApiNonce;
    private String compareType;
    private String keyLicence = "YOUR_KEY_LICENCE";
    /**
     * Field initializers run in declaration order, so userId is already "722" here; at a clock
     * reading of 1000 ms the order number would be "7221000". The same value goes to the server as
     * order_no and to the SDK as agreementNo.
     */
    private String agreementNo = userId + System.currentTimeMillis();
    private String openApiAppId = "YOUR_APP_ID";
    private String openApiAppVersion = "1.0.0";

    private FaceVerifyStatus.Mode verifyMode = FaceVerifyStatus.Mode.ACT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face);

        initData();
    }

    //拉起刷脸sdk
    private void initFaceVerify() {

        Bundle data = new Bundle();
        // faceId, openApiNonce and userSign come from the fields that initData fills in just
        // before calling this method.
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(
                faceId, agreementNo, openApiAppId, openApiAppVersion,
                openApiNonce, userId, userSign, verifyMode, keyLicence);
        data.putSerializable("inputData", inputData);
        //compareType：sourceImage 截图网纹对比
        data.putString("compareType", "sourceImage");
        // Login and verification both report back only through these listeners, so no code after
        // initSdk in this method can rely on their results.
        WbCloudFaceVerifySdk.getInstance().initSdk(context, data, new WbCloudFaceVeirfyLoginListner() {
            //登录成功
            @Override
            public void onLoginSuccess() {
                // 登录成功之后，才可以调用startWbFaceVeirifySdk方法。
                WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(context, new WbCloudFaceVeirfyResultListener() {
                    @Override
                    public void onFinish(WbFaceVerifyResult wbFaceVerifyResult) {
                        //验证完成
                        if (wbFaceVerifyResult != null) {
                            if (wbFaceVerifyResult.isSuccess()) {
                                //刷脸成功
                                Log.e("===face", "a！");
                                Log.e("===face", "刷脸成功！");
                            } else {
                                Log.e("===face", "b！");
                                //刷脸失败
                            }
                        } else {
                            Log.e("===face", "刷脸失败！");
                        }
                    }
                });

            }
            //登录失败
            @Override
            public void onLoginFailed(WbFaceError wbFaceError) {
                // On login failure each part of the error is logged on its own line, and
                // verification is never started.
                Log.e("===face", wbFaceError.getCode());
                Log.e("===face", wbFaceError.getDesc());
                Log.e("===face", wbFaceError.getReason());
                Log.e("===face", wbFaceError.getDomain());
            }
        });
    }

    //请求数据
    private void initData(){

        Log.e("====agreementNo", agreementNo);
        // The request is posted with order_no as its one parameter, and the raw reply text reaches
        // the success callback.
        new HttpBuilder("Face/index")
                .isConnected(context)
                .params("order_no", agreementNo)
                .success(new Success() {
                    @Override
                    public void Success(String model) {

                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            // Only code "1" reaches initFaceVerify. Any other code, a missing key
                            // or unparsable JSON ends in the catch, which logs and toasts; no
                            // verification is started.
                            if (jsonObject.getString("code").equals("1")){
                                // getString also accepts a nested object and returns its JSON
                                // text, so reparsing works whether "data" arrives as an object or
                                // as a JSON-encoded string.
                                String data_str = jsonObject.getString("data");
                                JSONObject data = new JSONObject(data_str);
                                faceId = data.getString("face_id");
                                userSign = data.getString("sign");
                                openApiNonce = data.getString("nonceStr");
                                Log.e("====face_id", faceId);
                                Log.e("====openApiNonce", openApiNonce);
                                //拉起
                                initFaceVerify();
                            }

                        }catch (Exception e){
                            Log.e("===face", "Face/index reply could not be read", e);
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }


                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        // Transport errors are only logged, one line per reported object; unlike
                        // an unreadable reply, they show no toast.
                        for (int i = 0; i < objects.length; i++){
                            String msg = objects[i].toString();
                            Log.e("===mo", ""+msg);
                        }
                    }
                })
                .post();
    }
}
