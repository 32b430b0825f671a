/*
 * Runs a face verification through WbCloudFaceVerifySdk as soon as the screen opens. onCreate
 * calls initData, which posts the order number to Face/index. When the reply's code is "1",
 * initData stores the face id, sign and nonce from the nested data object and only then calls
 * initFaceVerify. initFaceVerify packs those values with the fixed app fields into an InputData
 * bundle, logs in through initSdk, and starts verification from the login-success callback. Every
 * outcome is only written to the log, and a reply whose code is not "1" ends the flow without any
 * log line.
 */
package com.evrozo.ftjt.clrl.activity;

import android.os.Bundle;
import android.util.Log;

import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.clrl.R;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;

import org.json.JSONObject;

public class FaceActivity extends BaseActivity
{
    /**
     * Declared before agreementNo, so it is already set when agreementNo's initializer puts it in
     * front of the current time in milliseconds; this gives each instance its own order number.
     */
    private String userId = "722";
    private String keyLicence = "YOUR_KEY_LICENCE";
    private String compareType;

    /**
     * Filled from the Face/index reply, together with userSign and openApiNonce; all three stay
     * null until that reply arrives, so initFaceVerify must not run before it.
     */
    private String faceId;
    //商户订单号，每次刷脸不可重复
    private String agreementNo = userId + System.currentTimeMillis();

    private String openApiAppId = "YOUR_OPEN_API_APP_ID";
    private String openApiAppVersion = "1.0.0";
    private String openApiNonce;
    private String userSign;

    private FaceVerifyStatus.Mode verifyMode = FaceVerifyStatus.Mode.ACT;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face);
        initData();
    }

    /**
     * 刷脸接入
     */
    private void initFaceVerify()
    {
        Bundle data = new Bundle();
        // InputData receives the field values as they are at this call, so reassigning faceId or
        // the nonce afterwards does not reach this verification.
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(faceId, agreementNo, openApiAppId, openApiAppVersion, openApiNonce, userId, userSign, verifyMode, keyLicence);
        data.putSerializable("inputData", inputData);
        data.putString("compareType", "sourceImage");
        // Verification is started from onLoginSuccess, so it runs only after initSdk reports a
        // successful login; a failed login goes to onLoginFailed and nothing further runs.
        WbCloudFaceVerifySdk.getInstance().initSdk(context, data, new WbCloudFaceVeirfyLoginListner()
        {
            @Override
            public void onLoginSuccess()
            {
                WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(context, new WbCloudFaceVeirfyResultListener()
                {
                    @Override
                    public void onFinish(WbFaceVerifyResult wbFaceVerifyResult)
                    {
                        // A null result and a result whose isSuccess is false are logged
                        // separately, and neither leads to a retry.
                        if (wbFaceVerifyResult != null)
                        {
                            if ((wbFaceVerifyResult).isSuccess())
                            {
                                Log.e("===face","a！");
                                Log.e("===face","刷脸成功！");
                            } else
                            {
                                Log.e("===face","b！");
                            }
                        } else
                        {
                            Log.e("===face","刷脸失败！");
                        }
                    }
                });
            }

            @Override
            public void onLoginFailed(WbFaceError wbFaceError)
            {
                // All four parts of the login error are logged one after another under the same
                // tag.
                Log.e("===face",wbFaceError.getCode());
                Log.e("===face",wbFaceError.getDesc());
                Log.e("===face",wbFaceError.getReason());
                Log.e("===face",wbFaceError.getDomain());
            }
        });

    }

    private void initData()
    {
        Log.e("====agreementNo",agreementNo);
        //登录人脸识别
        new HttpBuilder("Face/index")
                .isConnected(context)
                .params("order_no",agreementNo)
                .success(new Success()
                {
                    @Override
                    public void Success(String model)
                    {
                        // Any parse error or missing key is logged here, and verification does
                        // not start.
                        try
                        {
                            JSONObject jsonObject = new JSONObject(model);
                            // Only code "1" moves on to verification; any other code is dropped
                            // without logging.
                            if (jsonObject.getString("code").equals("1"))
                            {
                                // The data value is read as text and parsed a second time, so it
                                // must hold JSON object text; a missing face_id, sign or nonceStr
                                // throws and lands in the catch below.
                                String data_str=jsonObject.getString("data");
                                JSONObject data=new JSONObject(data_str);

                                faceId=data.getString("face_id");
                                userSign=data.getString("sign");
                                openApiNonce=data.getString("nonceStr");

                                Log.e("====face_id",faceId);
                                Log.e("====openApiNonce",openApiNonce);
                                initFaceVerify();

                            }
                        }
                        catch (Exception e)
                        {
                            Log.e("===face", "Face/index", e);
                        }

                    }
                }).error(new com.sunshine.retrofit.interfaces.Error()
        {
            @Override
            public void Error(Object... objects)
            {

                // Each error argument is logged on its own line through its toString.
                for (int i = 0; i < objects.length; i++)
                {
                    String obj = objects[i].toString();
                    Log.e("===mo", "" + obj);

                }
            }
        }).post();
    }
}
