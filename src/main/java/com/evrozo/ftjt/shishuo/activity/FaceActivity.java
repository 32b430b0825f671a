/*
 * Runs a face-verification flow in two network-dependent steps. On creation it posts an order
 * number to the Face/index endpoint and reads face_id, sign and nonceStr from the reply into
 * fields. Only then does it initialise WbCloudFaceVerifySdk with those values, and it starts
 * verification once the SDK login succeeds. The fields carry state from the network callback into
 * the SDK call, so initFaceVerify must not run before initData's success handler has filled
 * faceId, userSign and openApiNonce. Every outcome is reported only through the log.
 */
package com.evrozo.ftjt.shishuo.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.shishuo.R;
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


	private String userId="722";
	//秘钥
	private String keyLicence="YOUR_KEY_LICENCE";
	/**
	 * Built once per activity instance from the user id followed by the current epoch
	 * milliseconds, e.g. "722" and 123456 give "722123456". The same value is sent as order_no and
	 * passed to the SDK, so both sides see one order number.
	 */
	private String agreementNo=userId+System.currentTimeMillis();
	//固定值
	private String openApiAppId="YOUR_APP_ID";
	//固定值 1.0.0
	private String openApiAppVersion="1.0.0";
	//faceId
	private String faceId;
	//签名
	private String userSign;
	//生成的随机数
	private String openApiNonce;

	// 活体检测类型
	private FaceVerifyStatus.Mode verifyMode = FaceVerifyStatus.Mode.ACT;
	private String compareType;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_face);
		initData();
	}

	private void initFaceVerify(){

		Bundle bundle=new Bundle();
		// InputData combines the three values fetched from the server with the fixed app values,
		// in the order the SDK constructor takes them.
		WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(faceId, agreementNo,
				openApiAppId, openApiAppVersion, openApiNonce, userId, userSign, verifyMode, keyLicence);
		bundle.putSerializable("inputData",inputData);
		bundle.putString("compareType", "sourceImage");
		// Verification is started only from onLoginSuccess, so a failed SDK initialisation never
		// reaches startWbFaceVeirifySdk.
		WbCloudFaceVerifySdk.getInstance().initSdk(context, bundle, new WbCloudFaceVeirfyLoginListner() {


			@Override
			public void onLoginSuccess() {
				WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(context,new WbCloudFaceVeirfyResultListener() {

					@Override
					public void onFinish(WbFaceVerifyResult result) {
						// A null result is logged as failure. Only a passed result logs the
						// success line.
						if(result != null) {
							if (result.isSuccess()) {
								Log.e("===face", "a！");
								Log.e("===face", "刷脸成功！");
							}else {
								Log.e("===face", "b！");
							}
						}else {
							Log.e("===face", "刷脸失败！");
						}
					}
				});

			}

			@Override
			public void onLoginFailed(WbFaceError error) {

				// The error's code, description, reason and domain are logged in turn, and nothing
				// is shown to the user.
				Log.e("===face", error.getCode());
				Log.e("===face", error.getDesc());
				Log.e("===face", error.getReason());
				Log.e("===face", error.getDomain());

			}
		});

	}

	//face_id  nonceStr  sign
	private void initData() {

		Log.e("====agreementNo",agreementNo);
		new HttpBuilder("Face/index")
				.isConnected(context)
				.params("order_no",agreementNo)
				.success(new Success() {
					@Override
					public void Success(String model) {
						try {
							JSONObject jsonObject = new JSONObject(model);
							// Only a reply whose "code" reads "1" continues; any other code ends
							// the flow silently with no toast.
							if(jsonObject.getString("code").equals("1")){
								// getString returns the nested "data" value as text, which is then
								// parsed again; a missing key throws JSONException and lands in
								// the catch below.
								String data_str = jsonObject.getString("data");
								JSONObject data = new JSONObject(data_str);
								faceId = data.getString("face_id");
								userSign = data.getString("sign");
								openApiNonce = data.getString("nonceStr");
								Log.e("====face_id",faceId);
								Log.e("====openApiNonce",openApiNonce);
								// Called only after all three fields have been assigned from this
								// reply.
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
					public void Error(Object... messages) {

						// Each error message is logged through its toString; no dialog or toast is
						// shown on this path.
						for (int i = 0; i < messages.length; i++) {
							String mo = messages[i].toString();
							Log.e("===mo", "" + mo);
						}
					}
				})
				.post();
	}
}
