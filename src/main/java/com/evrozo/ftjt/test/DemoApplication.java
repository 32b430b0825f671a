/*
 * Sets up process-wide services at application start: a DRM server whose port is recorded, RongIM
 * with a push config, an ObjectBox store handed to DataSet, the IWXAPI registration, the shared
 * HTTP client and the live engine. Its RongIM connect callback fetches and stores a new RongIM
 * token when the server rejects the current one. MainActivity passes this callback when it
 * connects. A user-info provider fills RongIM's cache asynchronously from the API. One
 * DWMediaPlayer is shared across the app until releaseDWPlayer drops it.
 */
package com.evrozo.ftjt.test;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.bokecc.sdk.mobile.drm.DRMServer;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.logging.LogHelper;
import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.HttpUtil;
import com.sunshine.retrofit.interfaces.HeadersInterceptor;
import com.sunshine.retrofit.interfaces.ParamsInterceptor;
import com.sunshine.retrofit.interfaces.Success;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evrozo.ftjt.test.model.MyObjectBox;
import com.evrozo.ftjt.test.util.DataSet;
import com.evrozo.ftjt.test.util.FastJsonConverterFactory;

import io.objectbox.BoxStore;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.push.RongPushClient;
import io.rong.push.pushconfig.PushConfig;

import java.util.Map;

import org.json.JSONObject;

public class DemoApplication extends Application {

	/**
	 * Assigned in onCreate, so it is null before the application is created.
	 */
	public static IWXAPI api;

	public static boolean mainNewed;

	public DWMediaPlayer dwPlayer;

	private DRMServer drmServer;
	
	/**
	 * Stays 0 unless the DRM server starts without throwing.
	 */
	private int drmServerPort;

	private BoxStore boxStore;

	/**
	 * Created in onCreate, so getConnectCallback returns null until then.
	 */
	public RongIMClient.ConnectCallback connectCallback;
	private Context context;
	Notification notification;
	RemoteViews remoteViews;

	@Override
	public void onCreate() {
		// Runs before super.onCreate. A start failure only shows a toast, and startup continues
		// with port 0.
		startDRMServer();
		super.onCreate();

		PushConfig config = new PushConfig.Builder().build();
		RongPushClient.setPushConfig(config);
		context = this;
		RongIM.init(this, "YOUR_RONG_APP_KEY");
		// On a rejected token it only stores a replacement token and does not reconnect.
		// MainActivity.checkLogin connects with the stored value on its next run.
		connectCallback = new RongIMClient.ConnectCallback() {
			@Override
			public void onTokenIncorrect() {

				Log.e("=RONG=", "onTokenIncorrect");
				final SharedPreferences database;
				final SharedPreferences.Editor editor;
				database = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
				editor = database.edit();

				Log.e("==", "4//" + database.getString("USER_ID", "USER_ID"));
				new HttpBuilder("Login/update_rong").params("school_id", "4").params("user_id", database.getString("USER_ID", "USER_ID")).params("token", database.getString("ACCESS_TOKEN", "ACCESS_TOKEN")).success(new Success() {

					@Override
					public void Success(String model) {
						Log.e("=update_model=", model);
						try {
							JSONObject jsonObject = new JSONObject(model);
							String code = jsonObject.getString("code");
							if (code.equals("1")) {
								String data = jsonObject.getString("data");
								JSONObject jsonObject1 = new JSONObject(data);
								String rong_token = jsonObject1.getString("rong_token");
								editor.putString("RONG_TOKEN", rong_token);
							}
						} catch (Exception e) {
							Log.e("update_rong", "parse error", e);
						}

						// Commits after every reply, even when code is not 1 or parsing failed, in
						// which case nothing new is written.
						editor.commit();
					}
				}).error(new com.sunshine.retrofit.interfaces.Error() {
					@Override
					public void Error(Object... values) {
						Log.e("update_rong", "error");
					}
				}).post();
			}

			@Override
			public void onSuccess(String userId) {
				Log.e("=RONG=", "onTokenIncorrect=" + userId);
				int total = RongIM.getInstance().getTotalUnreadCount();
				Log.e("===unRadAPP", "==" + total);
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				Log.e("=RONG=", "onError");
			}
		};

		RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
			@Override
			public UserInfo getUserInfo(final String userId) {
				Log.e("===setUser", userId);
				new HttpBuilder("service/getUserInfo").isConnected(context).params("rong_id", userId).success(new Success() {

					@Override
					public void Success(String model) {

						Log.e("===userInfo", model);
						try {
							JSONObject jsonObject = new JSONObject(model);
							String code = jsonObject.getString("code");
							if (code.equals("1")) {
								Log.e("===model", userId);
								String data = jsonObject.getString("data");
								JSONObject jsonObject1 = new JSONObject(data);

								String name = jsonObject1.getString("nickname");
								String url = jsonObject1.getString("headimgurl");

								UserInfo userInfo = new UserInfo(userId, name, Uri.parse(url));
								RongIM.getInstance().refreshUserInfoCache(userInfo);

							}
						} catch (Exception e) {
							Log.e("===getUserInfo", "parse error", e);
						}
					}
				}).error(new com.sunshine.retrofit.interfaces.Error() {
					@Override
					public void Error(Object... values) {

						// Each error value is logged on its own line.
						for (int i = 0; i < values.length; i++) {
							Log.e("===getUserInfo", values[i] + "");
						}
					}
				}).get();

				return null;
			}
		}, true);

		// Returns false for every message and only logs.
		RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
			@Override
			public boolean onReceived(Message message, int i) {
				Log.e("===onReceived:", "1");


				return false;
			}
		});


		RongIM.getInstance().enableNewComingMessageIcon(true);
		RongIM.getInstance().enableUnreadMessageIcon(true);

		// Built once per process. getBoxStore returns this same instance.
		boxStore = MyObjectBox.builder().androidContext(this).build();
		DataSet.init(boxStore);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		api.registerApp("YOUR_WECHAT_APP_ID");

		// Returns the parameters unchanged.
		ParamsInterceptor mParamsInterceptor = new ParamsInterceptor() {
			@Override
			public Map checkParams(Map params) {
				return params;
			}
		};

		HeadersInterceptor mHeadersInterceptor = new HeadersInterceptor() {
			@Override
			public Map checkHeaders(Map headersMap) {
				// The header value is the literal text "3600*24", not the computed number 86400.
				headersMap.put("Cache-Time", "3600*24");
				return headersMap;
			}
		};

		// Builds the HTTP singleton with the base URL, the FastJson converter and both
		// interceptors above.
		new HttpUtil.SingletonBuilder(this, "https://app.example/api.php/").converterFactory(FastJsonConverterFactory.create()).paramsInterceptor(mParamsInterceptor).headersInterceptor(mHeadersInterceptor).build();
		initLive();
	}


	public BoxStore getBoxStore() {
		return boxStore;
	}

	/**
	 * 启动解密服务
	 */
	public void startDRMServer() {
		// The server is created only once with a retry count of 20; later calls reuse it and call
		// start again.
		if (drmServer == null) {
			drmServer = new DRMServer();
			drmServer.setRequestRetryCount(20);
		}
		try {
			drmServer.start();
			setDrmServerPort(drmServer.getPort());
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "启动解密服务失败，请检查网络限制情况", Toast.LENGTH_LONG).show();
		}
		// This log also runs after a failed start.
		Log.e("===POINT", drmServer.getPort() + "");
	}

	/**
	 * 关闭解密服务
	 */
	@Override
	public void onTerminate() {
		if (drmServer != null) {
			drmServer.stop();
		}
		super.onTerminate();
	}

	public int getDrmServerPort() {
		return drmServerPort;
	}

	public void setDrmServerPort(int drmServerPort) {
		this.drmServerPort = drmServerPort;
	}

	public DRMServer getDRMServer() {
		return drmServer;
	}

	/**
	 * 播放器在应用内保持单例。
	 */
	public DWMediaPlayer getDWPlayer() {
		// Created lazily. The same player is returned until releaseDWPlayer clears it, and the
		// next call then builds a new one.
		if (dwPlayer == null) {
			dwPlayer = new DWMediaPlayer();
		}
		return dwPlayer;
	}

	/**
	 * 释放播放器
	 */
	public void releaseDWPlayer() {
		if (dwPlayer != null) {
			// Reset comes before release, and the field is nulled so getDWPlayer will not return
			// the released player.
			dwPlayer.reset();
			dwPlayer.release();
			dwPlayer = null;
		}
	}

	public void showNotification(boolean isLocalPlay, Class<?> cls, String videoId) {

	}

	private void initLive() {
		DWLiveEngine.init(this);
		LogHelper.getInstance().init(this, true, null);
	}

	public RongIMClient.ConnectCallback getConnectCallback(){
		return connectCallback;
	}
}
