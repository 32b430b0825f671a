/*
 * Sets up app-wide services once per process in onCreate. It starts a local DRM decryption server,
 * configures RongIM push and chat, opens an ObjectBox store, registers the WeChat API and builds
 * the HttpUtil singleton with its base URL and interceptors. The RongIM callbacks and user-info
 * provider run later and call HttpBuilder with paths relative to that base URL. They read the
 * login data that the WeChat login flow writes to the USER_INFO preferences. Getters expose the
 * store, the DRM server and its port, a lazily created media player and the connect callback to
 * the rest of the app.
 */
package com.evrozo.ftjt.ywjy;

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
import com.evrozo.ftjt.ywjy.model.MyObjectBox;
import com.evrozo.ftjt.ywjy.util.DataSet;
import com.evrozo.ftjt.ywjy.util.FastJsonConverterFactory;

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
    private DRMServer drmServer;
    private int drmServerPort;
    private Context context;
    public DWMediaPlayer dwPlayer;
    RemoteViews remoteViews;
    Notification notification;
    public static IWXAPI api;
    public RongIMClient.ConnectCallback connectCallback;
    @Override
    public void onCreate() {
        // The DRM server is started even before super.onCreate, and the port it reports is kept in
        // drmServerPort for getDrmServerPort.
        startDRMServer();
        super.onCreate();
        PushConfig config=   new PushConfig.Builder().build();
        RongPushClient.setPushConfig(config);
        context = this;
        RongIM.init(this, "YOUR_RONG_APP_KEY");
        // The callback is only built and kept in a field here; onCreate never connects with it,
        // and other code reaches it through getConnectCallback.
        connectCallback = new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Log.e("=RONG=","onTokenIncorrect");
                // If no login has been saved, the getString defaults are the key names themselves.
                // The request would then send the literal text "USER_ID" and "ACCESS_TOKEN".
                SharedPreferences database = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
                final SharedPreferences.Editor editor = database.edit();
                Log.e("==","39//"+database.getString("USER_ID","USER_ID"));
                // Asks the server for a fresh RongIM token with a fixed school_id of "39" and the
                // saved user id and access token. The result is stored under RONG_TOKEN, and this
                // callback does not reconnect with it.
                new HttpBuilder("Login/update_rong")
                        .params("school_id", "39")
                        .params("user_id", database.getString("USER_ID","USER_ID"))
                        .params("token",database.getString("ACCESS_TOKEN","ACCESS_TOKEN"))
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                // the response carries the rong token, so it is not logged
                                Log.e("=update_model=","received");
                                // Malformed JSON or a missing field ends up in the catch, which only
                                // logs it, so nothing is put into the editor.
                                try {
                                    JSONObject jsonObject = new JSONObject(model);

                                    String code = jsonObject.getString("code");
                                    if (code.equals("1")){
                                        // The data field is read as a string and parsed again as
                                        // its own JSONObject, so it must hold a JSON object for
                                        // rong_token to be found.
                                        String data = jsonObject.getString("data");
                                        JSONObject role_id = new JSONObject(data);
                                        String rong_token = role_id.getString("rong_token");
                                        editor.putString("RONG_TOKEN",rong_token);
                                    }
                                }catch(Exception e){
                                    Log.e("update_rong", "parse error", e);
                                }
                                // commit runs even when parsing failed or the code was not "1", in
                                // which case the editor holds no change and nothing is altered.
                                editor.commit();
                            }
                        }).error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... error) {
                        Log.e("update_rong","error");
                    }
                }).post();

            }

            @Override
            public void onSuccess(String s) {
                Log.e("=RONG=","onTokenIncorrect="+s);
                // After a successful connection the total unread message count is only logged.
                int unreadMessageCount = RongIM.getInstance().getTotalUnreadCount();
                Log.e("===unRadAPP","=="+unreadMessageCount );
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e("=RONG=","onError");
            }
        };
        RongIM.setUserInfoProvider(new  RongIM.UserInfoProvider() {

            @Override
            public UserInfo getUserInfo(final String s) {
                Log.e("===setUser",s);
                new HttpBuilder("service/getUserInfo")
                        .isConnected(context)
                        .params("rong_id",s)
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Log.e("===userInfo",model);
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    String code = jsonObject.getString("code");
                                    if (code.equals("1")){
                                        Log.e("===model",s);
                                        String data = jsonObject.getString("data");
                                        JSONObject role_id = new JSONObject(data);
                                        String nickname = role_id.getString("nickname");
                                        String headimgurl = role_id.getString("headimgurl");
                                        UserInfo userInfo = new UserInfo(s, nickname, Uri.parse(headimgurl));
                                        RongIM.getInstance().refreshUserInfoCache(userInfo);

                                    }
                                }catch(Exception e){
                                    Log.e("===getUserInfo", "parse error", e);
                                }
                            }
                        }).error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... error) {
                        for (int i = 0; i < error.length; i++) {
                            Object err = error[i];
                            Log.e("===getUserInfo",err+"");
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
                // Incoming messages are only logged, and the method always returns false.
                return false;
            }
        });
        RongIM.getInstance().enableNewComingMessageIcon(true);//显示新消息提醒
        RongIM.getInstance().enableUnreadMessageIcon(true);//显示未读消息数目
        // The store is handed to DataSet and is also available from getBoxStore.
        boxStore = MyObjectBox.builder().androidContext(this).build();
        DataSet.init(boxStore);

        // Kept in a static field so the WeChat entry activity can call handleIntent on the
        // registered instance.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID",false);
        api.registerApp("YOUR_WX_APP_ID");
        //拦截参数设置
        ParamsInterceptor mParamsInterceptor = new ParamsInterceptor() {
            @Override
            public Map checkParams(Map params) {
                //这里可以对参数进行一些处理，或者删除、添加
                return params;
            }
        };
        //请求头拦截
        HeadersInterceptor mHeadersInterceptor = new HeadersInterceptor() {
            @Override
            public Map checkHeaders(Map headers) {
                // The header value is the literal text "3600*24", not the number 86400, since it
                // is a string and is never evaluated.
                headers.put("Cache-Time", "3600*24");
                return headers;
            }
        };

        //填写你的解析工厂
        retrofit2.Converter.Factory mConverterFactory = new FastJsonConverterFactory();

        //构建者模式
        HttpUtil.SingletonBuilder mSingletonBuilder = new HttpUtil.SingletonBuilder(this,"https://api.example/api.php/")
                .converterFactory(FastJsonConverterFactory.create())
                .paramsInterceptor(mParamsInterceptor)
                .headersInterceptor(mHeadersInterceptor);
        mSingletonBuilder.build();
        initLive();
    }
    public BoxStore getBoxStore() {
        return boxStore;//返回这个数据库连接池
    }
    public void startDRMServer(){
        // The server object is created only once, so a repeat call starts the existing instance
        // again instead of making a new one.
        if (drmServer == null){
            drmServer = new DRMServer();
            drmServer.setRequestRetryCount(20);
        }
        try {
            drmServer.start();
            //该端口号为本地开启的解析服务器的端口号
            setDrmServerPort(drmServer.getPort());
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "启动解密服务失败，请检查网络限制情况", Toast.LENGTH_LONG).show();
        }
        // Logged outside the try, so the port is printed even when start threw and only the toast
        // was shown.
        Log.e("===POINT",drmServer.getPort()+"");
    }
    @Override
    public void onTerminate() {
        // Stops the local DRM server if it was ever created.
        if (drmServer != null){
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

    public DWMediaPlayer getDWPlayer(){
        // Created on first request and then shared by every caller until releaseDWPlayer runs.
        if (dwPlayer == null) {
            dwPlayer = new DWMediaPlayer();
        }
        return dwPlayer;
    }

    public void releaseDWPlayer(){
        if (dwPlayer != null ) {
            dwPlayer.reset();
            dwPlayer.release();
            // Clearing the field makes the next getDWPlayer call build a fresh player rather than
            // return the released one.
            dwPlayer = null;
        }
    }
    private void initLive(){
        DWLiveEngine.init(this);
        LogHelper.getInstance().init(this, true, null);
    }
    public void showNotification(boolean isLocalPlay, Class<?> cls, String videoId) {
    }
    /**
     * Returns null if called before onCreate has built the callback.
     */
    public RongIMClient.ConnectCallback getConnectCallback() {
        return connectCallback;
    }
}
