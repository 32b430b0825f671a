/*
 * Handles the results WeChat delivers to this app and turns a successful authorization into an app
 * login. The launching intent goes to the shared WeChat API on DemoApplication, and later intents
 * go to this activity's own instance. Either way the SDK calls back onReq or onResp. A successful
 * authorization response passes its code to getLessonDetails. That method posts the code to the
 * server, stores the returned profile and tokens in the USER_INFO preferences, opens MainActivity
 * and closes this screen. Every other path ends by calling finish.
 */
package com.evrozo.ftjt.ysyd.wxapi;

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
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evrozo.ftjt.ysyd.DemoApplication;
import com.evrozo.ftjt.ysyd.MainActivity;
import com.evrozo.ftjt.ysyd.model.LoginInfo;
import com.evrozo.ftjt.ysyd.util.Utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	private String TAG ="张三";
	private Context mContext;
	private IWXAPI api;
	private SharedPreferences sharedPreferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// This instance only serves onNewIntent; the launching intent in onCreate is handled by
		// the static api held by DemoApplication.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		DemoApplication.api.handleIntent(getIntent(),this);
		sharedPreferences = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
	}

	@Override
	public void onReq(BaseReq baseReq) {
		Log.e(TAG, "onReq: " );
		finish();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls return this newer intent rather
		// than the one that first launched the activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	/**
	 * Responses of type 5 are checked for an error code. A successful login response hands its
	 * code to the server; any other type closes the activity right away.
	 */
	@Override
	public void onResp(BaseResp baseResp) {
	    //登陆返回信息
		if (baseResp.getType() == 5){
			if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
				finish();
			} else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
				Toast.makeText(this,"取消",Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(this,"参数错误",Toast.LENGTH_SHORT).show();
				finish();
			}
		}else if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
			// This branch does not call finish, so the activity stays open until the login request
			// in getLessonDetails succeeds or fails.
			getLessonDetails(((SendAuth.Resp) baseResp).code);
		}else {
			finish();
		}
	}

	/**
	 * Sends the code as a form field by POST to a full URL on OkHttp's background thread, so the
	 * method returns before any reply arrives. A failure only logs the exception message. A reply
	 * only logs its HTTP status, and the response is then closed to release its connection.
	 */
	public void getHomeData(String code) throws IOException {
		//构建请求体,将需要提交服务器的数据加入到builder中
		RequestBody requestBody = new FormBody.Builder()
				.add("code",code)
				.build();
		OkHttpClient okHttpClient = new OkHttpClient();
		Request request = new Request.Builder()
				.url("https://api.example/api.php/member/loginwx.html")
				.post(requestBody)
				.build();
		Call call = okHttpClient.newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Log.e("http:",""+e.getMessage());
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// the body carries the login token, so only the status is logged
				Log.e("response","code=" + response.code());
				response.close();
			}
		});
	}
	/**
	 * Shows a progress dialog, then sends the authorization code as the "code" parameter by GET to
	 * a path relative to the HttpUtil base URL. Both the success and the error callback close the
	 * dialog and end the activity, so exactly one of them finishes the login screen.
	 */
	public void getLessonDetails(String code){
		Utils.showProgressDialog(this);
		new HttpBuilder("member/loginwx.html")
				.isConnected(this)
				.params("code", code)
				.success(new Success() {
					@Override
					public void Success(String model) {
						Utils.closeDialog();
						Log.e(TAG,"loginwx response received");
						Gson gson = new Gson();
						//将json字符串变成实体类对象
						LoginInfo post = gson.fromJson(model, LoginInfo.class);
						// A code of "1" counts as a successful login; any other value shows the
						// server's msg text in a toast and stores nothing.
						if (post.getCode().equals("1")){
							SharedPreferences.Editor edit = sharedPreferences.edit();
							edit.putString("ACCESS_TOKEN",post.getAccess_token());
							edit.putString("USER_ID",post.getUser_id());
							edit.putString("CITY",post.getUser_info().getCity());
							edit.putString("COUNTRY",post.getUser_info().getCountry());
							edit.putString("HEADIMGURL",post.getUser_info().getHeadimgurl());
							edit.putString("LANGUAGE",post.getUser_info().getLanguage());
							edit.putString("NICKNAME",post.getUser_info().getNickname());
							edit.putString("OPENID",post.getUser_info().getOpenid());
							edit.putString("PROVINCE",post.getUser_info().getProvince());
							edit.putString("SEX",post.getUser_info().getSex());
							edit.putString("UNIONID",post.getUser_info().getUnionid());
							// commit writes synchronously, so every value is saved before
							// MainActivity is started on the next lines.
							edit.commit();
							Intent intent = new Intent();
							intent.setClass(WXEntryActivity.this, MainActivity.class);
							startActivity(intent);
						}else {
							Toast.makeText(WXEntryActivity.this,""+post.getMsg(),Toast.LENGTH_SHORT).show();
						}
						// Runs for both branches, so the login screen closes whether or not the
						// server accepted the code.
						finish();
					}
				}).error(new com.sunshine.retrofit.interfaces.Error() {
			@Override
			public void Error(Object... error) {
				Utils.closeDialog();
				Toast.makeText(WXEntryActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
				finish();
				// finish only schedules the close, so this loop still runs and logs the toString
				// of each error object.
				for (int i = 0; i < error.length; i++) {
					String err = error[i].toString();
					Log.d("张三",""+err);
				}
			}
		}).get();
	}
}
