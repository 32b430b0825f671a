/*
 * Sets up app-wide services once, when the process starts. These are a local DRM decryption
 * server, the RongIM client with push settings, a user-info provider and a stored connect
 * callback, the ObjectBox store handed to DataSet, the WeChat API in a static field, the HttpUtil
 * singleton with its interceptors, and the live SDK. The class also owns one lazily created
 * DWMediaPlayer and the DRM server, which other code reaches through getters. The callback built
 * in onCreate is only stored and exposed by getConnectCallback; this class never connects with it.
 */
package com.evrozo.ftjt.ysyd;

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
import com.evrozo.ftjt.ysyd.model.MyObjectBox;
import com.evrozo.ftjt.ysyd.util.DataSet;
import com.evrozo.ftjt.ysyd.util.FastJsonConverterFactory;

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
     * Static so any component can reach it without a reference to the Application; it stays null
     * until onCreate assigns it.
     */
    public static IWXAPI api;
    private BoxStore boxStore;
    private Context context;
    Notification notification;
    RemoteViews remoteViews;

    @Override
    public void onCreate() {
        // Runs before super.onCreate and before every other setup step. A failed start only shows
        // a toast, so the rest of the setup still runs.
        startDRMServer();

        super.onCreate();

        PushConfig config = new PushConfig.Builder()
                .build();
        RongPushClient.setPushConfig(config);
        context = this;
        RongIM.init(this , "RONG_APP_KEY");
        // Built once here and handed out by getConnectCallback; each of its methods only logs,
        // except onTokenIncorrect.
        connectCallback = new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                // When the Rong token is rejected, a new one is requested with the stored USER_ID
                // and ACCESS_TOKEN. If either is missing, the key name itself is sent as the
                // value. The new token is saved as RONG_TOKEN, and no reconnect is made here.
                Log.e("=RONG="  ,"onTokenIncorrect");
                SharedPreferences database = getSharedPreferences(
                        "USER_INFO", Context.MODE_PRIVATE);
                final SharedPreferences.Editor editor = database.edit();
                Log.e("==","52//"+database.getString("USER_ID",
                                "USER_ID"));
                new HttpBuilder("Login/update_rong")
                        .params("school_id","52")
                        .params("user_id",database.getString("USER_ID",
                                "USER_ID"))
                        .params("token", database.getString("ACCESS_TOKEN",
                                "ACCESS_TOKEN"))
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    if (jsonObject.getString("code").equals("1")){
                                        JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                                        String rong_token = jsonObject1.getString("rong_token");
                                        editor.putString("RONG_TOKEN",rong_token);
                                    }
                                }catch (Exception e){
                                    Log.e("update_rong", "parse error", e);
                                }
                                // Runs even when parsing fails or the code isn't "1", in which
                                // case it commits an empty edit.
                                editor.commit();
                            }
                        }).error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... error) {
                        Log.e("update_rong", "error");
                    }
                }).post();
            }

            @Override
            public void onSuccess(String s) {
                Log.e("=RONG="  ,"onTokenIncorrect="+s);
                // Reads the total unread count once a connection succeeds, for logging only.
                final int a = RongIM.getInstance().getTotalUnreadCount();
                Log.e("===unRadAPP", "==" + a);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e("=RONG="  ,"onError");
            }
        };

        // The provider returns null right away and fetches in the background; when the server
        // answers with code "1", refreshUserInfoCache puts the nickname and avatar into Rong's
        // cache for later display.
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
                                String nickname;
                                String url;
                                try{
                                    JSONObject jsonObject = new JSONObject(model);
                                    if (jsonObject.getString("code").equals("1")){
                                        Log.e("===model", s);
                                        // "data" is read as a string and parsed again as its own
                                        // JSON object.
                                        JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                                        nickname = jsonObject1.getString("nickname");
                                        url = jsonObject1.getString("headimgurl");
                                        UserInfo user = new UserInfo(s,nickname, Uri.parse(url));
                                        RongIM.getInstance().refreshUserInfoCache(user);
                                    }

                                }catch (Exception e){
                                    Log.e("===getUserInfo", "parse error", e);
                                }
                            }
                        })
                        .error(new com.sunshine.retrofit.interfaces.Error() {
                            @Override
                            public void Error(Object... error) {

                                for (int i = 0; i < error.length; i++) {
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
                Log.e("===onReceived:", "1");
                // Returns false for every message and only logs its arrival.
                return false;
            }
        });
        RongIM.getInstance().enableNewComingMessageIcon(true);
        RongIM.getInstance().enableUnreadMessageIcon(true);
        // Built once per process; DataSet gets the same instance that getBoxStore returns.
        boxStore = MyObjectBox.builder().androidContext(this).build();
        DataSet.init(boxStore);

        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID", false);
        // Registers the same app id that the client was created with.
        api.registerApp("WX_APP_ID");

        //网络
        ParamsInterceptor mParamsInterceptor = new ParamsInterceptor() {
            @Override
            public Map checkParams(Map map) {
                // Hands the parameters back unchanged.
                return map;
            }
        };

        HeadersInterceptor mHeadersInterceptor = new HeadersInterceptor() {
            @Override
            public Map checkHeaders(Map map) {
                // The header value is the literal text "3600*24", not the number 86400; the server
                // gets it as written.
                map.put("Cache-Time", "3600*24");
                return map;
            }
        };

        FastJsonConverterFactory converterFactory = new FastJsonConverterFactory();

        // Configures the HttpUtil singleton with the API base URL, the FastJson converter and both
        // interceptors.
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

    //	创建DRM服务器，
    private DRMServer drmServer;

    /**
     * Creates the server only on the first call, with 20 retries for failed requests, but calls
     * start on every call. The port it reports is saved for playback. If start throws, a toast
     * explains it and the port is still logged afterwards.
     */
    public void startDRMServer(){
        if (drmServer == null) {
            drmServer = new DRMServer();
            // 设置网络请求失败后的重试的次数
            drmServer.setRequestRetryCount(20);
        }

        try {
            drmServer.start();
            setDrmServerPort(drmServer.getPort());
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "启动解密服务失败，请检查网络限制情况", Toast.LENGTH_LONG).show();
        }
        Log.e("===POINT", ""+drmServer.getPort());

    }

    @Override
    public void onTerminate() {
        // Stops the DRM server if one was created; Android does not call onTerminate on production
        // devices.
        if (drmServer != null) {
            drmServer.stop();
        }
        super.onTerminate();
    }

    private int drmServerPort;

    public int getDrmServerPort() {
        return drmServerPort;
    }

    public void setDrmServerPort(int drmServerPort) {
        this.drmServerPort = drmServerPort;
    }

    public DRMServer getDRMServer() {
        return drmServer;
    }

    public DWMediaPlayer dwPlayer;

    /**
     * Lazily creates one shared player; later calls return the same instance until releaseDWPlayer
     * clears it.
     */
    public DWMediaPlayer getDWPlayer() {
        if (dwPlayer == null) {
            dwPlayer = new DWMediaPlayer();
        }
        return dwPlayer;
    }

    /**
     * Resets and releases the player, then clears the field so the next getDWPlayer builds a new
     * one.
     */
    public void releaseDWPlayer() {
        if (dwPlayer != null) {
            dwPlayer.reset();
            dwPlayer.release();
            dwPlayer = null;
        }
    }

    /**
     * Has an empty body; calling it does nothing with its arguments.
     */
    public void showNotification(boolean localPlay, Class<?> intentClass,String playerTitle){
    }

    /**
     * 初始化LiveSDK
     */
    private void initLive() {
        DWLiveEngine.init(this);
        // Sets up the live SDK's logging helper with this context and a true flag.
        LogHelper.getInstance().init(this, true, null);
    }

    /**
     * Assigned in onCreate, so getConnectCallback returns null if called before that.
     */
    public RongIMClient.ConnectCallback connectCallback;
    public RongIMClient.ConnectCallback getConnectCallback()
    {
        return this.connectCallback;
    }

}
