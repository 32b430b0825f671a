/*
 * Sets up process-wide services when the application starts: a local DRM decryption server for
 * video playback, the RongIM chat SDK with a reconnect callback and a user-profile provider, and
 * an ObjectBox store handed to DataSet. It also registers the WeChat API under the app id, builds
 * the HttpUtil singleton with its base URL, converter and interceptors, and starts the
 * live-streaming engine. Other code reaches these through the getters and the static api field.
 * The RongIM token callback reads "USER_ID" and "ACCESS_TOKEN" from the "USER_INFO" preferences to
 * request a new chat token and stores the result as "RONG_TOKEN". The DRM server is stopped in
 * onTerminate, and the shared player is created lazily and released on demand.
 */
package com.evrozo.ftjt.huashang;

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
import com.evrozo.ftjt.huashang.model.MyObjectBox;
import com.evrozo.ftjt.huashang.util.DataSet;
import com.evrozo.ftjt.huashang.util.FastJsonConverterFactory;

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
     * Built in onCreate and exposed through getConnectCallback; this class never passes it to a
     * connect call itself.
     */
    public RongIMClient.ConnectCallback connectCallback;
    private Context context;
    private BoxStore boxStore;
    /**
     * Set from the DRM server after a successful start; it stays 0 if no start has succeeded.
     */
    private int drmServerPort;

    // 声明离线播放服务
    private DRMServer drmServer;
    public DWMediaPlayer dwPlayer;
    /**
     * Static so other components can reach the registered WeChat API without a reference to the
     * application; it is null until onCreate runs.
     */
    public static IWXAPI api;

    @Override
    public void onCreate() {
        // 启动
        startDRMServer();
        // startDRMServer has already run at this point, before super.onCreate and before every
        // other setup step here.
        super.onCreate();
        context = this;
        PushConfig config = new PushConfig.Builder()
                .build();
        RongPushClient.setPushConfig(config);
        // RongIM is initialised before the callbacks, provider and listener below are attached to
        // it.
        RongIM.init(this, "YOUR_RONG_APP_KEY");
        //设置连接监听器
        connectCallback = new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Log.e("=RONG=", "onTokenIncorrect");

                final SharedPreferences database = getSharedPreferences("USER_INFO", MODE_PRIVATE);
                final SharedPreferences.Editor editor = database.edit();
                Log.e("==","54//"+database.getString("USER_ID", "USER_ID"));
                // On a rejected token, requests a new one by POSTing school id "54" plus the saved
                // user id and access token to "Login/update_rong". When a key is missing,
                // getString falls back to the key's own name, so the server then receives the text
                // "USER_ID" or "ACCESS_TOKEN".
                new HttpBuilder("Login/update_rong")
                        .params("school_id", "54")
                        .params("user_id", database.getString("USER_ID", "USER_ID"))
                        .params("token", database.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Log.e("=update_model=", model);
                                // Parse errors are logged. commit still runs, and when code is
                                // not "1" it writes nothing new.
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    String code = jsonObject.getString("code");
                                    if(code.equals("1")){
                                        // getString returns the "data" value as text, which is
                                        // parsed again. For example,
                                        // {"code":"1","data":{"rong_token":"t"}} stores "t" under
                                        // RONG_TOKEN.
                                        JSONObject data= new JSONObject(jsonObject.getString("data"));
                                        String rong_token= data.getString("rong_token");
                                        editor.putString("RONG_TOKEN", rong_token);
                                    }
                                } catch (Exception e) {
                                    Log.e("update_rong", "parse error", e);
                                }
                                editor.commit();
                            }
                        })
                        .error(new com.sunshine.retrofit.interfaces.Error() {
                            @Override
                            public void Error(Object... objects) {
                                Log.e("update_rong","error");
                            }
                        })
                        .post();
            }
            @Override
            public void onSuccess(String s) {
                //连接成功
                Log.e("=RONG=", "onTokenIncorrect="+s);
                // After connecting, this only logs the total unread count.
                int num = RongIM.getInstance().getTotalUnreadCount();
                Log.e("===unRadAPP", "==" + num);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e("=RONG=", "onError");
            }
        };

        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {

            @Override
            public UserInfo getUserInfo(final String rong_id) {
                Log.e("===setUser", rong_id);
                new HttpBuilder("service/getUserInfo")
                        .isConnected(context)
                        .params("rong_id", rong_id)
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Log.e("===userInfo", model);
                                UserInfo userInfo = null;
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    String code = jsonObject.getString("code");
                                    if(code.equals("1")){
                                        Log.e("===model", rong_id);
                                        JSONObject data = new JSONObject(jsonObject.getString("data"));
                                        String nickname = data.getString("nickname");
                                        String img = data.getString("headimgurl");
                                        userInfo = new UserInfo(rong_id, nickname, Uri.parse(img));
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
                                    // Failures only log each argument, and no UserInfo is stored
                                    // for that id.
                                    Log.e("===getUserInfo", "" + objects[i]);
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
                // Only logs receipt and returns false for every message.
                return false;
            }
        });
        // 消息提醒
        RongIM.getInstance().enableNewComingMessageIcon(true);
        RongIM.getInstance().enableUnreadMessageIcon(true);

        // Create the ObjectBox database with default name in app folder.
        boxStore = MyObjectBox.builder()
                .androidContext(this)
                .build();
        // DataSet gets the same BoxStore that getBoxStore returns, so both work on one database.
        DataSet.init(boxStore);

        // false is passed as createWXAPI's signature-check flag. The same app id is then
        // registered, which WeChat requires before the API can launch sign-in or payment.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID",false);
        api.registerApp("YOUR_WX_APP_ID");
        // HttpUtil singleton initialization
        ParamsInterceptor mParamsInterceptor = new ParamsInterceptor() {
            @Override
            public Map checkParams(Map map) {
                // Request parameters pass through unchanged.
                return map;
            }
        };

        // Registered with the builder below
        HeadersInterceptor mHeadersInterceptor = new HeadersInterceptor() {
            @Override
            public Map checkHeaders(Map map) {
                // Adds a "Cache-Time" header to the map it is given; the value is the literal text
                // "3600*24", not the number 86400.
                map.put("Cache-Time", "3600*24");
                return map;
            }
        };
        FastJsonConverterFactory fastJsonConverterFactory = new FastJsonConverterFactory();
        // Builds the HttpUtil singleton with the API base URL, the converter from
        // FastJsonConverterFactory.create() and both interceptors above.
        new HttpUtil.SingletonBuilder(this, "https://app.example/api.php/")
                .converterFactory(FastJsonConverterFactory.create())
                .paramsInterceptor(mParamsInterceptor)
                .headersInterceptor(mHeadersInterceptor)
                .build();
        // Live-streaming setup runs last, after HTTP is configured.
        initLive();

    }


    /**
     * Returns null before onCreate has built the store.
     */
    public BoxStore getBoxStore() {
        return boxStore;
    }

    /**
     * 启动drm服务
     * 启动后就可以使用播放器播放网络视频，包括在线视频和离线视频
     * 应用在结束时需要停止drm服务
     */
    public void startDRMServer() {
        // Creates the server only on the first call, so a later call runs start on the existing
        // instance; failed requests are retried up to 20 times.
        if (drmServer == null) {
            drmServer = new DRMServer();
            drmServer.setRequestRetryCount(20);
        }
        try {
            drmServer.start();
            setDrmServerPort(drmServer.getPort());
        } catch (Exception e) {
            // A failed start only shows a long toast, and drmServerPort keeps its previous value.
            Toast.makeText(getApplicationContext(), "启动解密服务失败，请检查网络限制情况", Toast.LENGTH_LONG).show();
        }
        // Logged whether or not start succeeded.
        Log.e("===POINT", drmServer.getPort() + "");
    }

    @Override
    public void onTerminate() {
        if (drmServer != null) {
            // Stops the DRM server before the application's own teardown runs.
            drmServer.stop();
        }
        super.onTerminate();
    }

    /**
     * @return the DRM server port
     */
    public int getDrmServerPort() {
        return drmServerPort;
    }

    /**
     * @param drmServerPort the drmServerPort to set
     */
    public void setDrmServerPort(int drmServerPort) {
        this.drmServerPort = drmServerPort;
    }

    /**
     * 获取DRM 服务实例
     *
     * @return DRM服务
     */
    public DRMServer getDRMServer() {
        return drmServer;
    }


    public DWMediaPlayer getDWPlayer() {
        // Creates one DWMediaPlayer lazily and hands the same instance to every caller until
        // releaseDWPlayer.
        if (dwPlayer == null) dwPlayer = new DWMediaPlayer();
        return dwPlayer;
    }

    public void releaseDWPlayer() {
        if (dwPlayer != null) {
            // reset then release frees the player, and clearing the field makes the next
            // getDWPlayer build a new one; with no player, the call does nothing.
            dwPlayer.reset();
            dwPlayer.release();
            dwPlayer = null;
        }
    }

    // 直播初始化
    private void initLive() {
        // Initialises the live SDK with this application, then sets up its logging with a null
        // save path.
        DWLiveEngine.init(this);
        //初始化默认SDK日志保存路径
        LogHelper.getInstance().init(this, true, null);
    }


    Notification notification;
    RemoteViews remoteViews;

    public void showNotification(boolean isLocalPlay, Class<?> cls, String videoId) {
    }

    /**
     * Returns the RongIM connection callback built in onCreate, or null before onCreate runs.
     */
    public RongIMClient.ConnectCallback getConnectCallback() {
        return connectCallback;
    }


}
