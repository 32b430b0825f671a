/*
 * Runs a cloud face verification for one order, using values the server issues for that order. On
 * creation it posts the order number to "Face/index". When the reply's code is "1", it copies
 * face_id, sign and nonceStr from the reply's data object into fields and only then calls
 * initFaceVerify. initFaceVerify bundles those fields with the fixed app id, version, user id,
 * mode and licence, and initialises the WebBank face SDK. It opens the verify screen only from the
 * SDK's login-success callback. Every outcome, success or failure, is only written to the log.
 */
package com.evrozo.ftjt.zcjy.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.zcjy.R;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;

import org.json.JSONObject;

public class FaceActivity extends BaseActivity {
    private String userId = "722";//传用户id，非必填
    private String keyLicence = "YOUR_KEY_LICENCE";//在微众银行进行登记注册时系统生成的 key licence。必填
    /**
     * Built once per activity instance from "722" and the current time in milliseconds, so each
     * screen opening gets a new number. The same value is sent as order_no to the server and as
     * the SDK's orderNo, which ties the server's reply to this verification session.
     */
    private String agreementNo = "722"+System.currentTimeMillis();//用户唯一标识ID，业务流程ID(开发者可自定义，最好区别于userId)，非必填。
    private FaceVerifyStatus.Mode verifyMode = FaceVerifyStatus.Mode.ACT;// 业务类型
    /**
     * faceId, openApiNonce and userSign stay null until initData's success callback fills them
     * from the server reply.
     */
    private String faceId;
    private String openApiAppId="YOUR_APP_ID";
    private String openApiAppVersion="1.0.0";
    private String openApiNonce;
    private String userSign;// 签名
    private String compareType;//硬凭证验证方式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face);
        initData();
    }

    /**
     * Precondition: faceId, openApiNonce and userSign must already be set from the Face/index
     * reply. That is why this method is called only from initData's success branch, after the
     * three assignments.
     */
    private void initFaceVerify() {
        // 准备SDK界面初始化参数
        Bundle data = new Bundle();
        // 请求流水号
        String orderNo = agreementNo;
        // 构造inputData
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(faceId, orderNo, openApiAppId,
            openApiAppVersion, openApiNonce, userId, userSign, verifyMode, keyLicence);

        //传入人脸识别界面的初始化参数
        data.putSerializable("inputData", inputData);
        //硬凭证验证方式，传入"sourceImage"
        data.putString("compareType", "sourceImage");

        // The verify screen is started inside onLoginSuccess, so it opens only after the SDK
        // reports that initialisation succeeded. On login failure the error's code, description,
        // reason and domain are logged and no screen is shown.
        WbCloudFaceVerifySdk.getInstance().initSdk(context,data, new WbCloudFaceVeirfyLoginListner() {
            @Override
            public void onLoginSuccess() {
                // 成功初始化SDK界面后，调用WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk()进行切换界面逻辑
                WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(context, new
                    WbCloudFaceVeirfyResultListener() {

                    @Override
                    public void onFinish(WbFaceVerifyResult wbFaceVerifyResult) {
                        // A null result is handled as its own failure branch, separate from a
                        // non-null result whose isSuccess() is false.
                        if (wbFaceVerifyResult != null) {
                            if (wbFaceVerifyResult.isSuccess()) {
                                Log.e("===face","a！");
                                Log.e("===face","刷脸成功！");
                            } else {
                                Log.e("===face","b！");
                            }
                        } else {
                            // 在传入WbCloudFaceVeirfyResultListener返回为null
                            Log.e("===face","刷脸失败！");
                        }
                    }
                });
            }

            @Override
            public void onLoginFailed(WbFaceError wbFaceError) {
                Log.e("===face",wbFaceError.getCode());
                Log.e("===face",wbFaceError.getDesc());
                Log.e("===face",wbFaceError.getReason());
                Log.e("===face",wbFaceError.getDomain());
            }
        });
    }

    /**
     * Starts the whole flow. It fetches the per-order verification values, and the SDK is
     * initialised only if they arrive.
     */
    private void initData() {
        Log.e("====agreementNo",agreementNo);
        new HttpBuilder("Face/index")
                .isConnected(context)
                .params("order_no", agreementNo)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            // getString turns a numeric code into text, so both 1 and "1" pass
                            // this check. Any other code ends the flow silently, with no toast and
                            // no SDK start.
                            if (jsonObject.getString("code").equals("1")){
                                // The data field is read as text and parsed again. This needs the
                                // text to be a JSON object, whether the reply holds the object
                                // itself or a string containing one.
                                String data = jsonObject.getString("data");
                                JSONObject object = new JSONObject(data);
                                faceId = object.getString("face_id");
                                userSign = object.getString("sign");
                                openApiNonce = object.getString("nonceStr");
                                Log.e("====face_id",faceId);
                                Log.e("====openApiNonce",openApiNonce);
                                initFaceVerify();
                            }
                        } catch (Exception e) {
                            Log.e("===face", "Face/index reply could not be read", e);
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        // Request failures only log each value the error callback passes. The user
                        // gets no message.
                        for (int n = 0; n < values.length; n++) {
                            String as = values[n].toString();
                            Log.e("===mo", "" + as);
                        }
                    }
                })
                .post();
    }
}
