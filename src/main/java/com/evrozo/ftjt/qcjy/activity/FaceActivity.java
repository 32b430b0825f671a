/*
 * Runs a face verification in two steps. onCreate calls initData, which posts the order number to
 * Face/index. When the reply's code is "1", initData stores face_id, sign and nonceStr into fields
 * and calls initFaceVerify. initFaceVerify packs those fields with the fixed app settings into the
 * SDK's InputData, initialises the SDK, and starts the verification screen only after login
 * succeeds. Outcomes and errors are only logged, and initFaceVerify depends on initData having
 * filled faceId, userSign and openApiNonce first.
 */
package com.evrozo.ftjt.qcjy.activity;

import android.os.Bundle;
import android.util.Log;

import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.qcjy.R;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;

import org.json.JSONObject;

public class FaceActivity extends BaseActivity {

    private String userId = "722";                                              // 用户ID

    // SDK 鉴权所用的 licence
    private String keyLicence = "YOUR_KEY_LICENCE";

    private String userSign;                                                    // userSign(服务器签名值)
    private String faceId;                                                      // faceId（流水号）
    private String openApiNonce;                                                // 随机数
    private String compareType;                                                 // compareType
    /**
     * Built once per activity instance by joining userId and the current time in milliseconds; for
     * example "722" and 1000 would give "7221000". It relies on userId being declared above it,
     * since Java runs field initialisers in textual order. The same value is sent to the server as
     * order_no and given to the SDK.
     */
    private String agreementNo = userId+System.currentTimeMillis();     // 订单号
    private String openApiAppId = "YOUR_APP_ID";                                                 // OPENAPPID（公众号ID）
    private String openApiAppVersion = "1.0.0";                                 // 公众号版本
    private FaceVerifyStatus.Mode verifyMode = FaceVerifyStatus.Mode.ACT;     // 比对方式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face);

        initData();
    }

    /**
     * 启动微众刷脸服务
     */
    private void initFaceVerify() {
        //先用对应的参数实例化SDK需要使用的数据类 InputData
        Bundle data = new Bundle();
        // Arguments follow the InputData constructor order; faceId, openApiNonce and userSign are
        // still null unless initData's reply has already set them.
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(faceId, agreementNo, openApiAppId, openApiAppVersion, openApiNonce, userId, userSign, verifyMode, keyLicence);
        data.putSerializable("inputData", inputData);
        data.putString("compareType", "sourceImage");
        // Initialisation completes through the listener, so verification is started only from
        // onLoginSuccess and never directly after this call.
        WbCloudFaceVerifySdk.getInstance().initSdk(context, data, new WbCloudFaceVeirfyLoginListner() {

            //SDK 初始化成功后拉起刷脸界面
            @Override
            public void onLoginSuccess() {
                // The outcome arrives in onFinish. A null result, a failed result and a successful
                // one each get their own log line, and nothing else in the activity changes.
                WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(context, new WbCloudFaceVeirfyResultListener() {
                    @Override
                    public void onFinish(WbFaceVerifyResult result) {
                        if (result != null) {
                            if (result.isSuccess()) {
                                Log.e("===face","a！");
                                Log.e("===face","刷脸成功！");
                            } else {
                                Log.e("===face","b！");
                            }
                        } else {
                            Log.e("===face","刷脸失败！");
                        }
                    }
                });
            }

            @Override
            public void onLoginFailed(WbFaceError error) {
                // All four error fields are logged one after another; the user sees no message and
                // the activity stays open.
                Log.e("===face",error.getCode());
                Log.e("===face",error.getDesc());
                Log.e("===face",error.getReason());
                Log.e("===face",error.getDomain());
            }
        });
    }

    private void initData(){
        Log.e("====agreementNo",agreementNo);
        // The reply is read as JSON whose data member is itself a JSON string, which is why data
        // is fetched as a string and parsed a second time below.
        new HttpBuilder("Face/index")
                .isConnected(context)
                .params("order_no",agreementNo)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            // Any code other than "1", or any missing key, leaves verification
                            // unstarted, because the exception is caught and logged below.
                            if (jsonObject.getString("code").equals("1")) {
                                String data_str = jsonObject.getString("data");
                                JSONObject data = new JSONObject(data_str);
                                // These three fields must be set before initFaceVerify runs,
                                // because InputData reads them when it is constructed.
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
                    public void Error(Object... error) {
                        // Each error argument is logged through its toString, one line per
                        // argument.
                        for (int i=0;i<error.length;i++){
                            String  mo =  error[i].toString();
                            Log.e("===mo",mo+"");
                        }
                    }
                })
                .post();
    }
}
