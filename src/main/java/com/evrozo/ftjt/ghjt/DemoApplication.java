/*
 * Sets up the whole application. On creation it starts a local DRM server, configures RongIM push
 * and messaging, builds the ObjectBox store for DataSet, registers the WeChat API, builds the
 * HttpUtil singleton with the API base URL, and then starts the live SDK. connectCallback is built
 * here but is only handed out through getConnectCallback. Its token-refresh path writes RONG_TOKEN
 * into the same USER_INFO preferences that the WeChat login fills. The DRM server and
 * DWMediaPlayer are held here and handed out by getters; the player is created lazily and released
 * on request.
 */
package com.evrozo.ftjt.ghjt;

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
import com.evrozo.ftjt.ghjt.model.MyObjectBox;
import com.evrozo.ftjt.ghjt.util.DataSet;
import com.evrozo.ftjt.ghjt.util.FastJsonConverterFactory;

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

	private int drmServerPort;
	private DRMServer drmServer;
	private BoxStore boxStore;
	public DWMediaPlayer dwPlayer;
	private Context context;
	/**
	 * Static, so other classes reach the registered instance as DemoApplication.api without a
	 * reference to the application.
	 */
	public static IWXAPI api; // IWXAPI是第三方app和微信通信的openapi接口
	Notification notification;
	RemoteViews remoteViews;

	@Override
	public void onCreate() {
		// Runs before super.onCreate(). If start() throws, only a toast is shown and drmServerPort
		// keeps its previous value, which is 0 on the first start.
		startDRMServer();
		super.onCreate();
		PushConfig config = new PushConfig.Builder().build();
		RongPushClient.setPushConfig(config);
		context = this;
		RongIM.init(this, "YOUR_RONG_APP_KEY");

		/**
		 * RongIM.init(this) 后直接可注册的Listener。
		 */
		RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
			@Override
			public UserInfo getUserInfo(final String userId) {
				// 用户数据的提供者，输入参数为用户id，需要开发者需要根据用户id提供对应的用户信息
				Log.e("===setUser", userId);
				// This method returns null every time; the fetched name and avatar reach RongIM
				// only through refreshUserInfoCache in the success callback.
				new HttpBuilder("service/getUserInfo")
						.isConnected(context).params("rong_id", userId)
						.success(new Success() {
							@Override
							public void Success(String model) {
								Log.e("===userInfo", model);
								try {
									JSONObject jsonObject = new JSONObject(model);
									// Only replies with code "1" update the cache. A missing field
									// or bad JSON is caught and logged, which leaves RongIM
									// without info for that user.
									if (jsonObject.getString("code").equals("1")) {
										Log.e("===model", userId);
										JSONObject jsonObjectUserInfor = new JSONObject(jsonObject.getString("data"));
										String userName = jsonObjectUserInfor.getString("nickname");
										String userImg = jsonObjectUserInfor.getString("headimgurl");
										UserInfo userInfo = new io.rong.imlib.model.UserInfo(userId, userName, Uri.parse(userImg));
										RongIM.getInstance().refreshUserInfoCache(userInfo);
									}
								} catch (Exception e) {
									Log.e("===getUserInfo", "parse error", e);
								}
							}
						})
						.error(new com.sunshine.retrofit.interfaces.Error() {
							@Override
							public void Error(Object... values) {
								for (int i = 0; i < values.length; i++) {
									Log.e("===getUserInfo", values[i] + "");
								}
							}
						}).get();
				return null;
			}
		}, true);


		RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
			@Override
			public boolean onReceived(Message message, int i) {
				Log.e("===onReceived:", "1");
				return false;
			}
		});

		RongIM.getInstance().enableNewComingMessageIcon(true);
//接收消息的
		RongIM.getInstance().enableUnreadMessageIcon(true);

		// Built here but not used to connect in this file; callers fetch it through
		// getConnectCallback.
		connectCallback = new RongIMClient.ConnectCallback() {
			@Override
			public void onTokenIncorrect() {
				//token无效时向服务器重新获取融云token
				Log.e("=RONG=", "onTokenIncorrect");

				// If USER_ID or ACCESS_TOKEN is missing, the literal key names are sent as the
				// values. school_id is always the fixed string "32".
				SharedPreferences sharedPreferences = getSharedPreferences("USER_INFO", MODE_PRIVATE);
				final SharedPreferences.Editor editor = sharedPreferences.edit();
				Log.e("==", "32//" + sharedPreferences.getString("USER_ID", "USER_ID"));
				new HttpBuilder("Login/update_rong")
						.params("school_id", "32")
						.params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
						.params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
						.success(new Success() {
							@Override
							public void Success(String model) {
								String rongToken = "";
								try {
									JSONObject jsonObject = new JSONObject(model);
									if (jsonObject.getString("code").equals("1")) {
										JSONObject jsonObjectUserInfor = new JSONObject(jsonObject.getString("data"));
										rongToken = jsonObjectUserInfor.getString("rong_token");
										editor.putString("RONG_TOKEN", rongToken);
									}
								} catch (Exception e) {
									Log.e("update_rong", "parse error", e);

								}
								// Commits even when parsing fails or the code is not "1"; in that
								// case the editor holds no change and RONG_TOKEN stays as it was.
								editor.commit();

							}
						})
						.error(new com.sunshine.retrofit.interfaces.Error() {
							@Override
							public void Error(Object... values) {
								Log.e("update_rong", "error");
							}
						}).post();
			}

			@Override
			public void onSuccess(String userid) {

				Log.e("=RONG=", "onTokenIncorrect=" + userid);
				// A successful connection only reads and logs the total unread count; nothing is
				// stored.
				int t = RongIM.getInstance().getTotalUnreadCount();
				Log.e("===unRadAPP", "==" + t);
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				Log.e("=RONG=", "onError");
			}
		};
		// The store must exist before DataSet.init receives it, and getBoxStore returns this same
		// instance.
		boxStore = MyObjectBox.builder().androidContext(this).build();

		DataSet.init(boxStore);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		// Registers with the same id that was passed to createWXAPI on the line above.
		api.registerApp("YOUR_WECHAT_APP_ID");
		ParamsInterceptor mParamsInterceptor = new ParamsInterceptor() {
			@Override
			public Map checkParams(Map map) {
				return map;
			}
		};
		HeadersInterceptor mHeadersInterceptor = new HeadersInterceptor() {
			@Override
			public Map checkHeaders(Map map) {

				// Adds this header to the map on every call, and the value is the literal text
				// "3600*24", not a computed number.
				map.put("Cache-Time", "3600*24");
				return map;
			}
		};
		FastJsonConverterFactory fastJsonConverterFactory = new FastJsonConverterFactory();

		// HttpBuilder paths in this file, such as service/getUserInfo and Login/update_rong, are
		// relative; this singleton supplies the base URL they are sent against. They run only
		// later, from the RongIM callbacks.
		new HttpUtil.SingletonBuilder(this, "https://app.example/api.php/")//必须全局初始化
				.converterFactory(FastJsonConverterFactory.create())
				.paramsInterceptor(mParamsInterceptor)//参数拦截器
				.headersInterceptor(mHeadersInterceptor)
				.build();

		/**
		 * 初始化Log日志参数
		 */
		initLive();
	}

	public BoxStore getBoxStore() {
		return boxStore;
	}


	public RongIMClient.ConnectCallback connectCallback;

	/**
	 * Reuses an existing server object but calls start() on every call; the retry count of 20 is
	 * set only when the object is first created.
	 */
	public void startDRMServer() {
		if (drmServer == null) {
			drmServer = new DRMServer();
			drmServer.setRequestRetryCount(20);//设置请求重试次数。
		}
		try {
			drmServer.start();
			setDrmServerPort(drmServer.getPort());
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "启动解密服务失败，请检查网络限制情况", Toast.LENGTH_LONG).show();
		}
		Log.e("===POINT", drmServer.getPort() + "");
	}

	public RongIMClient.ConnectCallback getConnectCallback() {
		return connectCallback;
	}

	@Override
	public void onTerminate() {
		// Stops the server only if startDRMServer created one.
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

	public DWMediaPlayer getDWPlayer() {
		// Created on first request and shared until releaseDWPlayer clears it.
		if (dwPlayer == null) {
			dwPlayer = new DWMediaPlayer();
		}
		return dwPlayer;
	}

	/**
	 * The player is reset, released and then set to null, so the next getDWPlayer builds a new
	 * one; a second call does nothing because the field is already null.
	 */
	public void releaseDWPlayer() {
		if (dwPlayer != null) {
			dwPlayer.reset();
			dwPlayer.release();
			dwPlayer = null;
		}
	}

	/**
	 * 初始化live参数
	 */
	private void initLive() {
		// 初始化直播SDK，建议在Application中进行初始化
		DWLiveEngine.init(this);
		// 初始化日志区域，建议在Application中进行初始化
		LogHelper.getInstance().init(this, true, null);
	}

	public void showNotification(boolean open, Class<?> cls, String videoName) {
	}

}
