/*
 * Runs a face-verification flow. onCreate calls initData, which posts the order number to
 * Face/index, reads face_id, sign and nonceStr from the reply into fields, and only then calls
 * initFaceVerify. initFaceVerify packs those fields and the fixed app settings into a Bundle, logs
 * in to the verification SDK, and starts the face screen once login succeeds. Results and login
 * errors are only written to the log. The SDK is never started before the reply has filled faceId,
 * userSign and openApiNonce, because initFaceVerify is reached only from the success callback.
 */
package com.evrozo.ftjt.ywjy.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.ywjy.R;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;

import org.json.JSONObject;

/**
 * The fields hold state shared by initData and initFaceVerify. faceId, userSign and openApiNonce
 * stay null until the Face/index reply arrives. agreementNo is fixed when the instance is created,
 * by appending the current millisecond time to a constant prefix, so the server and the SDK both
 * receive the same order number.
 */
public class FaceActivity extends BaseActivity {
    /**
     * 用户id
     */
    private String userId = "722";

    /**
     * 刷脸授权签名
     */
    private String userSign;

    /**
     * SDK授权licence
     */
    private String keyLicence = "YOUR_KEY_LICENCE";

    /**
     * 订单号
     */
    private String agreementNo = "722" + System.currentTimeMillis();

    /**
     * 忽略
     */
    private String compareType;

    /**
     * 刷脸id
     */
    private String faceId;

    /**
     * 开放API应用ID
     */
    private String openApiAppId = "YOUR_APP_ID";

    /**
     * 开放API应用版本
     */
    private String openApiAppVersion = "1.0.0";

    /**
     * 开放API 随机数
     */
    private String openApiNonce;

    /**
     * 刷脸模式 默认ACT模式
     */
    private FaceVerifyStatus.Mode verifyMode = FaceVerifyStatus.Mode.ACT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face);
        // initData is asynchronous, so onCreate returns before the SDK has been started.
        initData();
    }

    /**
     * 初始化方法获取 授权 sign login 以及拉起刷脸activity
     */
    private void initFaceVerify(){
        // 创建一个Bundle,然后往里面放入值

        Bundle data = new Bundle();

        // 创建输入参数类

        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(
                faceId,
                agreementNo,
                openApiAppId,
                openApiAppVersion,
                openApiNonce,
                userId,
                userSign,
                verifyMode,
                keyLicence);
        // 存入数据

        data.putSerializable("inputData", inputData);
        // The literal "sourceImage" is passed under "compareType" in the same Bundle that carries
        // the serialized InputData, and both go to initSdk together.
        data.putString("compareType", "sourceImage");

        // 初始化, 调用SDK 登录

        WbCloudFaceVerifySdk.getInstance().initSdk(context, data, new WbCloudFaceVeirfyLoginListner() {
            // Verification is started only from here, so a failed login never opens the face
            // screen.
            @Override
            public void onLoginSuccess() {
                // 登录成功, 开启刷脸
                WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(context, new WbCloudFaceVeirfyResultListener() {
                    @Override
                    public void onFinish(WbFaceVerifyResult wbFaceVerifyResult) {
                        // A null result is logged as a failed verification, which is a separate
                        // case from a result whose isSuccess is false.
                        if (wbFaceVerifyResult != null) {
                            if (wbFaceVerifyResult.isSuccess()) {
                                Log.e("===face","a！");
                                Log.e("===face","刷脸成功！");
                            } else {
                                Log.e("===face","b！");
                            }

                        } else {
                            Log.e("===face","刷脸失败！");

                            // 刷脸异常
                        }
                    }
                });
            }

            @Override
            public void onLoginFailed(WbFaceError wbFaceError) {
                // A login failure only logs the error's code, description, reason and domain;
                // nothing is shown to the user and no retry is made.
                Log.e("===face",wbFaceError.getCode());
                Log.e("===face",wbFaceError.getDesc());
                Log.e("===face",wbFaceError.getReason());
                Log.e("===face",wbFaceError.getDomain());
            }
        });
    }

    /**
     * 获取用户签名的地方
     */
    private void initData() {
        Log.e("====agreementNo",agreementNo);
        // The order number goes out as order_no, the same value later given to the SDK.
        new HttpBuilder("Face/index").isConnected(context).params("order_no",agreementNo).success(new Success() {
            @Override
            public void Success(String model) {
                try {
                    JSONObject jsonObject = new JSONObject(model);
                    // Only code "1" continues; any other code is silently ignored and leaves the
                    // SDK unstarted. A missing key makes getString throw, which lands in the catch
                    // below.
                    if (jsonObject.getString("code").equals("1")){
                        // data is read as a string and parsed a second time, so it must be JSON
                        // text or a nested object whose string form is JSON.
                        String data_str = jsonObject.getString("data");
                        JSONObject data = new JSONObject(data_str);
                        faceId = data.getString("face_id");
                        userSign = data.getString("sign");
                        openApiNonce = data.getString("nonceStr");
                        Log.e("====face_id",faceId);
                        Log.e("====openApiNonce",openApiNonce);
                        // Reached only after all three values are set, because a missing key would
                        // have thrown before this point.
                        initFaceVerify();
                    }
                }catch (Exception e){
                    // Any failure to read the reply, such as a body that is not JSON or a missing
                    // key, is logged with its stack trace and reported with a short toast.
                    Log.e("===face", "Face/index reply could not be read", e);
                    Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                }
            }
        }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... messages) {
                // A network error only logs each message's string form; unlike the parse-failure
                // path, no toast is shown.
                for (int i = 0; i < messages.length; i++) {
                    String as= messages[i].toString();
                    Log.e("===mo",""+as);
                }
            }
        }).post();
    }
}
