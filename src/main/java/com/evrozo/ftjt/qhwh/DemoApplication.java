/*
 * Sets up process-wide services when the application starts and holds shared handles that other
 * code reaches through it. onCreate starts the local DRM decryption server before anything else.
 * It then configures Rong push and IM, registers a user-info provider and a receive listener,
 * builds the ObjectBox store handed to DataSet, registers the WeChat IWXAPI in the static api
 * field, configures the HttpUtil singleton with the API base URL, and finally initialises the live
 * engine. The Rong connect callback is only built here; other code fetches it with
 * getConnectCallback. The media player is created lazily and is released through releaseDWPlayer.
 */
package com.evrozo.ftjt.qhwh;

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
import com.evrozo.ftjt.qhwh.model.MyObjectBox;
import com.evrozo.ftjt.qhwh.util.DataSet;
import com.evrozo.ftjt.qhwh.util.FastJsonConverterFactory;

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
    public DWMediaPlayer dwPlayer;
    private Context context;
    private int drmServerPort;
    private DRMServer drmServer;
    public static IWXAPI api; // IWXAPI 是第三方app和微信通信的openapi接口
    Notification notification;
    RemoteViews remoteViews;
    private BoxStore boxStore;
    public RongIMClient.ConnectCallback connectCallback;

    @Override
    public void onCreate() {
        // The DRM server is started even before super.onCreate, so drmServerPort is set before any
        // other initialisation runs.
        startDRMServer();
        super.onCreate();
        PushConfig config = new PushConfig.Builder()
                .build();
        RongPushClient.setPushConfig(config);

        context = this;
        RongIM.init(this, "YOUR_RONG_APP_KEY");
        /**
         * 融云
         * 成功，失败，Token失效的回调
         */
        connectCallback = new RongIMClient.ConnectCallback() {

            @Override
            public void onTokenIncorrect() {
                Log.e("=RONG=", "onTokenIncorrect");
                // On a rejected token, the stored USER_ID and ACCESS_TOKEN are sent with a fixed
                // school_id to Login/update_rong to get a fresh Rong token; when a key is missing,
                // getString falls back to the key name itself as the value.
                SharedPreferences database = getSharedPreferences("USER_INFO", 0);
                final SharedPreferences.Editor editor = database.edit();
                Log.e("==", "47//" + database.getString("USER_ID", "USER_ID"));
                new HttpBuilder("Login/update_rong").
                        params("school_id", "47").
                        params("user_id", database.getString("USER_ID", "USER_ID")).
                        params("token", database.getString("ACCESS_TOKEN", "ACCESS_TOKEN")).
                        success(new Success() {
                            @Override
                            public void Success(String model) {
                                JSONObject jsonObject;
                                try {
                                    jsonObject = new JSONObject(model);
                                    Log.e("=update_model=", "code=" + jsonObject.optString("code"));
                                    // Only code "1" leads to parsing the nested data JSON string
                                    // for rong_token, which is saved as RONG_TOKEN; commit still
                                    // runs when the code differs or parsing throws, and in that
                                    // case nothing new is saved.
                                    if (jsonObject.getString("code").equals("1")) {
                                        jsonObject = new JSONObject(jsonObject.getString("data"));
                                        String rong_token = jsonObject.getString("rong_token");
                                        editor.putString("RONG_TOKEN", rong_token);
                                    }
                                } catch (Exception e) {
                                    Log.e("update_rong", "parse error", e);
                                }
                                editor.commit();
                            }
                        }).
                        error(new com.sunshine.retrofit.interfaces.Error() {
                            @Override
                            public void Error(Object... e) {
                                Log.e("update_rong", "error");
                            }
                        }).
                        post();
            }

            @Override
            public void onSuccess(String s) {
                Log.e("=RONG=", "onTokenIncorrect=" + s);
                // After connecting, the total unread count is read only for logging.
                int unRead = RongIM.getInstance().getTotalUnreadCount();
                Log.e("===unRadAPP", "==" + unRead);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e("=RONG=", "onError");
            }
        };

        // Rong asks this provider for a user's display data. It returns null at once and instead
        // requests service/getUserInfo by rong_id; when the reply has code "1", the nickname and
        // avatar are pushed into Rong's cache with refreshUserInfoCache. The true argument asks
        // Rong to cache the user info it is given.
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                                       @Override
                                       public UserInfo getUserInfo(String s) {
                                           Log.e("===setUser",s);
                                           new HttpBuilder("service/getUserInfo").
                                                   isConnected(context).
                                                   params("rong_id", s).
                                                   success(new Success() {
                                                       @Override
                                                       public void Success(String model) {
                                                           Log.e("===userInfo", model);
                                                           JSONObject object = null;
                                                           try {
                                                               object = new JSONObject(model);
                                                               if (object.getString("code").equals("1")) {
                                                                   Log.e("===model",s);
                                                                   object = new JSONObject(object.getString("data"));
                                                                   String name = object.getString("nickname");
                                                                   String img_url = object.getString("headimgurl");
                                                                   // The UserInfo keeps the requested id s, so the
                                                                   // cache entry matches the user Rong asked about.
                                                                   UserInfo userInfo = new UserInfo(s, name, Uri.parse(img_url));
                                                                   RongIM.getInstance().refreshUserInfoCache(userInfo);
                                                               }
                                                           } catch (Exception e) {
                                                               Log.e("===getUserInfo", "parse error", e);
                                                           }
                                                       }
                                                   }).
                                                   error(new com.sunshine.retrofit.interfaces.Error() {
                                                       @Override
                                                       public void Error(Object... e) {
                                                           for (int i = 0; i < e.length; i++) {
                                                               Log.e("===getUserInfo", e[i] + "");
                                                           }
                                                       }
                                                   }).
                                                   get();
                                           return null;
                                       }
                                   }, true
        );

        RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int i) {
                // The listener only logs each incoming message and returns false.
                Log.e("===onReceived:", "1");
                return false;
            }
        });
        //开启新消息与未读消息提示图标
        RongIM.getInstance().enableNewComingMessageIcon(true);
        RongIM.getInstance().enableUnreadMessageIcon(true);

        //数据库
        boxStore = MyObjectBox.builder().androidContext(this).build();
        DataSet.init(boxStore);

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",false);
        // 将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");

        // The params interceptor passes parameters through unchanged, while the headers
        // interceptor adds a Cache-Time header to the map it is given.
        ParamsInterceptor mParamsInterceptor = new ParamsInterceptor() {
            @Override
            public Map checkParams(Map params) {
                return params;
            }
        };
        HeadersInterceptor mHeadersInterceptor = new HeadersInterceptor() {
            @Override
            public Map checkHeaders(Map headers) {
                headers.put("Cache-Time", "3600*24");
                return headers;
            }
        };

        FastJsonConverterFactory mFactory = new FastJsonConverterFactory();
        // The paths given to HttpBuilder are relative, such as member/loginwx.html and
        // Login/update_rong, so this singleton supplies the base URL and the FastJson converter
        // for them.
        new HttpUtil.SingletonBuilder(this, "https://app.example/api.php/")
                .converterFactory(FastJsonConverterFactory.create())
                .paramsInterceptor(mParamsInterceptor)
                .headersInterceptor(mHeadersInterceptor)
                .build();

        initLive();

    }

    public BoxStore getBoxStore() {
        return boxStore;
    }

    /**
     * 启动解密服务
     */
    public void startDRMServer() {
        // The server object is created only once, with a retry count of 20, but start is attempted
        // on each call; if it fails, a long toast is shown and drmServerPort keeps its previous
        // value.
        if (drmServer == null) {
            drmServer = new DRMServer();
            //配置请求重试次数
            drmServer.setRequestRetryCount(20);
        }
        try {
            drmServer.start();
            setDrmServerPort(drmServer.getPort());
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "启动解密服务失败，请检查网络限制情况", Toast.LENGTH_LONG).show();
        }
        Log.e("===POINT",drmServer.getPort()+"");
    }

    @Override
    public void onTerminate() {
        if (drmServer != null) {
            drmServer.stop();
        }
        super.onTerminate();
    }

    /**
     * 获取或设置drm服务port
     */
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
     * 获取或创建DWMediaPlayer
     */
    public DWMediaPlayer getDWPlayer() {
        // Lazily creates one shared player; releaseDWPlayer resets, releases and nulls it, so the
        // next getDWPlayer call builds a new one.
        if (dwPlayer == null) {
            // 创建多媒体对象
            dwPlayer = new DWMediaPlayer();
        }
        return dwPlayer;
    }

    public void releaseDWPlayer() {
        if (dwPlayer != null) {
            dwPlayer.reset();
            dwPlayer.release();
            dwPlayer = null;
        }
    }

    /**
     * 初始化live
     */
    private void initLive() {
        DWLiveEngine.init(this);
        LogHelper.getInstance().init(this, true, null);
    }

    public void showNotification(boolean isLocalPlay, Class<?> cls, String videoId) {
    }

    public RongIMClient.ConnectCallback getConnectCallback() {
        return connectCallback;
    }
}
