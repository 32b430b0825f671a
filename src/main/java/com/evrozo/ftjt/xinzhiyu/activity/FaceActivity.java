/*
 * Runs a face-verification session for a single order. On creation, initData posts the order
 * number to "Face/index". When the reply has code "1", it stores the face id, sign and nonce from
 * the reply's data object and calls initFaceVerify. initFaceVerify hands those values, plus fixed
 * app and user fields, to the face-verification SDK. After the SDK reports a successful login,
 * verification starts and its outcome is only written to the log. initFaceVerify relies on
 * initData having filled faceId, userSign and openApiNonce first.
 */
package com.evrozo.ftjt.xinzhiyu.activity;

import android.os.Bundle;
import android.util.Log;

import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.xinzhiyu.R;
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
    /**
     * Built once, when the instance is constructed, by joining userId and the current time in
     * milliseconds as text. For example, userId "722" and a time of 123456 give "722123456". The
     * same value is sent to the server and passed to the SDK.
     */
    private String agreementNo = userId+ System.currentTimeMillis();//订单号

    private String userSign;/*服务器返回的签名*/
    private String openApiAppId = "YOUR_APP_ID";
    private String openApiAppVersion = "1.0.0";
    private String openApiNonce;/*服务器返回的随机数*/


    /**
     * The verification mode passed into InputData for every session.
     */
    private FaceVerifyStatus.Mode verifyMode = FaceVerifyStatus.Mode.ACT;

    private String faceId;
    private String compareType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face);
        initData();
    }

    /**
     * Packs all session fields into one InputData under the key "inputData". startWbFaceVeirifySdk
     * is called only from onLoginSuccess because the SDK must finish initSdk's login before a
     * verification can run.
     */
    private void initFaceVerify(){
        Bundle data = new Bundle();
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(
                faceId,
                agreementNo,
                openApiAppId,
                openApiAppVersion,
                openApiNonce,
                userId,
                userSign,
                verifyMode,
                keyLicence
        );
        data.putSerializable("inputData",inputData);
        // The bundle always gets "sourceImage" here; the compareType field is not read.
        data.putString("compareType", "sourceImage");
        WbCloudFaceVerifySdk.getInstance().initSdk(context, data, new WbCloudFaceVeirfyLoginListner() {
            @Override
            public void onLoginSuccess() {
              WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(context, new WbCloudFaceVeirfyResultListener() {
                  @Override
                  public void onFinish(WbFaceVerifyResult wbFaceVerifyResult) {
                      // The success message is logged only when isSuccess returns true; a null
                      // result reaches the failure log.
                      if (wbFaceVerifyResult != null) {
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
                // A login failure only logs the four error fields; the screen is left as it is and
                // nothing is retried.
                Log.e("===face",wbFaceError.getCode());
                Log.e("===face",wbFaceError.getDesc());
                Log.e("===face",wbFaceError.getReason());
                Log.e("===face",wbFaceError.getDomain());
            }
        });
    }

    /**
     * The order_no sent here must match the agreementNo later placed in InputData, so both read
     * the same field.
     */
    private void initData() {
        Log.e("====agreementNo", agreementNo);
        new HttpBuilder("Face/index")
                .isConnected(context)
                .params("order_no", agreementNo)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        JSONObject jsonObject = null;
                        // Any parse error or missing key is logged here, and initFaceVerify is
                        // then not called.
                        try {
                            jsonObject = new JSONObject(model);
                            // Any code other than "1" falls through silently, so the SDK is never
                            // started. The data value is read as text and then parsed again as its
                            // own object.
                            if (jsonObject.getString("code").equals("1")) {
                                String data_str = jsonObject.getString("data");
                                JSONObject data = new JSONObject(data_str);
                                faceId = data.getString("face_id");
                                userSign = data.getString("sign");
                                openApiNonce = data.getString("nonceStr");

                                Log.e("====face_id", faceId);
                                Log.e("====openApiNonce", openApiNonce);
                                initFaceVerify();
                            }
                        } catch (Exception e) {
                            Log.e("===face", "Face/index reply could not be read", e);
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        String errorCode;
                        // Each error argument is logged separately through its toString form.
                        for (int i = 0; i < objects.length; i++) {
                            errorCode = objects[i].toString();
                            Log.e("===mo",""+errorCode);
                        }

                    }
                })
                .post();
    }
}
