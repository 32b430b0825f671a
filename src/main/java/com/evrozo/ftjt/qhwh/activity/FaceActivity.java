/*
 * Runs a remote face check for one order. On create, initData posts the order number to
 * Face/index. A reply whose code is "1" fills faceId, userSign and openApiNonce, and then
 * initFaceVerify is called. initFaceVerify packs those values with the fixed app fields into the
 * SDK's InputData and initialises the verification SDK. It starts the face scan only after the
 * SDK's login callback succeeds. Login failures and scan outcomes are only logged, so nothing is
 * shown to the user from this class.
 */
package com.evrozo.ftjt.qhwh.activity;

import android.os.Bundle;
import android.util.Log;

import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Error;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.qhwh.R;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;

import org.json.JSONObject;

public class FaceActivity extends BaseActivity {
    /**
     * Set from face_id in the Face/index reply and null until a reply with code "1" arrives.
     * userSign and openApiNonce follow the same rule.
     */
    private String faceId;
    private String userSign;
    private String openApiNonce;
    private String userId = "722";
    private String keyLicence ="YOUR_KEY_LICENCE";
    /**
     * Built once per activity instance from userId and the clock. For example, "722" plus
     * 1234567890123 gives "7221234567890123". The same value is sent as order_no and passed to the
     * SDK, so both refer to one order.
     */
    private String agreementNo = userId+System.currentTimeMillis(); //订单号
    private String openApiAppId = "YOUR_APP_ID";
    private String openApiAppVersion = "1.0.0";
    private String compareType;
    /**
     * Passed unchanged into InputData as the verification mode.
     */
    private FaceVerifyStatus.Mode verifyMode = FaceVerifyStatus.Mode.ACT;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face);
        initData();
    }

    /**
     * Must run only after initData has set faceId, userSign and openApiNonce, because InputData
     * takes their values as they are at this moment.
     */
    private void initFaceVerify() {
        Bundle data = new Bundle();
         WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(faceId, agreementNo, openApiAppId, openApiAppVersion,
                 openApiNonce, userId, userSign, verifyMode, keyLicence);


        // The SDK receives its inputs through this Bundle under the keys inputData and
        // compareType. InputData must be Serializable to be stored with putSerializable.
        data.putSerializable("inputData", inputData);
        data.putString("compareType", "sourceImage");
        WbCloudFaceVerifySdk.getInstance().initSdk(context, data, new WbCloudFaceVeirfyLoginListner() {
            @Override
            public void onLoginSuccess() {
                // The scan is started only from inside onLoginSuccess, so it never begins before
                // the SDK has accepted the login.
                WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(context, new WbCloudFaceVeirfyResultListener() {
                    @Override
                    public void onFinish(WbFaceVerifyResult wbFaceVerifyResult) {
                        // A null result takes the failure log. A successful result logs a and the
                        // success text; any other non-null result logs b.
                        if (wbFaceVerifyResult != null) {
                            if (wbFaceVerifyResult.isSuccess()) {;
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
                    // Code, description, reason and domain are each logged on their own line. The
                    // flow ends here, with no retry and no scan.
                    Log.e("===face",wbFaceError.getCode());
                Log.e("===face",wbFaceError.getDesc());
                Log.e("===face",wbFaceError.getReason());
                Log.e("===face",wbFaceError.getDomain());

            }
        });


    }

    /**
     * Verification starts only from this success callback, and only when code is "1". Any parse
     * exception is logged, and nothing starts.
     */
    private void initData() {
        Log.e("====agreementNo",agreementNo);
        // The order number goes out as order_no in a POST. The reply is handled in the Success
        // callback below.
        new HttpBuilder("Face/index").isConnected(context).params("order_no", agreementNo).
                success(new Success() {
                    @Override
                    public void Success(String model) {
                    try {
                        JSONObject jsonObject = new JSONObject(model);
                        // getString throws if code is absent, and that case lands in the catch
                        // below. Any code other than "1" is dropped without a log.
                        if (jsonObject.getString("code").equals("1")) {
                            // data is read as text and parsed a second time, so this works whether
                            // the server sends a nested object or a JSON-encoded string.
                            String data_str = jsonObject.getString("data");
                            JSONObject data = new JSONObject(data_str);
                            faceId=data.getString("face_id");
                            userSign=data.getString("sign");
                            openApiNonce=data.getString("nonceStr");
                            Log.e("====face_id",faceId);
                            Log.e("====openApiNonce",openApiNonce);
                            initFaceVerify();

                        }

                    } catch (Exception e) {
                        Log.e("===face", "Face/index reply could not be read", e);

                    }
                    }
                }).error(new Error() {
            @Override
            public void Error(Object... values) {
                // Every value passed to the error callback is logged through toString. No message
                // reaches the user.
                for (int i = 0; i < values.length; i++) {
                    String as = values[i].toString();
                    Log.e("===mo",""+as);

                }
            }
        }).post();
    }
}
