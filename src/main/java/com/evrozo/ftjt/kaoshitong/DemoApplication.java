/*
 * Sets up process-wide services when the application starts and keeps shared objects behind
 * getters. onCreate starts a local DRM server and configures Rong push and IM with a connect
 * callback and a user-info provider. It then opens an ObjectBox store for DataSet, registers the
 * WeChat API in the static api field, builds the HTTP singleton and initialises the live engine.
 * The connect callback and the provider make HTTP requests and act on the results in later
 * callbacks. One DWMediaPlayer is created on demand by getDWPlayer and dropped by releaseDWPlayer.
 */
package com.evrozo.ftjt.kaoshitong;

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
import com.evrozo.ftjt.kaoshitong.model.MyObjectBox;
import com.evrozo.ftjt.kaoshitong.util.DataSet;
import com.evrozo.ftjt.kaoshitong.util.FastJsonConverterFactory;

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
    
    private BoxStore boxStore;
    private Context context;
    public DWMediaPlayer dwPlayer;

    /**
     * DRM服务
     */
    private DRMServer drmServer;

    /**
     * DRM服务端口号
     */
    private int drmServerPort;

    Notification notification;

    RemoteViews remoteViews;

    /**
     * Built in onCreate, so it is null until then; getConnectCallback returns it.
     */
    public RongIMClient.ConnectCallback connectCallback;

    @Override
    public void onCreate() {
        // Runs before super.onCreate and before the rest of setup. A failure only shows a toast,
        // so startup goes on without the server.
        startDRMServer();
        super.onCreate();
        PushConfig config = new PushConfig.Builder().build();
        RongPushClient.setPushConfig(config);
        context = this;
        RongIM.init(this, "YOUR_RONG_APP_KEY");
        // The callback only reacts to connection results; nothing in this method uses it to
        // connect.
        connectCallback = new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Log.e("=RONG=", "onTokenIncorrect");
                SharedPreferences database = getSharedPreferences("USER_INFO", MODE_PRIVATE);
                // The editor is created here and captured by the success callback, which writes
                // into it after the request returns.
                SharedPreferences.Editor editor = database.edit();
                Log.e("==", "59//" + database.getString("USER_ID", "USER_ID"));
                // school_id is the fixed value 59. A missing USER_ID or ACCESS_TOKEN falls back to
                // the key name itself, so the refresh is still sent with those literal strings.
                new HttpBuilder("Login/update_rong")
                        .params("school_id", "59")
                        .params("user_id", database.getString("USER_ID", "USER_ID"))
                        .params("token", database.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                // The response carries the new Rong token, so it is not logged
                                Log.e("=update_model=", "received");
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    String code = jsonObject.getString("code");
                                    if(code.equals("1")){
                                        // data is read as text and parsed again, which works
                                        // whether the server sends an object or a JSON string. For
                                        // example, {"code":"1","data":{"rong_token":"t"}} stores t
                                        // under RONG_TOKEN.
                                        JSONObject data = new JSONObject(jsonObject.getString("data"));
                                        String rong_token = data.getString("rong_token");
                                        editor.putString("RONG_TOKEN", rong_token);
                                    }

                                } catch (Exception e) {
                                    Log.e("update_rong", "parse error", e);
                                }
                                // commit also runs after a parse error or a code other than "1";
                                // the editor then holds no change and nothing new is written.
                                editor.commit();
                            }
                        }).error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... strings) {
                        // A failed refresh is only logged, and RONG_TOKEN keeps its previous
                        // value.
                        Log.e("update_rong", "error");
                    }
                }).post();
            }

            @Override
            public void onSuccess(String s) {
                Log.e("=RONG=", "onTokenIncorrect=" + s);

                // A successful connection only logs the total unread count.
                int unRad = RongIM.getInstance().getTotalUnreadCount();
                Log.e("===unRadAPP", "==" + unRad);

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e("=RONG=", "onError");
            }
        };


        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            // Answers Rong with null at once. When the service/getUserInfo request later returns
            // code "1", the nickname and headimgurl become a UserInfo for the same id, which
            // refreshUserInfoCache pushes to Rong.
            @Override
            public UserInfo getUserInfo(final String user_id) {
                Log.e("===setUser", user_id);
                new HttpBuilder("service/getUserInfo")
                        .isConnected(context)
                        .params("rong_id", user_id)
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Log.e("===userInfo", model);
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    String code = jsonObject.getString("code");
                                    if (code.equals("1")) {
                                        Log.e("===model",user_id);
                                        String userId = user_id;
                                        JSONObject data = new JSONObject(jsonObject.getString("data"));
                                        String name = data.getString("nickname");
                                        String portrait = data.getString("headimgurl");
                                        UserInfo  userInfo = new UserInfo(userId, name, Uri.parse(portrait));
                                        RongIM.getInstance().refreshUserInfoCache(userInfo);
                                    }
                                } catch (Exception e) {
                                    Log.e("===getUserInfo", "parse error", e);
                                }
                            }
                        })
                        .error(new com.sunshine.retrofit.interfaces.Error() {
                            @Override
                            public void Error(Object... strings) {
                                for (int i = 0; i < strings.length; i++) {
                                    Log.e("===getUserInfo", strings[i]+"");
                                }
                            }
                        }).get();
                return null;
            }
        }, true);


        RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int i) {
                Log.e("===onReceived:","1");
                return false;
            }
        });
        RongIM.getInstance().enableNewComingMessageIcon(true);
        RongIM.getInstance().enableUnreadMessageIcon(true);
        // The store is built once here and DataSet.init receives it. getBoxStore returns this same
        // instance, or null before onCreate.
        boxStore = MyObjectBox.builder().androidContext(this).build();
        DataSet.init(boxStore);
        // Kept in the public static api field, and the same app id is registered on the next line.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        // 将应用的appId注册到微信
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
                // The header value is the literal text 3600*24, not the computed number 86400.
                headers.put("Cache-Time", "3600*24");
                return headers;
            }
        };

        FastJsonConverterFactory converterFactory = new FastJsonConverterFactory();

        // Builds the HttpUtil singleton with this base URL, the FastJson converter and both
        // interceptors. The Rong callbacks above are defined earlier, but they send requests only
        // when Rong invokes them.
        new HttpUtil.SingletonBuilder(this, "https://api.example/api.php/")
                .converterFactory(FastJsonConverterFactory.create())
                .paramsInterceptor(mParamsInterceptor)
                .headersInterceptor(mHeadersInterceptor)
                .build();

        initLive();
    }

    public BoxStore getBoxStore() {
        return boxStore;
    }
    public static IWXAPI api;

    public void startDRMServer() {

        // The server object is created once with a retry count of 20; a later call reuses it and
        // calls start again.
        if (drmServer == null) {
            drmServer = new DRMServer();
            drmServer.setRequestRetryCount(20);
        }
        try {
            drmServer.start();
            // The port is stored only when start succeeds, so drmServerPort stays 0 after a
            // failure; the log below still reads the server's own port.
            setDrmServerPort(drmServer.getPort());
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "启动解密服务失败，请检查网络限制情况", Toast.LENGTH_LONG).show();
        }
        Log.e("===POINT",drmServer.getPort()+"");
    }

    @Override
    public void onTerminate() {
        // Stops the DRM server started in onCreate.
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
     * 获取视频播放器实例
     *
     * @return 视频播放器实例
     */
    public DWMediaPlayer getDWPlayer() {
        // Lazily creates one shared player; the same instance is returned until releaseDWPlayer
        // clears it.
        if (dwPlayer == null) {
            dwPlayer = new DWMediaPlayer();
        }
        return dwPlayer;
    }

    /**
     * 销毁播放器
     */
    public void releaseDWPlayer() {
        if (dwPlayer != null) {
            // reset runs before release, and the field is set to null so the next getDWPlayer
            // builds a new player instead of returning a released one.
            dwPlayer.reset();
            dwPlayer.release();
            dwPlayer = null;
        }
    }

    /**
     * Initialises the live SDK and turns its LogHelper logging on.
     */
    private void initLive() {

        // 初始化直播参数
        DWLiveEngine.init(this);

        // 初始化LogHelper，打开日志开关
        LogHelper.getInstance().init(this, true, null);

    }

    public void showNotification(boolean localPlay, Class<?> aClass, String videoId) {
    }

    /**
     * 获取融云连接回调
     */
    public RongIMClient.ConnectCallback getConnectCallback() {
        return connectCallback;
    }
}
