/*
 * Handles WeChat SDK callbacks and turns a successful WeChat login into a stored session. Intents
 * are passed to the SDK's handleIntent, which calls back onReq or onResp on this activity. An
 * authorization response with errCode 0 hands its code to getLessonDetails, which sends it to the
 * server, saves the returned user fields into the USER_INFO preferences and opens MainActivity.
 * Each branch ends by finishing the activity, either directly or in the request callbacks.
 */
package com.evrozo.ftjt.zcjy.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evrozo.ftjt.zcjy.DemoApplication;
import com.evrozo.ftjt.zcjy.MainActivity;
import com.evrozo.ftjt.zcjy.model.LoginInfo;
import com.evrozo.ftjt.zcjy.util.Utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private Context mContext;
	private IWXAPI api;
	/**
	 * Opened on the USER_INFO file; the login success handler writes ACCESS_TOKEN, USER_ID and the
	 * profile fields here, the same file and keys that DemoApplication's Rong token callback
	 * reads.
	 */
	private SharedPreferences sharedPreferences;
	private String TAG = "zhangsan";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Used only by onNewIntent; the intent that launched the activity is handled through
		// DemoApplication.api instead.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		DemoApplication.api.handleIntent(getIntent(), this);

		sharedPreferences = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);

	}

	@Override
	public void onReq(BaseReq baseReq) {

		Log.e(TAG, "onReq: ");

		// Requests sent from WeChat are not acted on; the activity just closes.
		finish();


	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Replaces the stored intent so later getIntent calls see the newest WeChat payload, not
		// the one that first launched the activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onResp(BaseResp baseResp) {
		// Pay responses are inspected and a successful login response is sent to the server; any
		// other response just closes this screen.
		if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

			if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {

				finish();

			} else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {

				Toast.makeText(this, "取消", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
				finish();
			}

		} else if (baseResp instanceof SendAuth.Resp && baseResp.errCode == 0) {
			// The authorization code goes unchanged to the server; finishing is left to the
			// request callbacks.
			getLessonDetails(((SendAuth.Resp) baseResp).code);
		} else {
			finish();
		}

	}

	public void getHomeData(final String code) throws IOException {

		RequestBody formbody = new FormBody.Builder().add("code", code).build();
		// A new client is built on every call and the request is enqueued, so the method returns
		// before the server replies.
		OkHttpClient okHttpClient = new OkHttpClient();
		Request request = new Request.Builder().url("https://app.example/api.php/member/loginwx.html")
				.post(formbody)
				.build();
		Call call = okHttpClient.newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Log.e("http:", "" + e.getMessage());
			}

			@Override
			public void onResponse(Call call, final Response response) throws IOException {
				Log.e("response", "code=" + response.code());
				// Only the status code is logged; closing the response releases it because the
				// body is never read.
				response.close();

			}
		});
	}

	public void getLessonDetails(final String code) {
		// Both the success and the error callback close this dialog first.
		Utils.showProgressDialog(this);
		new HttpBuilder("member/loginwx.html")
				.isConnected(this)
				.params("code", code)
				.success(new Success() {
					@Override
					public void Success(String model) {
						//关闭ProgressDialog
						Utils.closeDialog();
						Gson gson = new Gson();
						LoginInfo loginInfo = gson.fromJson(model, LoginInfo.class);
						// The server code is compared as the string "1"; any other value
						// toasts the server message. The screen closes either way.
						if (loginInfo.getCode().equals("1")){
							SharedPreferences.Editor editor = sharedPreferences.edit();
							editor.putString("ACCESS_TOKEN",loginInfo.getAccess_token());
							editor.putString("USER_ID",loginInfo.getUser_id());
							// The nested user_info object supplies the WeChat profile fields, each
							// stored under an upper-case key of the same name.
							editor.putString("CITY",loginInfo.getUser_info().getCity());
							editor.putString("COUNTRY",loginInfo.getUser_info().getCountry());
							editor.putString("HEADIMGURL",loginInfo.getUser_info().getHeadimgurl());
							editor.putString("LANGUAGE",loginInfo.getUser_info().getLanguage());
							editor.putString("NICKNAME",loginInfo.getUser_info().getNickname());
							editor.putString("OPENID",loginInfo.getUser_info().getOpenid());
							editor.putString("PROVINCE",loginInfo.getUser_info().getProvince());
							editor.putString("SEX",loginInfo.getUser_info().getSex());
							editor.putString("UNIONID",loginInfo.getUser_info().getUnionid());
							// commit writes synchronously, so the values are saved before
							// MainActivity is started and can read them.
							editor.commit();
							Intent intent = new Intent();
							intent.setClass(WXEntryActivity.this,MainActivity.class);
							startActivity(intent);
						}else {
							Toast.makeText(WXEntryActivity.this, ""+loginInfo.getMsg(), Toast.LENGTH_SHORT).show();
						}
						// Runs in both branches, so this activity never stays open behind
						// MainActivity.
						finish();

					}
				})
				.error(new com.sunshine.retrofit.interfaces.Error() {
					@Override
					public void Error(Object... model) {
						Utils.closeDialog();
						Toast.makeText(WXEntryActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
						// finish only schedules the close, so the loop below still logs every
						// error argument.
						finish();
						for (int i = 0; i < model.length; i++) {
							String string = model[i].toString();
							Log.d("zhangsan", "" + string);
						}
					}
				})
				.get();
	}
}
