/*
 * Application-wide setup that runs once when the process starts and keeps shared services for
 * other classes. It first starts the DRM server, then sets up the Rong push and IM client. It
 * builds a connect callback that, when the token is rejected, asks the backend for a new one using
 * the saved USER_ID and ACCESS_TOKEN and stores it as RONG_TOKEN. A user-info provider fetches
 * names and avatars in the background and pushes them into Rong's cache. After that it builds the
 * ObjectBox store for DataSet, registers the WeChat API in a static field, configures the HttpUtil
 * singleton with a base URL, converter and interceptors, and starts the live-streaming engine. It
 * also offers the DRM server, its port and a shared DWMediaPlayer that is created on first use.
 */
package com.evrozo.ftjt.xinhe;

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
import com.evrozo.ftjt.xinhe.model.MyObjectBox;
import com.evrozo.ftjt.xinhe.util.DataSet;
import com.evrozo.ftjt.xinhe.util.FastJsonConverterFactory;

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
     * Static, so it is null until onCreate has created and registered it.
     */
    public static IWXAPI api;
    private BoxStore boxStore;
    private Context context;

    /**
     * Returns null if called before onCreate.
     */
    public RongIMClient.ConnectCallback getConnectCallback() {
        return connectCallback;
    }

    /**
     * Built in onCreate; nothing in this class connects with it, so it is reached only through
     * this public field or getConnectCallback.
     */
    public RongIMClient.ConnectCallback connectCallback;
    private DRMServer drmServer;
    /**
     * Filled in only after drmServer.start() succeeds; if start throws, it keeps its default of 0.
     */
    private int drmServerPort;
    public DWMediaPlayer dwPlayer;
    RemoteViews remoteViews;
    Notification notification;

    @Override
    public void onCreate() {
        // Runs before super.onCreate, so the DRM server is started before any other setup below.
        startDRMServer();
        super.onCreate();

        // The push config is set before RongIM.init.
        RongPushClient.setPushConfig(new PushConfig.Builder().build());

        context = this;

        RongIM.init(this, "RONG_APP_KEY_PLACEHOLDER");
        connectCallback = new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Log.e("=RONG=", "onTokenIncorrect");
                // The editor is made here and captured by the success callback, which later writes
                // the new token through it.
                SharedPreferences sharedPreferences = getSharedPreferences("USER_INFO", 0);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // When no value is saved, the defaults "USER_ID" and "ACCESS_TOKEN" are sent as
                // literal parameter values.
                Log.e("==", "60//"+sharedPreferences.getString("USER_ID", "USER_ID"));
                new HttpBuilder("Login/update_rong")
                        .params("school_id", "60")
                        .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                        .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))//请求参数
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    // Only a reply whose code is "1" is used; its data field is
                                    // itself a JSON string, so it is parsed a second time to get
                                    // rong_token.
                                    if (jsonObject.getString("code").equals("1")) {

                                        String rongToken = new JSONObject(jsonObject.getString("data")).getString("rong_token");
                                        //保存Token
                                        editor.putString("RONG_TOKEN", rongToken);
                                    }
                                } catch (Exception e) {
                                    Log.e("update_rong", "parse error", e);
                                }
                                //提交保存的Token
                                editor.commit();
                            }
                        })
                        .error(new com.sunshine.retrofit.interfaces.Error() {
                            @Override
                            public void Error(Object... errorInfo) {
                                Log.e("update_rong", "error");
                            }
                        })
                        .post();//post方法请求数据
            }

            @Override
            public void onSuccess(String s) {
                Log.e("=RONG=", "onTokenIncorrect=" + s);
                // A successful connect only logs the total unread count.
                int unReadAPP = RongIM.getInstance().getTotalUnreadCount();

                Log.e("===unRadAPP", "==" + unReadAPP);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                Log.e("=RONG=", "onError");

            }
        };

        /**
         * 设置用户信息的提供者，供RongIM调用获取用户名称和头像信息。
         */
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(final String s) {
                Log.e("===setUser", s);
                new HttpBuilder("service/getUserInfo")
                        .isConnected(context)
                        .params("rong_id", s)//请求参数
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Log.e("===userInfo", model);
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    if (jsonObject.getString("code").equals("1")) {
                                        Log.e("===model", s);
                                        JSONObject rongInfo = new JSONObject(jsonObject.getString("data"));
                                        String nick = rongInfo.getString("nickname");
                                        String headImg = rongInfo.getString("headimgurl");
                                        // The avatar URL string is turned into a Uri; a reply
                                        // missing nickname or headimgurl throws into the catch
                                        // below, and the cache is not updated.
                                        UserInfo info = new UserInfo(s, nick, Uri.parse(headImg));
                                        RongIM.getInstance().refreshUserInfoCache(info);
                                    }
                                } catch (Exception e) {
                                    Log.e("===getUserInfo", "parse error", e);
                                }

                            }
                        })
                        .error(new com.sunshine.retrofit.interfaces.Error() {
                            @Override
                            public void Error(Object... errorInfo) {
                                for (int i = 0; i < errorInfo.length; i++) {
                                    Log.e("===getUserInfo", "" + errorInfo[i]);
                                }
                            }
                        })
                        .get();
                return null;
            }
        }, true);

        /**
         * 设置接收消息监听
         */
        RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int i) {
                Log.e("===onReceived:", "1");
                return false;
            }
        });
        RongIM.getInstance().enableNewComingMessageIcon(true);//显示新消息提醒
        RongIM.getInstance().enableUnreadMessageIcon(true);//显示未读消息数目

        // The single BoxStore is built here and passed to DataSet; getBoxStore returns this same
        // instance.
        boxStore = MyObjectBox.builder()
                .androidContext(this)
                .build();
        DataSet.init(boxStore);

        // The API object is created first and then registered with the same app id, and it is kept
        // in the static field.
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
        api.registerApp("WX_APP_ID_PLACEHOLDER");

        //初始化请求拦截器
        ParamsInterceptor mParamsInterceptor = new ParamsInterceptor() {
            @Override
            public Map checkParams(Map<String, Object> params) {
                // Parameters pass through unchanged.
                return params;
            }
        };
        //初始化请求头拦截器
        HeadersInterceptor mHeadersInterceptor = new HeadersInterceptor() {
            @Override
            public Map checkHeaders(Map<String, Object> headers) {
                // The header gets the literal text 3600*24, not a computed number, and it is added
                // to every request that goes through this interceptor.
                headers.put("Cache-Time", "3600*24");
                return headers;
            }
        };

        FastJsonConverterFactory converterFactory = new FastJsonConverterFactory();

        // Registering the callbacks above does not send their requests, so this singleton is in
        // place before any of them can run.
        new HttpUtil.SingletonBuilder(this, "https://app.example/api.php/")//请求或上传
                .converterFactory(FastJsonConverterFactory.create())
                //应用全局默认请求拦截参数，会在请求开始之前改变
                .paramsInterceptor(mParamsInterceptor)
                .headersInterceptor(mHeadersInterceptor)
                .build();

        // The live engine and its log module start last, after networking is configured.
        initLive();
    }

    public BoxStore getBoxStore() {
        return boxStore;
    }

    /**
     * 启动DRM服务
     */
    public void startDRMServer() {
        // The server is created only once; the retry count of 20 is set only at that time.
        if (drmServer == null) {
            drmServer = new DRMServer();
            //设置请求超时时重新请求的次数
            drmServer.setRequestRetryCount(20);
        }

        try {
            // start may throw; the catch shows a toast and the port stays unset.
            drmServer.start();

            //读取DRM服务的端口号
            setDrmServerPort(drmServer.getPort());
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "启动解密服务失败，请检查网络限制情况", Toast.LENGTH_LONG).show();
        }
        // This runs even after a failed start and logs whatever getPort returns.
        Log.e("===POINT",""+drmServer.getPort());
    }

    /**
     * stop drm server,if it was running when the app was terminated.
     */
    @Override
    public void onTerminate() {
        // Guarded because onCreate may not have created the server.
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
     * 获取 DWMediaPlayer 对象
     */
    public DWMediaPlayer getDWPlayer() {
        // Created lazily, so every caller shares one instance until releaseDWPlayer clears it.
        if (dwPlayer == null) {
            dwPlayer = new DWMediaPlayer();
        }
        return dwPlayer;
    }

    /**
     * 释放 DWMediaPlayer 对象
     */
    public void releaseDWPlayer() {
        if (dwPlayer != null) {
            // reset comes before release, and the field is set to null so that the next
            // getDWPlayer builds a new player.
            dwPlayer.reset();
            dwPlayer.release();

            dwPlayer = null;
        }
    }

    /**
     * The body is empty, so calling it does nothing.
     */
    public void showNotification(boolean isLocalPlay, Class<?> cls,String videoId){
    }

    private void initLive() {
        //初始化直播引擎
        DWLiveEngine.init(this);
        //初始化直播日志模块
        LogHelper.getInstance().init(this,true,null);
    }

}
