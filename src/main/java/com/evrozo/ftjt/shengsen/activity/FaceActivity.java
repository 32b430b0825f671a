/*
 * Requests face-verification parameters from the server for a newly built order number, then runs
 * the WbCloudFaceVerifySdk check with them. onCreate sets the app id, version, licence and ACT
 * mode, builds agreementNo and calls initData, which posts that number to "Face/index". When the
 * reply has code "1", initData stores faceId, userSign and openApiNonce in fields and then calls
 * initFaceVerify, so those three fields must be filled before it runs. The SDK must report a
 * successful login before verification starts. Results and login errors are only logged.
 */
package com.evrozo.ftjt.shengsen.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.shengsen.R;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;

import org.json.JSONObject;

public class FaceActivity extends BaseActivity{
    /**
     * Fixed user id passed into InputData as its user argument.
     */
    private String userId =  "722";

    private String keyLicence;

    /**
     * Filled from the server's "nonceStr" in initData; it is null until that reply arrives.
     */
    private String openApiNonce;          //Openapi接口调用的nonce

    /**
     * Filled from the server's "sign" field.
     */
    private String userSign;              //用户userId签名
    /**
     * Filled from the server's "face_id" field.
     */
    private String faceId;                  //当前用户faceid
    /**
     * The same value is sent to the server as order_no and given to the SDK, so both refer to one
     * order.
     */
    private String agreementNo;             //订单号
    private String openApiAppId;          //openapiappid
    private String openApiAppVersion;     //openapiappversion
    private String compareType;             //人脸比对类型


    private FaceVerifyStatus.Mode verifyMode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face);
        openApiAppId = "YOUR_APP_ID";
        openApiAppVersion = "1.0.0";
        keyLicence ="YOUR_KEY_LICENCE";
        // Appends the current epoch milliseconds to "722". For example, 1000 ms gives "7221000",
        // so each launch gets a new number unless two launches fall in the same millisecond.
        agreementNo = "722"+System.currentTimeMillis()+ "";
        verifyMode = FaceVerifyStatus.Mode.ACT;
        // Must follow the assignment of agreementNo, because initData sends it as order_no.
        initData();


    }

    /**
     * Called only from initData's success path, after faceId, userSign and openApiNonce have been
     * set. The InputData arguments are positional, so their order must match the SDK constructor.
     */
    private void initFaceVerify() {
                Bundle data = new Bundle();
                WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(faceId, agreementNo, openApiAppId,
                        openApiAppVersion, openApiNonce, userId, userSign, verifyMode,
                        keyLicence);
                // initSdk reads the verification input under the key "inputData" and the
                // comparison type under "compareType".
                data.putSerializable("inputData", inputData);
                data.putString("compareType",  "sourceImage");

                // Login runs first and reports through this listener. The face screen is started
                // only from onLoginSuccess, so a failed login never opens it.
                WbCloudFaceVerifySdk.getInstance().initSdk(context, data, new WbCloudFaceVeirfyLoginListner() {
                    @Override
                    public void onLoginSuccess() {  //登陆成功后开始刷脸

                        WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(context, new WbCloudFaceVeirfyResultListener() {
                            @Override
                            public void onFinish(WbFaceVerifyResult wbFaceVerifyResult) {
                                // A null result logs "刷脸失败". Any non-null result logs "a" or "b"
                                // depending on isSuccess, and "刷脸成功" only on success.
                                if(wbFaceVerifyResult!= null) {
                                    if (wbFaceVerifyResult.isSuccess()) {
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
                    public void onLoginFailed(WbFaceError wbFaceError) {
                        // The code, description, reason and domain are logged separately, and the
                        // user is shown nothing.
                        Log.e("===face",wbFaceError.getCode());
                        Log.e("===face",wbFaceError.getDesc());
                        Log.e("===face",wbFaceError.getReason());
                        Log.e("===face",wbFaceError.getDomain());
                    }
                });
            }

    private void initData() {
        Log.e("====agreementNo", agreementNo);

        // The request is posted together with an isConnected(context) check on the context.
        new HttpBuilder("Face/index")
                .isConnected(context)
                .params("order_no", agreementNo)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        // Any exception, such as malformed JSON or a missing key, is logged and
                        // shown, and verification is not started.
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            String code = jsonObject.getString("code");
                            // Only code "1" continues. For any other code the fields stay unset
                            // and verification does not start.
                            if(code.equals("1")){
                                String data_str = jsonObject.getString("data");
                                // "data" is read as text and then parsed a second time into its
                                // own JSONObject before its three fields are taken.
                                JSONObject data = new JSONObject(data_str);
                                faceId = data.getString("face_id");
                                userSign = data.getString("sign");
                                openApiNonce = data.getString("nonceStr");
                                Log.e("====face_id", faceId);
                                Log.e("====openApiNonce", openApiNonce);
                                initFaceVerify();
                            }
                        }catch (Exception e){
                            Log.e("===face", "Face/index reply could not be read", e);
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... msg) {
                // Each error argument is logged under "===mo". Nothing is shown to the user and
                // the request is not retried.
                for(int i=0;i<msg.length;i++) {
                    String os = msg[i].toString();
                    Log.e("===mo", "" + os);
                }
            }
        }).post();
    }
}
