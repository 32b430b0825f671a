/*
 * Sets up process-wide services when the app starts: a DRM decryption server, the Rong IM client
 * with its connect callback and user-info lookup, an ObjectBox store handed to DataSet, the WeChat
 * API in the static api field, the HttpUtil singleton with the API base URL, and the live engine.
 * onCreate starts the DRM server even before super.onCreate(). The Rong callbacks defined early in
 * onCreate issue HttpBuilder requests only when Rong invokes them later, after the HTTP singleton
 * at the end of onCreate exists. The DRM server and a lazily created DWMediaPlayer are held here
 * and exposed by getters, and onTerminate stops the server.
 */
package com.evrozo.ftjt.qcbc;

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
import com.evrozo.ftjt.qcbc.model.MyObjectBox;
import com.evrozo.ftjt.qcbc.util.DataSet;
import com.evrozo.ftjt.qcbc.util.FastJsonConverterFactory;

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
     * Created once by startDRMServer and stopped in onTerminate.
     */
    private DRMServer           drmServer;
    public DWMediaPlayer        dwPlayer;
    private BoxStore            boxStore;
    private Context             context;
    /**
     * Set from the server only after start() succeeds; if start throws it keeps its default of 0.
     */
    private int                 drmServerPort;
    /**
     * Static so other classes can reach the WeChat API without this instance; it is null until
     * onCreate assigns it.
     */
    public static IWXAPI        api;
    RemoteViews                 remoteViews;
    Notification                notification;
    /**
     * Assigned in onCreate and returned by getConnectCallback; nothing in this class connects with
     * it.
     */
    public RongIMClient.ConnectCallback     connectCallback;

    @Override
    public void onCreate() {
        // A failure to start only shows a toast, and the rest of onCreate still runs.
        startDRMServer();
        super.onCreate();
        PushConfig config = new PushConfig.Builder()
                                .build();
        RongPushClient.setPushConfig(config);
        context=this;
        RongIM.init(this, "YOUR_RONG_APP_KEY");
        // Called when Rong rejects the token; requests a new one from Login/update_rong using
        // USER_ID and ACCESS_TOKEN from USER_INFO. If a preference is missing its key name is sent
        // as the default, e.g. user_id=USER_ID.
        connectCallback=new RongIMClient.ConnectCallback(){  // 连接回调
            @Override
            public void onTokenIncorrect() {
                Log.e("=RONG=","onTokenIncorrect");
                final SharedPreferences sharedPreferences=getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
                final SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
                Log.e("==","40//"+sharedPreferences.getString("USER_ID","USER_ID"));
                new HttpBuilder("Login/update_rong").params("school_id","40").params("user_id",sharedPreferences.getString("USER_ID","USER_ID")).params("token",sharedPreferences.getString("ACCESS_TOKEN","ACCESS_TOKEN")).success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("=update_model=",model);
                        try {
                            JSONObject jsonObject=new JSONObject(model);
                            // Only a code of "1" saves a token; data is read with getString and
                            // parsed again, which accepts the field whether it holds a JSON object
                            // or JSON text.
                            if(jsonObject.getString("code").equals("1")){
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                String rongToken=data.getString("rong_token");
                                // The refreshed token is only saved as RONG_TOKEN; nothing in this
                                // callback reconnects with it.
                                editor.putString("RONG_TOKEN", rongToken);
                            }
                        }catch (Exception e){
                            Log.e("update_rong","parse error",e);
                        }
                        // Runs after the try block as well, so on a parse error or a code other
                        // than "1" it commits an editor with no changes.
                        editor.commit();//提交修改
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Log.e("update_rong","error");
                    }
                }).post();
            }

            @Override
            public void onSuccess(String s) {
                Log.e("=RONG=","onTokenIncorrect="+s);
                // Reads the unread-message total once the connection succeeds; it is only logged.
                int number=RongIM.getInstance().getTotalUnreadCount();
                Log.e("===unRadAPP","=="+number);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e("=RONG=","onError");
            }
        };
        // Looks up a Rong user's nickname and avatar from service/getUserInfo by rong_id,
        // asynchronously.
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(final String s) {
                Log.e("===setUser",s);
                new HttpBuilder("service/getUserInfo").isConnected(context).params("rong_id", s).success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("===userInfo",model);
                        try {
                            UserInfo userInfo;
                            JSONObject jsonObject=new JSONObject(model);
                            if(jsonObject.getString("code").equals("1")){
                                Log.e("===model",s);
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                String user_name=data.getString("nickname");
                                String head_img=data.getString("headimgurl");
                                // The avatar string goes through Uri.parse unchanged, so an empty
                                // headimgurl yields an empty Uri.
                                userInfo=new UserInfo(s, user_name, Uri.parse(head_img));
                                RongIM.getInstance().refreshUserInfoCache(userInfo);
                            }
                        }catch (Exception e){
                            Log.e("===getUserInfo","parse error",e);
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        for (int i = 0; i < values.length; i++) {
                            String stringValue = "" + values[i];
                            Log.e("===getUserInfo", stringValue);
                        }
                    }
                }).get();
                // Returns null at once because the lookup is asynchronous; the Success callback
                // later pushes the result into Rong with refreshUserInfoCache.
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

        RongIM.getInstance().enableNewComingMessageIcon(true);//显示新消息提醒
        RongIM.getInstance().enableUnreadMessageIcon(true);//显示未读消息数目
        // The store is built before DataSet.init receives it; getBoxStore returns null before
        // onCreate runs.
        boxStore = MyObjectBox.builder().androidContext(this).build();
        DataSet.init(boxStore);
        // The API object must exist before registerApp is called on it on the next line.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        //将应用的appId注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");

        ParamsInterceptor mParamsInterceptor = new ParamsInterceptor() {
            @Override
            public Map checkParams(Map params) {
                // Passes request parameters through unchanged.
                return params;
            }
        };

        HeadersInterceptor mHeadersInterceptor = new HeadersInterceptor() {
            @Override
            public Map checkHeaders(Map headers) {
                // Sent as the literal text "3600*24"; Java does not evaluate it as a number.
                headers.put("Cache-Time", "3600*24");
                return headers;
            }
        };
        new FastJsonConverterFactory();
        // Built at the end of onCreate with the base URL, the FastJson converter and both
        // interceptors.
        new HttpUtil.SingletonBuilder(this, "https://app.service.example/api.php/")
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
     * 启动DRMServer，播放加密的视频需要先启动DRMServer
     */
    public void startDRMServer() {
        // A second call reuses the existing server and calls start() on it again instead of
        // creating a new one.
        if (drmServer == null) {
            drmServer = new DRMServer();
            // Configures the server with a retry count of 20 before it is started.
            drmServer.setRequestRetryCount(20);
        }
        try {
            drmServer.start();
            setDrmServerPort(drmServer.getPort());
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "启动解密服务失败，请检查网络限制情况",
                    Toast.LENGTH_LONG).show();
        }
        // Logs the port even after a failed start, when the server was never started.
        Log.e("===POINT",""+drmServer.getPort());
    }

    @Override
    public void onTerminate() {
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
     * 获取DWMediaPlayer
     */
    public DWMediaPlayer getDWPlayer() {
        // Created lazily; the same instance is returned until releaseDWPlayer clears it.
        if (dwPlayer == null) {
            dwPlayer = new DWMediaPlayer();
        }
        return dwPlayer;
    }

    /**
     * 释放播放器资源，不需要播放器时必须调用此方法。
     */
    public void releaseDWPlayer() {
        if (dwPlayer != null) {
            // reset() comes before release(), and the field is set to null so the next getDWPlayer
            // call builds a new player.
            dwPlayer.reset();
            dwPlayer.release();
            dwPlayer = null;
        }
    }

    public void showNotification(boolean islocalplay, Class<?> clzz, String title) {

    }

    /**
     * Called last in onCreate, after the HTTP singleton is built.
     */
    private void initLive() {
        // 初始化直播引擎
        DWLiveEngine.init(this);
        // 初始化LogHelper
        LogHelper.getInstance().init(this, true, null);
    }
    public RongIMClient.ConnectCallback getConnectCallback() {
        return connectCallback;
    }

}
