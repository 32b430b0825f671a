/*
 * Sets up process-wide services in the Application: a local DRM decryption server started before
 * anything else, RongCloud messaging, an ObjectBox store handed to DataSet, the WeChat API kept in
 * a static field, the HTTP client setup with the server base URL, and the live-streaming engine.
 * Rong gets push config, a user-info provider, a message listener and a connect callback. The
 * connect callback is only built here and handed out by getConnectCallback; on a rejected token it
 * fetches a fresh one into the USER_INFO preferences. The DRM server and a lazily created media
 * player are held here for other components to fetch through getters.
 */
package com.evrozo.ftjt.zcjy;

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
import com.evrozo.ftjt.zcjy.model.MyObjectBox;
import com.evrozo.ftjt.zcjy.util.DataSet;
import com.evrozo.ftjt.zcjy.util.FastJsonConverterFactory;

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
     * The ObjectBox store; DataSet is initialised with this same instance.
     */
    private BoxStore boxStore;
    Notification notification;
    RemoteViews remoteViews;
    /**
     * Built in onCreate and handed out by getConnectCallback; nothing in this class connects with
     * it.
     */
    public RongIMClient.ConnectCallback connectCallback;
    /**
     * 微信
     */
    public static IWXAPI api;
    /**
     * Same object as this; kept so the anonymous user-info provider can pass it to isConnected.
     */
    private Context context;

    @Override
    public void onCreate() {
        // 启动DRM服务，请保证该动作在其它任何动作之前
        startDRMServer();
        super.onCreate();
        PushConfig config = new PushConfig.Builder()
                .build();
        // An empty PushConfig: no vendor-specific push options are set.
        RongPushClient.setPushConfig(config);

        context = this;
        RongIM.init(this,"YOUR_RONG_APP_KEY");
        connectCallback = new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Log.e("=RONG=", "onTokenIncorrect");
                // Reads the same USER_INFO file that the WeChat login fills. A missing key falls
                // back to its own name, so an absent USER_ID is sent as the text USER_ID.
                final SharedPreferences sp = getSharedPreferences("USER_INFO", MODE_PRIVATE);
                final SharedPreferences.Editor editor = sp.edit();
                //根据用户id和校区id刷新融云账号
                Log.e("==", "36//" + sp.getString("USER_ID", "USER_ID"));
                // Sends a fixed school_id of 36 with the stored user id and access token; the call
                // returns at once, and the new token arrives in the success callback.
                new HttpBuilder("Login/update_rong")
                        .params("school_id", "36")
                        .params("user_id", sp.getString("USER_ID", "USER_ID"))
                        .params("token", sp.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Log.e("=update_model=", model);
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    String code = jsonObject.getString("code");
                                    if (code.equals("1")) {
                                        // data is read with getString and then parsed again, which
                                        // works whether the server sends data as a nested object
                                        // (getString returns its JSON text) or as a JSON string.
                                        JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                                        String rong = jsonObject1.getString("rong_token");
                                        editor.putString("RONG_TOKEN", rong);
                                    }
                                } catch (Exception e) {
                                    Log.e("update_rong", "parse error", e);
                                }
                                // Runs even when code is not 1 or parsing failed; then the editor
                                // holds no changes and RONG_TOKEN keeps its old value. The new
                                // token is only stored; no reconnect happens here.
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
                /*********获取未读消息***********/
                int unRaD = RongIM.getInstance().getTotalUnreadCount();
                Log.e("===unRadAPP","=="+unRaD);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e("=RONG=", "onError");
            }
        };

        // Rong calls this provider with a user id when it needs that user's display info; the
        // second argument true lets the SDK cache what it gets.
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
        @Override
        public UserInfo getUserInfo(final String userId) {//根据 userId 去你的用户系统里查询对应的用户信息返回给融云 SDK。
            Log.e("===setUser",userId);
            // The lookup is asynchronous: it sends the Rong id, and on a code of 1 the nickname
            // and headimgurl are pushed into the SDK with refreshUserInfoCache.
            new HttpBuilder("service/getUserInfo")
                    .isConnected(context)
                    .params("rong_id", userId)
                    .success(new Success() {
                        @Override
                        public void Success(String model) {
                            Log.e("===userInfo",model);
                            try {
                                JSONObject jsonObject = new JSONObject(model);
                                String code = jsonObject.getString("code");
                                if (code.equals("1")) {
                                    Log.e("===model",userId);
                                    JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                                    String nickName = jsonObject1.getString("nickname");
                                    String url = jsonObject1.getString("headimgurl");
                                    UserInfo userInfo = new UserInfo(userId, nickName, Uri.parse(url));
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
                            for (int i=0;i<values.length;i++)
                                Log.e("===getUserInfo",""+values[i]);
                        }
                    })
                    .get();
            // Returning null tells Rong the info is not ready yet; the refresh above supplies it
            // only if the request succeeds.
            return null;
        }
    }, true);


        RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {// 设置当前接收消息的监听，当收到消息是 onReceived 方法被调用。

            @Override
            public boolean onReceived(Message message, int i) {

                Log.e("===onReceived:", "1");

                // Only logs the arrival; neither the message nor the int argument is used.
                return false;
            }
        });

        RongIM.getInstance().enableNewComingMessageIcon(true);
        RongIM.getInstance().enableUnreadMessageIcon(true);

        boxStore = MyObjectBox.builder().androidContext(this).build();

        DataSet.init(boxStore);

        // The third argument false turns off the SDK's signature check; registerApp then registers
        // the same app id with WeChat.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");

        // Passes every request's parameters through unchanged.
        ParamsInterceptor mParamsInterceptor = new ParamsInterceptor() {
            @Override
            public Map checkParams(Map params) {
                // 可对参数作修改，也可新建参数
                return params;
            }
        };

        HeadersInterceptor mHeadersInterceptor = new HeadersInterceptor() {
            @Override
            public Map checkHeaders(Map headers) {
                //可对请求头作修改,也可新建参数
                headers.put("Cache-Time", "3600*24");
                // Cache-Time is sent as the literal text 3600*24; nothing evaluates it to 86400.
                return headers;
            }
        };

        FastJsonConverterFactory factory = new FastJsonConverterFactory();
        // The base URL ends in a slash, and relative paths such as Login/update_rong and
        // service/getUserInfo are joined onto it.
        HttpUtil mHttpUtil = new HttpUtil.SingletonBuilder(this, "https://app.example/api.php/")
                .converterFactory(factory.create())//返回什么数据类型的转换器
                .paramsInterceptor(mParamsInterceptor)// 参数拦截器
                .headersInterceptor(mHeadersInterceptor)
                .build();

        initLive();

    }

    public BoxStore getBoxStore() {
        return boxStore;
    }

    /**
     * 启动DRM本地服务
     */
    public void startDRMServer() {
        // The server is created only once, so a second call runs start again on the same instance;
        // the retry count of 20 is set only at creation.
        if (drmServer == null) {
            drmServer = new DRMServer();
            drmServer.setRequestRetryCount(20);
        }
        try {
            drmServer.start();
            // The port is saved only if start succeeds; on failure drmServerPort keeps its old
            // value (0 on the first run) and a toast is shown.
            setDrmServerPort(drmServer.getPort()); // 获取DRM本地服务端口
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "启动解密服务失败，请检查网络限制情况", Toast.LENGTH_LONG)
                    .show();
        }
        // drmServer is non-null here even after a failed start, because it was created above.
        Log.e("===POINT",""+drmServer.getPort());
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated processes, not on real devices, so there the
        // server is not stopped here.
        if (drmServer != null) {
            drmServer.stop(); // 停止DRM本地服务
        }
        super.onTerminate();
    }

    /**
     * Port of the local DRM server, set by startDRMServer; 0 until a start succeeds.
     */
    private int drmServerPort;
    private DRMServer drmServer;
    /**
     * Lazily created by getDWPlayer and cleared by releaseDWPlayer; it is public, so other code
     * can also read or replace it directly.
     */
    public DWMediaPlayer dwPlayer;

    public int getDrmServerPort() {
        return drmServerPort;
    }

    public void setDrmServerPort(int drmServerPort) {
        this.drmServerPort = drmServerPort;
    }

    public DRMServer getDRMServer() {
        return drmServer;
    }

    public DWMediaPlayer getDWPlayer() {
        if (dwPlayer == null) {
            dwPlayer = new DWMediaPlayer();
        }
        return dwPlayer;
    }

    public void releaseDWPlayer() {
        if (dwPlayer != null) {
            // reset then release frees the player; nulling the field makes the next getDWPlayer
            // build a new player instead of returning a released one.
            dwPlayer.reset();
            dwPlayer.release();
            dwPlayer = null;
        }
    }

    private void initLive(){
        // Runs last in onCreate; the live engine and its log helper both get the application
        // context.
        DWLiveEngine.init(this);
        LogHelper.getInstance().init(this, true, null);
    }

    public void showNotification(boolean isLocalPlay, Class<?> cls, String videoId){}

    /**
     * Returns the callback built in onCreate; it is null before onCreate runs.
     */
    public RongIMClient.ConnectCallback getConnectCallback(){
        return connectCallback;
    }
}
