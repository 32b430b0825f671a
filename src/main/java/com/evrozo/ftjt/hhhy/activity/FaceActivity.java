/*
 * Shows a face-verification screen: onCreate calls initData, which posts this screen's order
 * number to "Face/index". When the reply's code is "1", initData copies face_id, sign and nonceStr
 * from it into the fields and then calls initFaceVerify. initFaceVerify packs those fields with
 * the fixed app values into the SDK's input Bundle, logs in to the SDK, and starts verification
 * only after login succeeds. Every outcome, whether success, failure, login error or network
 * error, is only logged.
 */
package com.evrozo.ftjt.hhhy.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.hhhy.R;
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

    private String userSign;
    /**
     * Built once, when the instance's fields are set up, as userId followed by the millisecond
     * clock; with a clock value of 123 this gives "722123". The same string goes to the server as
     * order_no and to the SDK in InputData, so both see one order number.
     */
    private String agreementNo = userId+System.currentTimeMillis();//合作方订单号
    private String compareType;
    private String faceId;
    private String openApiAppId = "YOUR_APP_ID";      //合作方appId
    private String openApiAppVersion = "1.0.0";  //合作方申请的版本号
    private String openApiNonce;
    /**
     * Passed to the SDK through InputData.
     */
    private FaceVerifyStatus.Mode verifyMode = FaceVerifyStatus.Mode.ACT;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face);
        initData();

    }

    /**
     * Reads faceId, userSign and openApiNonce, so it must run only after initData's success
     * callback has filled them; before that they are still null.
     */
    private void initFaceVerify() {
        final Bundle data = new Bundle();

        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(
                faceId,agreementNo,openApiAppId,openApiAppVersion,
                openApiNonce,userId,userSign,verifyMode,keyLicence);

        // The SDK reads its input from this Bundle under the keys "inputData" and "compareType".
        data.putSerializable("inputData",inputData);  //业务流程的输入参数
        data.putString("compareType",  "sourceImage"); //云端比对类型

        /*
                  传入参数，启动刷脸界面,第一个入参为activity的context,第三个入参为回调
                 */
        WbCloudFaceVerifySdk.getInstance().initSdk(context, data, new WbCloudFaceVeirfyLoginListner() {
            @Override
            public void onLoginSuccess() {
                // Verification starts only from the login-success callback; on login failure
                // nothing is started, and only the error's code, description, reason and domain
                // are logged.
                WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(context, new WbCloudFaceVeirfyResultListener() {
                    @Override
                    public void onFinish(WbFaceVerifyResult wbFaceVerifyResult) {
                        // A null result and an unsuccessful result both end in a log line only; no
                        // branch changes any UI or state.
                        if(wbFaceVerifyResult!=null){
                            if(wbFaceVerifyResult.isSuccess()){
                                Log.e("===face","a！");
                                Log.e("===face","刷脸成功！");
                            }else {
                                Log.e("===face","b！");
                            }
                        }else {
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
     * Runs once from onCreate; the network reply, not this method, triggers the SDK steps.
     */
    private void initData() {
        Log.e("====agreementNo", agreementNo);
        new HttpBuilder("Face/index")
                .isConnected(context)
                .params("order_no", agreementNo)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try{
                            JSONObject jsonObject = new JSONObject(model);
                            // Only code "1" starts verification. Any other code, a missing key or
                            // bad JSON throws or falls through, and the exception is logged, so
                            // nothing starts.
                            if (jsonObject.getString("code").equals("1")){
                                // The "data" value is read as a string and then parsed as its own
                                // JSON object holding face_id, sign and nonceStr.
                                String data_str = jsonObject.getString("data");
                                JSONObject data = new JSONObject(data_str);
                                faceId = data.getString("face_id");
                                userSign = data.getString("sign");
                                openApiNonce = data.getString("nonceStr");
                                Log.e("====face_id", faceId);
                                Log.e("====openApiNonce", openApiNonce);
                                // Called last, after the three fields are set just above, so the
                                // SDK gets this reply's values.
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
                    public void Error(Object... mo) {
                        // Logs each error argument in turn; there is no toast or retry, so the
                        // screen stays as it was.
                        for (int i = 0; i <mo.length ; i++) {
                            String s = mo[i].toString();
                            Log.e("===mo",""+s);
                        }
                    }
                })
                .post();
    }
}
