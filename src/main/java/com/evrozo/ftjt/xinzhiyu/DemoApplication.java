/*
 * Sets up, at application start, the services the app's screens share: a local DRM server for
 * encrypted playback, Rong IM with a connect callback and a user-info provider, the ObjectBox
 * store, the WeChat API, the singleton HTTP client and finally the live engine. The Rong callbacks
 * defined in onCreate run only when Rong invokes them; onCreate itself calls none of them. Tokens
 * and user ids they send are read from the USER_INFO preferences. State kept for other components
 * includes the DRM server and its port, a lazily created DWMediaPlayer, the BoxStore and the
 * static WeChat api.
 */
package com.evrozo.ftjt.xinzhiyu;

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
import com.evrozo.ftjt.xinzhiyu.model.MyObjectBox;
import com.evrozo.ftjt.xinzhiyu.util.DataSet;
import com.evrozo.ftjt.xinzhiyu.util.FastJsonConverterFactory;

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
     * Set by startDRMServer only when the server starts; if start throws, it keeps its previous
     * value, which is 0 on the first attempt.
     */
    private int drmServerPort;// 加密直播、点播时需要本地启动一个端口
    private DRMServer drmServer;
    /**
     * Public, but created on first use by getDWPlayer and cleared by releaseDWPlayer.
     */
    public DWMediaPlayer dwPlayer;
    private Context context;
    /**
     * Static, so it stays null until onCreate creates and registers it.
     */
    public static IWXAPI api;//微信
    private BoxStore boxStore;
    Notification notification;
    RemoteViews remoteViews;
    /**
     * onCreate builds this callback but does not connect with it; it is handed out through
     * getConnectCallback.
     */
    public RongIMClient.ConnectCallback connectCallback;

    @Override
    public void onCreate() {
        // A failed start only shows a toast, so the rest of onCreate still runs.
        startDRMServer(); // 启动DRM服务器
        super.onCreate();
        PushConfig config = new PushConfig.Builder()
                .build();
        RongPushClient.setPushConfig(config);
        context = this;

        RongIM.init(this, "YOUR_RONG_APP_KEY");
        connectCallback = new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Log.e("=RONG=", "onTokenIncorrect");
                SharedPreferences sharedPreferences = getSharedPreferences("USER_INFO",
                        Context.MODE_PRIVATE);
                final SharedPreferences.Editor editor = sharedPreferences.edit();
                Log.e("==", "56//" + sharedPreferences.getString("USER_ID", "USER_ID"));
                // Asks the server for a fresh Rong token. Missing preferences fall back to the key
                // names, e.g. with no stored user the request sends user_id "USER_ID"; school_id
                // is always the fixed string "56".
                new HttpBuilder("Login/update_rong")
                        .params("school_id", "56")
                        .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                        .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Log.e("=update_model=", model);
                                try {
                                    JSONObject object = new JSONObject(model);
                                    if (object.getString("code")
                                            .equals("1")) {
                                        // data is read as a string and parsed again, which works
                                        // whether the server sends it as a nested object or as
                                        // JSON text.
                                        JSONObject data = new JSONObject(object.getString("data"));
                                        String s = data.getString("rong_token");

                                        // A new token is stored only when code is "1" and parsing
                                        // succeeds. Parse exceptions are logged.
                                        editor.putString("RONG_TOKEN", s);

                                    }
                                }catch (Exception e){
                                    Log.e("update_rong", "parse error", e);
                                }
                                // commit runs on every success reply, even when nothing was put;
                                // the new token is only saved here and no reconnect is made.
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
                // On a successful connect, logs the returned id and the total unread count.
                Log.e("=RONG=", "onTokenIncorrect=" + s);
                int i= RongIM.getInstance().getTotalUnreadCount();
                Log.e("===unRadAPP", "==" + i);

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e("=RONG=", "onError");
            }
        };
        // getUserInfo starts a request and returns null without waiting. When the reply has code
        // "1", a UserInfo built from the rong id, nickname and avatar URL is pushed into Rong
        // through refreshUserInfoCache. The true argument asks Rong to cache the user info it
        // receives.
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {


            @Override
            public UserInfo getUserInfo(final String s) {

                Log.e("===setUser", s);
                new HttpBuilder("service/getUserInfo")
                        .isConnected(context)//判断网络连接
                        .params("rong_id", s)
                        .success(new Success() {
                            @Override
                            public void Success(String model) {//请求成功回调
                                Log.e("===userInfo", model);
                                try {
                                    JSONObject object = new JSONObject(model);
                                    if (object.getString("code")
                                            .equals("1")) {
                                        Log.e("===model", s);
                                        JSONObject object2 = new JSONObject(object.getString("data"));
                                        String name = object2.getString("nickname");
                                        String icon = object2.getString("headimgurl");
                                        UserInfo userInfo = new UserInfo(s, name, Uri.parse(icon));
                                        RongIM.getInstance().refreshUserInfoCache(userInfo);
                                    }
                                }catch (Exception e){
                                    Log.e("===getUserInfo", "parse error", e);
                                }
                            }
                        })
                        .error(new com.sunshine.retrofit.interfaces.Error() {
                            @Override
                            public void Error(Object... error) {//请求失败回调

                                for (int i = 0; i < error.length; i++) {
                                    String as = "" + error[i];

                                    Log.e("===getUserInfo", as);
                                }
                            }
                        })
                        .get();//GET请求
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
        RongIM.getInstance().enableNewComingMessageIcon(true);//显示新消息提醒
        RongIM.getInstance().enableUnreadMessageIcon(true);
        // The store is handed to DataSet and also exposed through getBoxStore.
        boxStore = MyObjectBox.builder().androidContext(this).build();//数据库
        DataSet.init(boxStore);
        // Created with signature checking off (false), then registered under the same app id.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");

        // Returns the base parameters unchanged.
        ParamsInterceptor mParamsInterceptor = new ParamsInterceptor() {
            @Override
            public Map<String, String> checkParams(Map<String, String> baseParams) {

                return baseParams;
            }
        };
        HeadersInterceptor mHeadersInterceptor = new HeadersInterceptor() {
            @Override
            public Map<String, String> checkHeaders(Map<String, String> baseHeaders) {
                // Every request gets this header, and its value is the literal text 3600*24, not a
                // computed number.
                baseHeaders.put("Cache-Time", "3600*24");
                return baseHeaders;
            }
        };
        FastJsonConverterFactory mFastJsonConverterFactory = new FastJsonConverterFactory();
        // Builds the shared HTTP client with this base URL, Fastjson conversion and the two
        // interceptors above.
        new HttpUtil.SingletonBuilder(this, "https://app.school.example/api.php/")
                .converterFactory(FastJsonConverterFactory.create())//Fastjson解析
                .paramsInterceptor(mParamsInterceptor)
                .headersInterceptor(mHeadersInterceptor)
                .build();

        initLive();
    }

    public BoxStore getBoxStore() {
        return boxStore;
    }

    /**
     * The server object is created only once, with 20 request retries, but start is attempted on
     * every call. On failure a toast appears and the stored port keeps its old value, while the
     * log line below still prints drmServer.getPort().
     */
    public void startDRMServer() {
        if (drmServer == null) {
            drmServer = new DRMServer();
            drmServer.setRequestRetryCount(20);
        }

        // 开启DRM服务器
        try {
            drmServer.start();
            setDrmServerPort(drmServer.getPort());
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "启动解密服务失败，请检查网络限制情况", Toast.LENGTH_LONG).show();
        }
        Log.e("===POINT", "" + drmServer.getPort());
    }

    @Override
    public void onTerminate() {
        // Stops the DRM server only if one was created.
        if (drmServer != null) {
            drmServer.stop();
        }
        super.onTerminate();
    }

    public int getDrmServerPort() {
        return drmServerPort;
    }

    public void setDrmServerPort(int port) {
        drmServerPort = port;
    }

    public DRMServer getDRMServer() {
        return drmServer;
    }

    public DWMediaPlayer getDWPlayer() {
        // Creates the shared player lazily; repeat calls return the same instance until
        // releaseDWPlayer clears it.
        if (dwPlayer == null) {
            dwPlayer = new DWMediaPlayer();
        }
        return dwPlayer;
    }

    public void releaseDWPlayer() {
        if (dwPlayer != null) {
            // reset then release frees the player, and nulling the field makes the next
            // getDWPlayer build a new one; calling this again with no player does nothing.
            dwPlayer.reset();
            dwPlayer.release();
            dwPlayer = null;
        }
    }

    private void initLive() {
        // 初始化直播间
        DWLiveEngine.init(this);

        // 初始化log
        LogHelper.getInstance().init(this, true, null);
    }

    public RongIMClient.ConnectCallback getConnectCallback() {
        return connectCallback;
    }

    public void showNotification(boolean isLocalPlay, Class<?> stopClass, String id) {
    }

}
