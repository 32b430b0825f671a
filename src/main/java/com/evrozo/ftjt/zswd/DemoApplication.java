/*
 * Sets up the app's shared services when the process starts: a DRM server for decrypting video,
 * the Rong IM client with a connect callback and a user-info provider, an ObjectBox store handed
 * to DataSet, the WeChat API in the static api field, the HttpUtil singleton with its base URL,
 * converter and interceptors, and the live engine. The DRM server is started first and its port is
 * kept for later getters. Other code reaches the BoxStore, the DRM server, the connect callback
 * and a lazily created DWMediaPlayer through this instance. The Rong callbacks send their requests
 * through HttpBuilder with paths relative to the base URL set near the end of onCreate.
 */
package com.evrozo.ftjt.zswd;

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
import com.evrozo.ftjt.zswd.model.MyObjectBox;
import com.evrozo.ftjt.zswd.util.DataSet;
import com.evrozo.ftjt.zswd.util.FastJsonConverterFactory;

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
    Notification notification;
    RemoteViews remoteViews;
    /**
     * Set from drmServer.getPort() after a successful start; stays 0 if the first start throws.
     */
    private int drmServerPort;
    public DWMediaPlayer dwPlayer;
    private BoxStore boxStore;
    private DRMServer drmServer;
    /**
     * Static, so activities can reach the registered WeChat API without this instance; it is null
     * until onCreate has run.
     */
    public static IWXAPI api;

    /**
     * Returns the callback built in onCreate, or null if onCreate has not run yet.
     */
    public RongIMClient.ConnectCallback getConnectCallback() {
        return connectCallback;
    }

    public RongIMClient.ConnectCallback connectCallback;
    private Context context;

    @Override
    public void onCreate() {
        // Runs before super.onCreate and before every other setup step in this method.
        startDRMServer();
        super.onCreate();

        PushConfig config = new PushConfig.Builder()
                .build();
        RongPushClient.setPushConfig(config);

        context = this;

        RongIM.init(this, "YOUR_RONG_APP_KEY");
        //融云
        connectCallback = new RongIMClient.ConnectCallback() {

            @Override
            public void onTokenIncorrect() {
                // Token incorrect 需要重新获取 Token
                Log.e("=RONG=", "onTokenIncorrect");
                // Reads the login values that the WeChat sign-in saved under USER_INFO; when a key
                // is missing, the default is the key name itself, so the request then sends the
                // literal text USER_ID or ACCESS_TOKEN.
                SharedPreferences database = getSharedPreferences("USER_INFO", MODE_PRIVATE);
                final SharedPreferences.Editor edit =database.edit();
                Log.e("==","48//"+database.getString("USER_ID", "USER_ID"));
                // Asks the server, with a POST, for a fresh Rong token for school_id 48 and the
                // stored user.
                new HttpBuilder("Login/update_rong")
                        .params("school_id", "48")
                        .params("user_id", database.getString("USER_ID", "USER_ID"))
                        .params("token", database.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Log.e("=update_model=", "response received");
                                try {
                                    JSONObject json = new JSONObject(model);
                                    if(json.getString("code").equals("1")){
                                        // data is read as a string and parsed again, which works
                                        // whether the server sends it as an object or as a
                                        // JSON-encoded string.
                                        JSONObject dataJson = new JSONObject(json.getString("data"));
                                        String rongToken = dataJson.getString("rong_token");
                                        // Only the new token is stored; this callback does not
                                        // reconnect with it.
                                        edit.putString("RONG_TOKEN",rongToken);

                                    }
                                } catch (Exception e) {
                                    Log.e("update_rong", "parse error", e);
                                }
                                // commit runs even when parsing failed or code was not "1"; in
                                // that case there is nothing new to write.
                                edit.commit();
                            }
                        })
                        .error(new com.sunshine.retrofit.interfaces.Error() {
                            @Override
                            public void Error(Object... error) {
                                Log.e("update_rong","error");
                            }
                        })
                        .post();
            }

            @Override
            public void onSuccess(String s) {
                Log.e("=RONG=", "onTokenIncorrect="+s);
                // Once connected, logs the total number of unread messages.
                int unreadCount = RongIM.getInstance().getTotalUnreadCount();
                Log.e("===unRadAPP", "=="+unreadCount);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e("=RONG=", "onError");
            }
        };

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
                                    JSONObject json = new JSONObject(model);
                                    if(json.getString("code").equals("1")){
                                        Log.e("===model", s);
                                        JSONObject dataJson = new JSONObject(json.getString("data"));
                                        String name = dataJson.getString("nickname");
                                        String avatar = dataJson.getString("headimgurl");
                                        // The Rong id s is reused as the UserInfo id, so the cache
                                        // entry matches the user that was asked for.
                                        UserInfo info = new UserInfo(s, name, Uri.parse(avatar));
                                        RongIM.getInstance().refreshUserInfoCache(info);
                                    }
                                } catch (Exception e) {
                                    Log.e("===getUserInfo", "parse error", e);
                                }
                            }
                        })
                        .error(new com.sunshine.retrofit.interfaces.Error() {
                            @Override
                            public void Error(Object... error) {
                                for(int i=0;i<error.length;i++){
                                    Log.e("===getUserInfo", ""+error[i]);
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
                // Only logs each incoming message.
                Log.e("===onReceived:", "1");
                return false;
            }
        });
        RongIM.getInstance().enableNewComingMessageIcon(true);//显示新消息提醒
        RongIM.getInstance().enableUnreadMessageIcon(true);//显示未读消息数目

        // The store is built once here and passed to DataSet.init; getBoxStore returns this same
        // instance.
        boxStore =MyObjectBox.builder().androidContext(this).build();
        DataSet.init(boxStore);

        // false turns off signature checking; the app id is registered right away, so the static
        // api is ready for any activity.
        api = WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
        ParamsInterceptor mParamsInterceptor = new ParamsInterceptor() {
            @Override
            public Map checkParams(Map params) {
                // Passes the parameters through unchanged.
                return params;
            }
        };
        HeadersInterceptor mHeadersInterceptor=new HeadersInterceptor() {
            @Override
            public Map checkHeaders(Map headers) {
                // The value is the literal text 3600*24, not the number 86400, and it is added to
                // the headers map this interceptor receives.
                headers.put("Cache-Time", "3600*24");
                return headers;
            }
        };

        FastJsonConverterFactory factory= new FastJsonConverterFactory();
        // Builds the HTTP singleton with the base URL; the HttpBuilder paths in this file,
        // Login/update_rong and service/getUserInfo, are relative to it.
        new HttpUtil.SingletonBuilder(this,"https://app.example/api.php/")
                .converterFactory(FastJsonConverterFactory.create())
                .paramsInterceptor(mParamsInterceptor)
                .headersInterceptor(mHeadersInterceptor)
                .build();

        //初始化直播
        initLive();
    }

    public BoxStore getBoxStore() {
        return boxStore;
    }

    /**
     * Creates the server only on the first call and reuses it later; a failed start shows a long
     * toast and leaves drmServerPort unchanged, and the port is logged either way.
     */
    public void startDRMServer(){
        if(drmServer==null){
            drmServer = new DRMServer();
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
        if(drmServer!=null){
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

    public DRMServer getDRMServer(){

        return drmServer;
    }

    /**
     * Creates the player on first use and returns the same one until releaseDWPlayer clears it.
     */
    public DWMediaPlayer getDWPlayer(){
        if(dwPlayer==null){
            dwPlayer = new DWMediaPlayer();
        }
        return dwPlayer;
    }
    public void releaseDWPlayer(){
        if(dwPlayer!=null){
            // reset and then release free the player; setting the field to null makes the next
            // getDWPlayer call build a new one.
            dwPlayer.reset();
            dwPlayer.release();
            dwPlayer = null;
        }
    }

    public void showNotification(boolean isLocalPlay, Class<?> cls, String videoId) {
    }


    /**
     * 初始化直播
     */
    private void initLive(){
        // Starts the live engine and its log helper as the last step of onCreate.
        DWLiveEngine.init(this);
        LogHelper.getInstance().init(this, true, null);
    }
}
