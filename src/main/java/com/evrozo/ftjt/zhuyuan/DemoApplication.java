/*
 * Sets up process-wide services when the app starts. These are a local DRM decryption server,
 * RongIM push and messaging, an ObjectBox store passed to DataSet, the WeChat API held in a static
 * field, and the HttpUtil singleton with its base URL, FastJson conversion and interceptors, then
 * the live engine. The RongIM connect callback and the user-info provider both call the server
 * through HttpBuilder. The callback writes its result into the USER_INFO preferences, and the
 * provider writes its result into RongIM's user cache. Getters give other code the DRM server and
 * its port, a shared media player and the connect callback.
 */
package com.evrozo.ftjt.zhuyuan;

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
import com.evrozo.ftjt.zhuyuan.model.MyObjectBox;
import com.evrozo.ftjt.zhuyuan.util.DataSet;
import com.evrozo.ftjt.zhuyuan.util.FastJsonConverterFactory;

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
    private Context context;
    private BoxStore boxStore;
    /**
     * Created once by startDRMServer and stopped in onTerminate.
     */
    private DRMServer drmServer;
    /**
     * Stays 0 until drmServer.start() succeeds.
     */
    private int drmServerPort;
    /**
     * Shared player, created lazily by getDWPlayer and cleared by releaseDWPlayer.
     */
    public DWMediaPlayer dwPlayer;
    /**
     * Static, so it can be reached as DemoApplication.api. It is null until onCreate assigns it.
     */
    public static IWXAPI api;
    /**
     * Built in onCreate and returned by getConnectCallback; no code in this class connects with
     * it.
     */
    public RongIMClient.ConnectCallback connectCallback;
    Notification notification;
    RemoteViews remoteViews;

    @Override
    public void onCreate() {
        // Runs before super.onCreate(), so the decryption server starts before any other setup
        // here.
        startDRMServer();
        super.onCreate();
        PushConfig config = new PushConfig.Builder().build();
        RongPushClient.setPushConfig(config);
        context = this;
        RongIM.init(this, "YOUR_RONG_APP_KEY");

        connectCallback = new RongIMClient.ConnectCallback() {

            @Override
            public void onTokenIncorrect() {
                Log.e("=RONG=", "onTokenIncorrect");
                // Both values fall back to their own key names when absent. A missing login still
                // sends the request, with those literal strings as user_id and token.
                final SharedPreferences database = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
                final SharedPreferences.Editor editor = database.edit();
                Log.e("==","58//"+database.getString("USER_ID","USER_ID"));
                // Asks the server for a new Rong token for school 58. A "1" code stores
                // data.rong_token as RONG_TOKEN. The token is only stored; no reconnect happens
                // here.
                new HttpBuilder("Login/update_rong")
                        .params("school_id", "58")
                        .params("user_id", database.getString("USER_ID", "USER_ID"))
                        .params("token", database.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Log.e("=update_model=", model);
                                try {
                                    JSONObject jsonObject=new JSONObject(model);
                                    if(jsonObject.getString("code").equals("1")){
                                        JSONObject data=new JSONObject(jsonObject.getString("data"));
                                        String rong_token=data.getString("rong_token");
                                        editor.putString("RONG_TOKEN", rong_token);
                                    }
                                }catch (Exception e){
                                    Log.e("update_rong", "parse error", e);
                                }
                                    // Runs even when parsing failed or the code was not "1". In
                                    // that case the editor holds no change and the preferences
                                    // stay as they were.
                                    editor.commit();
                            }
                        }).error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... args) {
                        Log.e("update_rong", "error");
                    }

                }).post();
            }

            @Override
            public void onSuccess(String s) {
                Log.e("=RONG=", "onTokenIncorrect=" + s);
                // After connecting, this branch only logs the total unread count.
                int a = RongIM.getInstance().getTotalUnreadCount();
                Log.e("===unRadAPP", "==" + a);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e("=RONG=", "onError");
            }
        };
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {

            @Override
            public UserInfo getUserInfo(final String userId) {
                Log.e("===setUser", userId);
                new HttpBuilder("service/getUserInfo")
                        .isConnected(context)
                        .params("rong_id", userId)
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Log.e("===userInfo", model);
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    if (jsonObject.getString("code").equals("1")) {
                                        Log.e("===model", userId);
                                        // The data member is read in its string form and parsed
                                        // again into an object.
                                        JSONObject data = new JSONObject(jsonObject.getString("data"));
                                        String nickname = data.getString("nickname");
                                        String headimgurl = data.getString("headimgurl");

                                        UserInfo userInfo = new UserInfo(userId, nickname, Uri.parse(headimgurl));
                                        RongIM.getInstance().refreshUserInfoCache(userInfo);
                                    }
                                } catch (Exception e) {
                                    Log.e("===getUserInfo", "parse error", e);
                                }
                            }

                        }).error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... args) {
                        for (int i = 0; i < args.length; i++) {      //利用循环全部取出
                            Log.e("===getUserInfo", "" + args[i]);
                        }
                    }
                }).get();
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
        RongIM.getInstance().enableUnreadMessageIcon(true);//显示未读消息数目
        boxStore = MyObjectBox.builder().androidContext(this).build();
        // DataSet works on this same store, which getBoxStore also returns.
        DataSet.init(boxStore);

        // The false argument turns off the SDK's app-signature check. The same ID is then
        // registered with WeChat.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        //网络请求参数的拦截器
        ParamsInterceptor mParamsInterceptor = new ParamsInterceptor() {
            @Override
            public Map checkParams(Map params) {
                // Parameters pass through unchanged.
                return params;
            }
        };

        //请求头的拦截器
        HeadersInterceptor mHeaderInterceptor = new HeadersInterceptor() {
            @Override
            public Map checkHeaders(Map headers) {
                // The value is the literal text "3600*24"; nothing computes the product.
                headers.put("Cache-Time", "3600*24");
                return headers;
            }
        };

        //自定义的转Object的方法
        new FastJsonConverterFactory();
        // Builds the HttpUtil singleton with the API base URL, the FastJson converter and the two
        // interceptors defined above.
        new
                HttpUtil.SingletonBuilder(
                this,
                "https://app.example/api.php/")
                .converterFactory(FastJsonConverterFactory.create())
                .paramsInterceptor(mParamsInterceptor)
                .headersInterceptor(mHeaderInterceptor)
                .build();
        initLive();
    }

    public BoxStore getBoxStore() {
        return boxStore;
    }

    /**
     * A second call reuses the existing server and starts it again. The retry count of 20 is set
     * only when the server is created.
     */
    public void startDRMServer() {
        if (drmServer == null) {
            drmServer = new DRMServer();
            drmServer.setRequestRetryCount(20);
        }
        try {
            drmServer.start();
            this.setDrmServerPort(drmServer.getPort());
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "启动解密服务失败，请检查网络限制情况", Toast.LENGTH_LONG).show();
        }
        Log.e("===POINT", drmServer.getPort() + "");
    }

    @Override
    public void onTerminate() {
        if (drmServer != null) {
            // Stops the decryption server that onCreate started.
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

    public DWMediaPlayer getDWPlayer() {
        // Creates the player on first use. Later calls return the same instance until
        // releaseDWPlayer runs.
        if (dwPlayer == null)
            dwPlayer = new DWMediaPlayer();
        return dwPlayer;
    }

    public void releaseDWPlayer() {
        if (dwPlayer != null) {
            // reset() and release() run in this order. The field is then cleared so the next
            // getDWPlayer builds a fresh player instead of returning a released one.
            dwPlayer.reset();
            dwPlayer.release();
            dwPlayer = null;
        }
    }

    public void showNotification(boolean isLocalPlay, Class<?> cls,
                                 String videoId) {
    }

    public RongIMClient.ConnectCallback getConnectCallback() {
        return connectCallback;
    }

    private void initLive() {
        // Both the live engine and its log helper are initialized with this application as their
        // context.
        DWLiveEngine.init(this);
        LogHelper.getInstance().init(this, true, null);
    }

}
