/*
 * Sets up the app-wide services when the process starts: the DRM decryption server, the RongIM
 * chat client with its user-info provider and connection callback, the ObjectBox store handed to
 * DataSet, the WeChat API in the static api field, the HTTP client with its interceptors, and the
 * CC live engine. It also owns a lazily created DWMediaPlayer and the DRM server and exposes both
 * through getters, so callers share one instance of each. releaseDWPlayer frees the player and
 * onTerminate stops the server. The RongIM connect callback is only built and stored here; other
 * code obtains it through getConnectCallback.
 */
package com.evrozo.ftjt.shishuo;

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
import com.evrozo.ftjt.shishuo.model.MyObjectBox;
import com.evrozo.ftjt.shishuo.util.DataSet;
import com.evrozo.ftjt.shishuo.util.FastJsonConverterFactory;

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
     * Built in onCreate and handed to DataSet; getBoxStore returns null before that.
     */
    private BoxStore boxStore;
    private Context context;
    /**
     * Static, so code outside the application object can reach it; it stays null until onCreate
     * has run.
     */
    public static IWXAPI api;
    public RongIMClient.ConnectCallback connectCallback;

    public DWMediaPlayer dwPlayer;
    private DRMServer drmServer;
    /**
     * Set from drmServer.getPort() only after a successful start; it stays 0 if the first start
     * throws.
     */
    private int drmServerPort;
    Notification notification;
    RemoteViews remoteViews;

    @Override
    public void onCreate() {
        // Started ahead of super.onCreate and the other SDKs. A failure is reported by a toast and
        // does not stop the rest of the setup.
        startDRMServer();
        super.onCreate();
        // A push config with the builder defaults is registered before RongIM.init.
        PushConfig config = new PushConfig.Builder().build();
        RongPushClient.setPushConfig(config);
        this.context = this;
        //初始化融云sdk
        RongIM.init(this, "YOUR_RONG_APP_KEY");
        //设置连接监听，更新融云token
        connectCallback = new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Log.e("=RONG=", "onTokenIncorrect");
                //设置融云token
                SharedPreferences loginInfo = getSharedPreferences("USER_INFO", MODE_PRIVATE);
                final SharedPreferences.Editor editor = loginInfo.edit();
                // The same fixed school id is sent with every token refresh.
                final String user_school = "55";
                Log.e("==", "" + user_school + "//" + loginInfo.getString("USER_ID", "USER_ID"));
                new HttpBuilder("Login/update_rong")
                        .params("school_id", user_school)
                        .params("user_id", loginInfo.getString("USER_ID", "USER_ID"))
                        .params("token", loginInfo.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                // the body carries the rong token, so it is not logged
                                Log.e("=update_model=", "received");
                                try {
                                    JSONObject theModel = new JSONObject(model);
                                    // RONG_TOKEN is replaced only when code is "1". The commit
                                    // below runs on every success, including parse failures, in
                                    // which case it writes nothing new.
                                    if (theModel.getString("code").equals("1")) {

                                        JSONObject data = new JSONObject(theModel.getString("data"));

                                        String ronC_token = data.getString("rong_token");
                                        editor.putString("RONG_TOKEN", ronC_token);
                                    }
                                } catch (Exception e) {
                                    Log.e("update_rong", "parse error", e);
                                }
                                editor.commit();
                            }
                        })
                        .error(new com.sunshine.retrofit.interfaces.Error() {
                            @Override
                            public void Error(Object... values) {
                                Log.e("update_rong", "error");
                            }
                        })
                        .post();


            }

            @Override
            public void onSuccess(String s) {
                Log.e("=RONG=", "onTokenIncorrect=" + s);
                //未读消息
                int unReadCountApp = RongIM.getInstance().getTotalUnreadCount();
                Log.e("===unRadAPP", "==" + unReadCountApp);

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e("=RONG=", "onError");
            }
        };
        //设置用户信息提供者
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
                                String nickname = "";
                                String url = "";
                                try {
                                    JSONObject theModel = new JSONObject(model);

                                    // Only a code of "1" updates the cache. Parse errors are
                                    // logged, and the user then stays without a name or avatar.
                                    if (theModel.getString("code").equals("1")) {
                                        Log.e("===model", s);

                                        JSONObject data = new JSONObject(theModel.getString("data"));

                                        nickname = data.getString("nickname");
                                        url = data.getString("headimgurl");
                                        // The cache entry is keyed by the same rong id that was
                                        // requested.
                                        UserInfo userInfo = new UserInfo(s, nickname, Uri.parse(url));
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
                // false is returned for every message; this listener only logs.
                return false;
            }
        });


        RongIM.getInstance().enableNewComingMessageIcon(true);//显示新消息提醒
        RongIM.getInstance().enableUnreadMessageIcon(true);//显示未读消息数目
        // The ObjectBox store is built on the application context and handed to DataSet, so
        // DataSet calls depend on onCreate having run.
        boxStore = MyObjectBox.builder().androidContext(DemoApplication.this).build();
        DataSet.init(boxStore);


        // The third argument is the checkSignature flag, set to false.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);

        // The app id is registered with WeChat before any request can be sent through this API.
        api.registerApp("YOUR_WX_APP_ID");

        // Passes request parameters through unchanged.
        ParamsInterceptor mParamsInterceptor = new ParamsInterceptor() {
            @Override
            public Map checkParams(Map params) {
                return params;
            }
        };

        HeadersInterceptor mHeadersInterceptor = new HeadersInterceptor() {
            @Override
            public Map checkHeaders(Map headers) {
                // Adds the same Cache-Time header to each request. Its value is the literal text
                // shown, not a computed number.
                headers.put("Cache-Time", "3600*24");
                return headers;
            }
        };

        FastJsonConverterFactory factory = new FastJsonConverterFactory();
        //这个baseURL表示所有的请求的公共URL
        HttpUtil instance = new HttpUtil.SingletonBuilder(this, "https://app.example/api.php/").converterFactory(FastJsonConverterFactory.create()).
                paramsInterceptor(mParamsInterceptor).
                        headersInterceptor(mHeadersInterceptor).
                        build();

        initLive();
    }


    public BoxStore getBoxStore() {
        return boxStore;
    }

    /**
     * 启动DRM服务
     */
    public void startDRMServer() {
        // Creation and the retry count happen only once. A later call reuses the same server and
        // only calls start again.
        if (drmServer == null) {
            drmServer = new DRMServer();
            drmServer.setRequestRetryCount(20);
        }

        try {
            drmServer.start();
            setDrmServerPort(drmServer.getPort());
        } catch (Exception e) {
            // On failure drmServerPort keeps its previous value (0 on the first run), and the log
            // below still prints the port the server reports.
            Toast.makeText(getApplicationContext(), "启动解密服务失败，请检查网络限制情况", Toast.LENGTH_LONG).show();
        }

        Log.e("===POINT", drmServer.getPort() + "");
    }

    @Override
    public void onTerminate() {
        if (drmServer != null) {
            // The DRM server is stopped before the framework teardown in super.onTerminate.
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
     * 获取点播服务
     */
    public DWMediaPlayer getDWPlayer() {
        // The first caller creates the shared player, and later callers get the same object until
        // releaseDWPlayer clears it.
        if (dwPlayer == null) {
            dwPlayer = new DWMediaPlayer();
        }

        return dwPlayer;
    }

    /**
     * 释放点播服务
     */
    public void releaseDWPlayer() {
        if (dwPlayer != null) {
            // reset comes before release. The field is then nulled so the next getDWPlayer builds
            // a new player instead of returning the released one.
            dwPlayer.reset();
            dwPlayer.release();
            dwPlayer = null;
        }
    }

    public void showNotification(boolean isLocalPlay, Class<?> cls, String videoId) {

    }


    /**
     * 初始化CC直播
     */
    private void initLive() {
        DWLiveEngine.init(this);
        LogHelper.getInstance().init(this, true, null);
    }

    /**
     * Returns null until onCreate has assigned the callback.
     */
    public RongIMClient.ConnectCallback getConnectCallback() {
        return connectCallback;
    }
}
