/*
 * Runs a face-verification flow for one order number. On creation, initData posts the order number
 * to "Face/index". When the reply's code is "1", the callback copies face id, sign and nonce from
 * the reply's data into fields and calls initFaceVerify. initFaceVerify hands those fields and the
 * fixed settings to the SDK, and starts verification only after the SDK login succeeds. The
 * outcome is only logged. initFaceVerify must not run before the reply arrives, because the three
 * fields are still null until then.
 */
package com.evrozo.ftjt.qcbc.activity;

import android.os.Bundle;
import android.util.Log;

import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.qcbc.R;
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
	 * Built once per activity instance. The same value is sent to the server in initData and
	 * passed to the SDK as the agreement number, so both sides refer to one order.
	 */
	private String agreementNo = "722" + System.currentTimeMillis();
	// 注册的appId
	private String openApiAppId = "YOUR_APP_ID";
	// 注册的openApiAppVersion，小版本
	private String openApiAppVersion = "1.0.0";
	// 参考sdk文档，选择合适的活体检测模式，建议
	private FaceVerifyStatus.Mode verifyMode = FaceVerifyStatus.Mode.ACT;

	/**
	 * faceId, userSign and openApiNonce are filled only by the Face/index success callback and
	 * stay null before it runs.
	 */
	private String faceId, userSign, openApiNonce, compareType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_face);

		initData();
	}

	private void initFaceVerify() {
		Bundle data = new Bundle();

		// The argument order must match the SDK's InputData constructor.
		WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(
				faceId,agreementNo,openApiAppId,openApiAppVersion,openApiNonce,userId,userSign,verifyMode,keyLicence);

		data.putSerializable("inputData", inputData);
		data.putString("compareType", "sourceImage");

		// The SDK is started only inside onLoginSuccess. If initSdk reports a failure, the four
		// error fields are logged and verification never starts.
		WbCloudFaceVerifySdk.getInstance().initSdk(context, data, new WbCloudFaceVeirfyLoginListner() {
			@Override
			public void onLoginSuccess() {
				//刷脸参数初始化成功，拉起刷脸SDK
				WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(context, new WbCloudFaceVeirfyResultListener() {
					@Override
					public void onFinish(WbFaceVerifyResult result) {
						// A null result and a result whose isSuccess is false are logged
						// separately.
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
				Log.e("===face",error.getCode());
				Log.e("===face",error.getDesc());
				Log.e("===face",error.getReason());
				Log.e("===face",error.getDomain());
			}
		});
	}

	private void initData(){
		Log.e("====agreementNo",agreementNo);
		new HttpBuilder("Face/index")
				.isConnected(context)
				.params("order_no",agreementNo)
				.success(new Success() {
					@Override
					public void Success(String model) {
						try {
							JSONObject jsonObject = new JSONObject(model);
							// JSONObject.getString turns a numeric code into a string, so both 1
							// and "1" in the reply pass this check. Any missing key throws and
							// lands in the catch below.
							if (jsonObject.getString("code").equals("1")){
								// data is read as a string and parsed again. That works whether
								// the server sends a nested object or a JSON-encoded string.
								String data_str = jsonObject.getString("data");
								JSONObject data = new JSONObject(data_str);
								faceId = data.getString("face_id");
								userSign = data.getString("sign");
								openApiNonce = data.getString("nonceStr");
								Log.e("====face_id",faceId);
								Log.e("====openApiNonce",openApiNonce);

								initFaceVerify();
							}

						} catch (Exception e) {
							Log.e("===face", "Face/index reply could not be read", e);
						}
					}
				})
				.error(new com.sunshine.retrofit.interfaces.Error() {
					@Override
					public void Error(Object... obj) {
						// The error callback gets any number of objects. Each one is logged by its
						// toString.
						for (int i = 0;i<obj.length;i++){
							String mo = obj[i].toString();
							Log.e("===mo",mo + "");
						}
					}
				})
				.post();
	}
}
