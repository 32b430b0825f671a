/*
 * Sets up process-wide services when the app starts. It starts a local DRM decryption server,
 * configures Rong push and IM with a user-info provider and a token-refresh callback, builds the
 * ObjectBox store for DataSet, registers the WeChat API in a static field, and configures the
 * shared HttpUtil with a base URL, a FastJson converter and interceptors. The live engine is
 * initialised last. It also holds the DRM port and a lazily created DWMediaPlayer for other
 * screens. It shares state with the login code through the "USER_INFO" preferences: it reads
 * USER_ID and ACCESS_TOKEN and writes RONG_TOKEN.
 */
package com.evrozo.ftjt.chengda;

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
import com.evrozo.ftjt.chengda.model.MyObjectBox;
import com.evrozo.ftjt.chengda.util.DataSet;
import com.evrozo.ftjt.chengda.util.FastJsonConverterFactory;

import io.objectbox.BoxStore;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.push.RongPushClient;
import io.rong.push.pushconfig.PushConfig;

import java.util.Map;

import org.json.JSONObject;

/**
 * 全局Demo的Application
 */
public class DemoApplication extends Application {
    private DRMServer drmServer;
    public DWMediaPlayer dwPlayer;
    /**
     * Set from the server's port after a successful start. It stays 0 if the first start throws.
     */
    private int drmServerPort;
    Notification notification;
    RemoteViews remoteViews;
    private BoxStore boxStore;
    /**
     * Static so activities can reach it without the Application instance. It is null until
     * onCreate has run.
     */
    public static IWXAPI api;
    private Context context;
    /**
     * Built in onCreate and exposed through getConnectCallback for the code that connects to Rong
     * with a token.
     */
    public RongIMClient.ConnectCallback connectCallback;

    @Override
    public void onCreate() {
        // Started first, so the DRM port is known before the rest of the setup runs.
        startDRMServer();
        super.onCreate();
        PushConfig config = new PushConfig.Builder()
                .build(); //传入 PushConfig 进行初始化
        // The empty push config is applied before RongIM.init below.
        RongPushClient.setPushConfig(config);

        context = this;

        RongIM.init(this, "YOUR_RONG_APP_KEY");
        connectCallback = new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Log.e("=RONG=", "onTokenIncorrect");
                // Asks the server for a new Rong token using school_id "04" plus the stored user
                // id and access token. Missing values default to the key names themselves, so
                // before any login the user_id sent is "USER_ID".
                SharedPreferences database = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
                final SharedPreferences.Editor editor = database.edit();
                Log.e("==", "04//" + database.getString("USER_ID", "USER_ID"));
                new HttpBuilder("Login/update_rong")
                        .params("school_id", "04")
                        .params("user_id", database.getString("USER_ID", "USER_ID"))
                        .params("token", database.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    if (jsonObject.getString("code").equals("1")) {
                                        JSONObject data = new JSONObject(jsonObject.getString("data"));
                                        String rong_token = data.getString("rong_token");
                                        // Only stored here. No reconnect is attempted in this
                                        // callback.
                                        editor.putString("RONG_TOKEN", rong_token);
                                    }
                                } catch (Exception e) {
                                    Log.e("update_rong", "parse error", e);
                                }
                                // Commits even when the code is not "1" or parsing fails, in which
                                // case nothing has been changed.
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
            public void onSuccess(String s) {
                Log.e("=RONG=", "onTokenIncorrect=" + s);
                // Runs after a successful connect, where s is the connected user id. It only logs
                // the total unread count.
                int unreadCount = RongIM.getInstance().getTotalUnreadCount();
                Log.e("===unRadAPP", "==" + unreadCount);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e("=RONG=", "onError");
            }
        };
        // The provider returns null at once and starts an asynchronous lookup. When that answers,
        // refreshUserInfoCache updates Rong with the nickname and avatar. The true flag asks Rong
        // to cache the provided info.
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(final String s) {
                Log.e("===setUser", s);
                new HttpBuilder("service/getUserInfo")
                        .isConnected(context)
                        .params("rong_id", s)
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Log.e("===userInfo", model);
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    if (jsonObject.getString("code").equals("1")) {
                                        Log.e("===model", s);
                                        JSONObject data = new JSONObject(jsonObject.getString("data"));
                                        String nickname = data.getString("nickname");
                                        String url = data.getString("headimgurl");
                                        // The Rong id s is reused as the user id, and headimgurl
                                        // is parsed into the portrait Uri.
                                        UserInfo userInfo = new UserInfo(s, nickname, Uri.parse(url));
                                        RongIM.getInstance().refreshUserInfoCache(userInfo);
                                    }
                                } catch (Exception e) {
                                    Log.e("===getUserInfo", "parse error", e);
                                }
                            }
                        }).error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        for (int i = 0; i < values.length; i++) {
                            Log.e("===getUserInfo", "" + values[i]);
                        }
                    }
                })
                        .get();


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
        //开启新消息提醒图标
        RongIM.getInstance().enableNewComingMessageIcon(true);
        //开启未读消息数目的显示
        RongIM.getInstance().enableUnreadMessageIcon(true);
        // Built once and handed to DataSet. getBoxStore returns this same instance.
        boxStore = MyObjectBox.builder().androidContext(this).build();
        DataSet.init(boxStore);
        //在程序第一次运行的时候完成相关的初始化工作
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        //将应用注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
        ParamsInterceptor mParamsInterceptor = new ParamsInterceptor() {
            @Override
            public Map checkParams(Map map) {
                // Parameters pass through unchanged.
                return map;
            }
        };

        HeadersInterceptor mHeadersInterceptor = new HeadersInterceptor() {
            @Override
            public Map checkHeaders(Map map) {
                // Added to every request's headers. The value is sent as the literal text
                // "3600*24".
                map.put("Cache-Time", "3600*24");
                return map;
            }
        };
        FastJsonConverterFactory fastJsonConverterFactory = new FastJsonConverterFactory();

        // Relative paths such as "member/loginwx.html" and "service/getUserInfo" in HttpBuilder
        // calls are resolved against this base URL.
        new HttpUtil.SingletonBuilder(this, "https://app.example/api.php/")
                .converterFactory(FastJsonConverterFactory.create())
                .paramsInterceptor(mParamsInterceptor)
                .headersInterceptor(mHeadersInterceptor)
                .build();

        // Live engine setup runs last, after the HTTP client is configured.
        initLive();

    }

    public BoxStore getBoxStore() {
        return boxStore;
    }

    /**
     * 开启DRM Server
     */
    public void startDRMServer() {
        // The server object is created only once, with 20 request retries. start() is attempted on
        // every call.
        if (drmServer == null) {
            drmServer = new DRMServer();
            drmServer.setRequestRetryCount(20);
        }
        try {
            drmServer.start();
            setDrmServerPort(drmServer.getPort());
        } catch (Exception e) {
            // On failure the port keeps its previous value, which is 0 on the first launch.
            Toast.makeText(getApplicationContext(), "启动解密服务失败，请检查网络限制情况", Toast.LENGTH_LONG).show();
        }
        // This log runs even after a failed start.
        Log.e("===POINT", "" + drmServer.getPort());
    }


    /**
     * 关闭DRM Server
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

    public DWMediaPlayer getDWPlayer() {
        // A single player is shared across callers. After releaseDWPlayer resets, releases and
        // clears it, the next call builds a fresh one.
        if (dwPlayer == null) {
            dwPlayer = new DWMediaPlayer();
        }
        return dwPlayer;
    }

    public void releaseDWPlayer() {
        if (dwPlayer != null) {
            dwPlayer.reset();
            dwPlayer.release();
            // Clearing the field is what makes getDWPlayer create a new player instead of
            // returning the released one.
            dwPlayer = null;
        }
    }

    public void showNotification(boolean isLocalPlay, Class<?> activityClass, String videoId) {
    }


    /**
     * 初始化Live
     */
    private void initLive() {
        DWLiveEngine.init(this);
        LogHelper.getInstance().init(this, true, null);
    }

    public RongIMClient.ConnectCallback getConnectCallback() {
        return connectCallback;
    }
}
