/*
 * Sets up the whole application once per process. It starts a local DRM decryption server first,
 * then configures RongIM push, a connect callback, a user-info provider and a message listener.
 * After that it builds the ObjectBox store for DataSet, registers the WeChat API in the static api
 * field, configures the shared HttpUtil singleton and initialises the live engine. The connect
 * callback's token-refresh path reads and writes the "USER_INFO" preferences. Getters expose the
 * DRM server and its port, the box store, a lazily created media player and the connect callback.
 */
package com.evrozo.ftjt.clrl;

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
import com.evrozo.ftjt.clrl.model.MyObjectBox;
import com.evrozo.ftjt.clrl.util.DataSet;
import com.evrozo.ftjt.clrl.util.FastJsonConverterFactory;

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
     * Created at most once by startDRMServer and stopped in onTerminate when present.
     */
    private DRMServer drmServer;

    /**
     * Set only after start succeeds, so it stays 0 when the server fails to start.
     */
    private int drmServerPort;

    /**
     * Static so that code without a reference to this Application can reach the registered WeChat
     * API. It is null until onCreate has run.
     */
    public static IWXAPI api;
    public DWMediaPlayer dwPlayer;
    private Context context;

    RemoteViews remoteViews;
    Notification notification;

    @Override
    public void onCreate() {
        // The decryption server is started before any other setup. A failure only shows a long
        // toast and does not stop the rest of onCreate.
        startDRMServer();
        super.onCreate();

        PushConfig config = new PushConfig.Builder()
                .build();
        RongPushClient.setPushConfig(config);

        this.context=this;
        RongIM.init(this,"YOUR_RONG_APP_KEY");
        // The callback is only built here and stored in connectCallback for getConnectCallback;
        // onCreate itself does not connect.
        RongIMClient.ConnectCallback connectCallback = new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Log.e("=RONG=","onTokenIncorrect");
                SharedPreferences sharedPreferences = getSharedPreferences("USER_INFO",MODE_PRIVATE);
                // Declared final because the anonymous Success callback below writes through it.
                final SharedPreferences.Editor editor = sharedPreferences.edit();
                Log.e("==","45//"+sharedPreferences.getString("USER_ID","USER_ID"));
                new HttpBuilder("Login/update_rong")
                        .params("school_id","45")
                        .params("user_id",sharedPreferences.getString("USER_ID","USER_ID"))
                        .params("token",sharedPreferences.getString("ACCESS_TOKEN","ACCESS_TOKEN"))
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Log.e("=update_model=","response received");
                                try{
                                    JSONObject json=new JSONObject(model);
                                    if (json.getString("code").equals("1")){
                                        JSONObject json1=new JSONObject(json.getString("data"));
                                        String rong_token=json1.getString("rong_token");
                                        // Only a reply with code "1" and a data object holding
                                        // rong_token updates RONG_TOKEN.
                                        editor.putString("RONG_TOKEN",rong_token);
                                    }
                                }catch (Exception e){
                                    Log.e("update_rong","parse failed",e);
                                }
                                // Runs whether or not parsing succeeded; when nothing was put, the
                                // commit writes no new value.
                                editor.commit();
                            }
                        })
                        .error(new com.sunshine.retrofit.interfaces.Error() {
                            @Override
                            public void Error(Object... values) {
                                Log.e("update_rong","error");
                            }
                        })
                        .post();
            }

            @Override
            public void onSuccess(String s) {
                Log.e("=RONG=","onTokenIncorrect="+s);
                // After a successful connect, the total unread count is read and logged.
                int um = RongIM.getInstance().getTotalUnreadCount();
                Log.e("===unRadAPP",""+"=="+um);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e("=RONG=","onError");
            }
        };

        this.connectCallback=connectCallback;

        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {

            @Override
            public UserInfo getUserInfo(final String userId) {
                Log.e("===setUser",userId);
                new HttpBuilder("service/getUserInfo")
                        .isConnected(context)
                        .params("rong_id",userId)
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Log.e("===userInfo",model);
                                try{
                                    JSONObject json =new JSONObject(model);
                                    // Only code "1" replies refresh the cache. Bad JSON or missing
                                    // fields are logged and dropped.
                                    if (json.getString("code").equals("1")){
                                        Log.e("===model",userId);
                                        JSONObject json1=new JSONObject(json.getString("data"));
                                        String nickname=json1.getString("nickname");
                                        String headimgurl=json1.getString("headimgurl");
                                        // The avatar URL string is parsed into a Uri for the
                                        // UserInfo.
                                        UserInfo userInfo=new UserInfo(userId,nickname, Uri.parse(headimgurl));
                                        RongIM.getInstance().refreshUserInfoCache(userInfo);
                                    }
                                }catch (Exception e){
                                    Log.e("===getUserInfo","parse failed",e);
                                }
                            }
                        })
                        .error(new com.sunshine.retrofit.interfaces.Error() {
                            @Override
                            public void Error(Object... values) {
                                for (int i = 0; i < values.length; i++) {
                                    Log.e("===getUserInfo",""+values[i]);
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
                Log.e("===onReceived:","1");
                return false;
            }
        });
        RongIM.getInstance().enableNewComingMessageIcon(true);
        RongIM.getInstance().enableUnreadMessageIcon(true);

        //数据库插件初始化
        boxStore = MyObjectBox.builder().androidContext(this).build();
        DataSet.init(boxStore);
        //微信初始化
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",false);
        api.registerApp("YOUR_WECHAT_APP_ID");

        ParamsInterceptor mParamsInterceptor = new ParamsInterceptor() {
            @Override
            public Map checkParams(Map params) {
                // Parameters pass through unchanged.
                return params;
            }
        };
        HeadersInterceptor headersInterceptor = new HeadersInterceptor() {
            @Override
            public Map checkHeaders(Map headers) {
                // Every request gets this header. Its value is the literal text "3600*24", not the
                // number 86400.
                headers.put("Cache-Time","3600*24");
                return headers;
            }
        };

        FastJsonConverterFactory gsonConverterFactory= new FastJsonConverterFactory();
        // Configures the HttpUtil singleton with the base URL, the FastJson converter and both
        // interceptors.
        new HttpUtil.SingletonBuilder(this,"https://api.example/api.php/")
                .converterFactory(FastJsonConverterFactory.create())
                .paramsInterceptor(mParamsInterceptor)
                .headersInterceptor(headersInterceptor)
                .build();
        initLive();
    }
    private BoxStore boxStore;
    public BoxStore getBoxStore() { return boxStore; }

    public void startDRMServer() {
        // Repeated calls reuse the existing server, and the retry count of 20 is set only when it
        // is first created.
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
        // Runs even after a failed start, logging whatever port the server reports.
        Log.e("===POINT",drmServer.getPort()+"");
    }

    @Override
    public void onTerminate() {
        // The stop is skipped when the server was never created.
        if (drmServer != null)
            drmServer.stop();
        super.onTerminate();
    }

    public int getDrmServerPort() {
        return drmServerPort;
    }

    public void setDrmServerPort(int drmServerPort) {
        this.drmServerPort = drmServerPort;
    }

    public DRMServer getDRMServer(){
        return drmServer;
    }


    /**
     * 获取DWMediaPlayer实例
     */
    public DWMediaPlayer getDWPlayer() {
        // One shared player is created lazily and reused until releaseDWPlayer clears it.
        if (dwPlayer == null) {
            dwPlayer = new DWMediaPlayer();
        }
        return dwPlayer;
    }

    /*
     * 释放dwPlayer资源
     */
    public void releaseDWPlayer() {
        if (dwPlayer != null) {
            // The player is reset before release, and clearing the field makes the next
            // getDWPlayer call build a new player.
            dwPlayer.reset();
            dwPlayer.release();
            dwPlayer = null;
        }
    }

    private void initLive() {
        DWLiveEngine.init(this);
        // 初始化日志收集类
        LogHelper.getInstance().init(this,true,null);
    }

    public void showNotification(boolean isLocalPlay, Class<?> cls, String videoId) {
    }
    public RongIMClient.ConnectCallback getConnectCallback(){
        return connectCallback;
    }
    /**
     * Declared after onCreate, which assigns it. It stays null until onCreate has run.
     */
    public RongIMClient.ConnectCallback connectCallback ;

}
