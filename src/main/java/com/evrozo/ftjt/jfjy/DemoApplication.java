/*
 * Sets up app-wide services once per process. These are the DRMServer for video playback,
 * RongCloud IM with a connect callback and a user-info provider, an ObjectBox store handed to
 * DataSet, a static WeChat API, the shared HttpUtil client with its interceptors, and the live
 * engine. The connect callback is only built here and handed out through getConnectCallback. Its
 * token-refresh path and the user-info provider both call the server and store their results in
 * preferences or in RongIM's cache. The player and the DRM server are reached through getters, and
 * releaseDWPlayer disposes of the player.
 */
package com.evrozo.ftjt.jfjy;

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
import com.evrozo.ftjt.jfjy.model.MyObjectBox;
import com.evrozo.ftjt.jfjy.util.DataSet;
import com.evrozo.ftjt.jfjy.util.FastJsonConverterFactory;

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
     * Set only after drmServer.start() returns; if start throws, it keeps its previous value, 0 on
     * first launch.
     */
    private int drmServerPort;
    private DRMServer drmServer;
    /**
     * Created lazily by getDWPlayer and cleared by releaseDWPlayer; the field is also public.
     */
    public DWMediaPlayer dwPlayer;
    private Context context;

    Notification notification;
    RemoteViews remoteViews;

    private BoxStore boxStore;

    /**
     * Built in onCreate but not used to connect here; callers obtain it through
     * getConnectCallback.
     */
    public RongIMClient.ConnectCallback connectCallback;

    /**
     * Static so that other classes can call it without an Application reference; it is created and
     * registered in onCreate.
     */
    public static IWXAPI api;

    @Override
    public void onCreate() {

        // The DRM server is started before super.onCreate and before any other SDK is initialized.
        startDRMServer();
        super.onCreate();

        PushConfig config = new PushConfig.Builder().build();
        RongPushClient.setPushConfig(config);
        this.context = this;
        RongIM.init(this, "RONG_APP_KEY_PLACEHOLDER");

         // On a rejected token, asks the server for a new one using the user id and access token
         // stored in "USER_INFO". Missing values fall back to their key names, so a user who never
         // logged in sends user_id "USER_ID".
         connectCallback = new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Log.e("=RONG=", "onTokenIncorrect");
                SharedPreferences sharedPreferences = getSharedPreferences("USER_INFO", 0);
                final SharedPreferences.Editor mEdit=sharedPreferences.edit();
                Log.e("==", "44//" + sharedPreferences.getString("USER_ID", "USER_ID"));
                //访问网络
                new HttpBuilder("Login/update_rong")
                        .params("school_id", "44")
                        .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                        .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                        .success(new Success() {
                            @Override
                            public void Success(String data) {
                                Log.e("=update_model=", data);
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    // The new rong_token is stored only when code is "1" and data
                                    // holds that field. The commit below runs even after a parse
                                    // error, and then has nothing new to write.
                                    if (jsonObject.getString("code").equals("1")) {
                                        JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                                        //重新获取rong_token
                                        String newToken = jsonObject1.getString("rong_token");
                                        mEdit.putString("RONG_TOKEN", newToken);

                                         }
                                } catch (Exception e) {
                                    Log.e("update_rong", "parse error", e);
                                }
                                mEdit.commit();

                            }
                        })
                        .error(new com.sunshine.retrofit.interfaces.Error() {
                            @Override
                            public void Error(Object... objects) {
                                Log.e("update_rong", "error");

                            }
                        })
                        .post();
            }

            @Override
            public void onSuccess(String s) {
                Log.e("=RONG=", "onTokenIncorrect="+s);
                // On a successful connect, the total unread count is only logged.
                int unReadAPP = RongIM.getInstance().getTotalUnreadCount();
                Log.e("===unRadAPP", "==" + unReadAPP);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e("=RONG=", "onError");
            }
        };
          /*
         * 设置用户信息提供者。
         * 提供用户信息和好友信息
         */
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(final String s) {
                Log.e("===setUser", s);
                final String keySet = s;


                new HttpBuilder("service/getUserInfo")
                        .isConnected(context)
                        .params("rong_id", keySet)
                        .success(new Success() {
                            @Override
                            public void Success(String data) {
                                Log.e("===userInfo", data);
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    if (jsonObject.getString("code").equals("1")) {
                                        Log.e("===model", s);
                                        JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                                        String nickname = jsonObject1.getString("nickname");
                                        String headimgurl = jsonObject1.getString("headimgurl");
                                        UserInfo userInfo = new UserInfo(keySet, nickname, Uri.parse(headimgurl));
                                        RongIM.getInstance().refreshUserInfoCache(userInfo);
                                    }
                                } catch (Exception e) {
                                    Log.e("===getUserInfo", "parse error", e);
                                }

                            }
                        })
                        .error(new com.sunshine.retrofit.interfaces.Error() {
                            @Override
                            public void Error(Object... objects) {
                                for (int i = 0; i < objects.length; i++) {
                                    Log.e("===getUserInfo", "" + objects[i]);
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
                // The listener only logs the message.
                return false;
            }
        });
        RongIM.getInstance().enableNewComingMessageIcon(true);
        RongIM.getInstance().enableUnreadMessageIcon(true);

        // The store is built once and handed to DataSet; getBoxStore returns the same instance.
        boxStore = MyObjectBox.builder().androidContext(this).build();
        DataSet.init(boxStore);

        // The third argument false is the checkSignature flag, and the app is registered under the
        // same id.
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
        api.registerApp("WX_APP_ID_PLACEHOLDER");

        ParamsInterceptor mParamsInterceptor = new ParamsInterceptor() {
            @Override
            public Map checkParams(Map param) {
                // Parameters pass through unchanged.
                return param;
            }
        };

        HeadersInterceptor mHeadersIntercept = new HeadersInterceptor() {
            @Override
            public Map checkHeaders(Map headers) {
                // Every request gets a Cache-Time header whose value is the literal text
                // "3600*24", not a computed number.
                headers.put("Cache-Time", "3600*24");
                return headers;
            }
        };

        new FastJsonConverterFactory();

        // Builds the HttpUtil singleton with the base URL, the FastJson converter and both
        // interceptors.
        new HttpUtil.SingletonBuilder(this, "https://app.example/api.php/")
                .converterFactory(FastJsonConverterFactory.create())
                .paramsInterceptor(mParamsInterceptor)
                .headersInterceptor(mHeadersIntercept)
                .build();

        initLive();
    }

    public BoxStore getBoxStore() {
        return boxStore;
    }

    /**
     * Creates the server only once, with 20 request retries, but calls start() on every call. A
     * failed start shows a long toast and leaves the stored port as it was. The log line still
     * reads getPort() either way.
     */
    public void startDRMServer() {
        if (drmServer == null) {
            drmServer = new DRMServer();
            drmServer.setRequestRetryCount(20);
        }
        try {
            drmServer.start();
            setDrmServerPort(drmServer.getPort());
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(),
                    "启动解密服务失败，请检查网络限制情况",
                    Toast.LENGTH_LONG).show();
        }
        Log.e("===POINT", drmServer.getPort() + "");
    }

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
     * Lazily creates one shared player, so every caller gets the same instance until
     * releaseDWPlayer.
     */
    public DWMediaPlayer getDWPlayer() {
        if (dwPlayer == null) {
            dwPlayer = new DWMediaPlayer();
        }
        return dwPlayer;
    }

    /**
     * Resets and releases the player, then nulls the field so the next getDWPlayer call builds a
     * new one. A second call does nothing.
     */
    public void releaseDWPlayer() {
        if (dwPlayer != null) {
            dwPlayer.reset();
            dwPlayer.release();
            dwPlayer = null;
        }
    }

    /**
     * Called last in onCreate; the live engine and its LogHelper are both initialized with this
     * Application.
     */
    private void initLive() {
        DWLiveEngine.init(this);
        LogHelper.getInstance().init(this, true, null);
    }

    /**
     * The body is empty, so calling it has no effect.
     */
    public void showNotification(boolean isLocal, Class<?> cls, String downloadId) {

    }

    /**
     * Returns null if called before onCreate has built the callback.
     */
    public RongIMClient.ConnectCallback getConnectCallback() {
        return connectCallback;
    }


}
