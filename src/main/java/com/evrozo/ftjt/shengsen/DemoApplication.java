/*
 * Sets up process-wide services when the application starts: a DRM decryption server, push and IM
 * messaging, a local object store, the WeChat API, the shared HTTP client and the live SDK.
 * onCreate starts the DRM server first, then initializes RongIM. It installs a connect callback
 * that fetches a new IM token when the current one is rejected. It also installs a user-info
 * provider that loads names and avatars in the background and refreshes the IM cache. HttpUtil
 * gets its base URL near the end of onCreate, after the callbacks that issue HttpBuilder requests
 * have been registered. A lazily created DWMediaPlayer and the DRM server port are kept here for
 * use across the app.
 */
package com.evrozo.ftjt.shengsen;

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
import com.evrozo.ftjt.shengsen.model.MyObjectBox;
import com.evrozo.ftjt.shengsen.util.DataSet;
import com.evrozo.ftjt.shengsen.util.FastJsonConverterFactory;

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
    public DWMediaPlayer dwPlayer;
    Notification notification;      //通知栏样式
    RemoteViews remoteViews;
    /**
     * Created and registered with WeChat in onCreate; it is null until then.
     */
    public static IWXAPI api;
    //===rong云
    private Context context;
    /**
     * Built in onCreate and handed out by getConnectCallback; it is null before onCreate runs.
     */
    public RongIMClient.ConnectCallback connectCallback;  //rong连接回调

    @Override
    public void onCreate() {
        //启动DRMServer
        startDRMServer();
        super.onCreate();

        //===rong云
        //初始化云推送
        PushConfig config = new PushConfig.Builder().build();

        RongPushClient.setPushConfig(config);

        context = this;
        // 建议在主进行中初始化 IMKit SDK，并注册消息类型和 Provider
        RongIM.init(this, "YOUR_RONG_APP_KEY");

        connectCallback = new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Log.e("=RONG=","onTokenIncorrect");

                 /*
                 *  Connect Token 失效，从业务服务器重新获取 Token 并保存
                 */
                SharedPreferences database = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);

                // The editor is final so the asynchronous success callback can store the new
                // token. Preferences are read with their own key names as defaults, so a missing
                // USER_ID or ACCESS_TOKEN is sent as that literal text.
                final SharedPreferences.Editor editor = database.edit();

                Log.e("==","57//" + database.getString("USER_ID","USER_ID"));

                // Posts the stored user id and access token to Login/update_rong. The reply only
                // updates RONG_TOKEN, and nothing here reconnects with the new token.
                new HttpBuilder("Login/update_rong")
                        .params("school_id","57")
                        .params("user_id",database.getString("USER_ID","USER_ID"))
                        .params("token",database.getString("ACCESS_TOKEN","ACCESS_TOKEN"))
                        .success(new Success() {
                            @Override
                            public void Success(String model) {

                                try{
                                    JSONObject jsonObject = new JSONObject(model);
                                    String code = jsonObject.getString("code");
                                    if (code.equals("1")){

                                        // data is read as a string and parsed a second time to get
                                        // rong_token.
                                        String rong_token = new JSONObject(jsonObject.getString("data")).getString("rong_token");
                                        editor.putString("RONG_TOKEN",rong_token);
                                    }
                                }catch (Exception e){
                                    Log.e("update_rong", "parse error", e);
                                }

                                // Runs even when the code is not "1" or parsing fails; in that
                                // case the editor holds no changes and nothing new is saved.
                                editor.commit();
                            }
                        })
                        .error(new com.sunshine.retrofit.interfaces.Error() {
                            @Override
                            public void Error(Object... objects) {
                                Log.e("update_rong","error");
                            }
                        }).post();



            }

            @Override
            public void onSuccess(String s) {
                Log.e("=RONG=","onTokenIncorrect=" + s);

                // The unread total is read right after a successful connect and is only logged.
                int unreadCount = RongIM.getInstance().getTotalUnreadCount();

                Log.e("===unRadAPP","=="+unreadCount);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e("=RONG=","onError");
            }
        };

        //用户信息提供者：从服务器获取用户信息并刷新缓存
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(final String s) {

                // Returns null at once. The name and avatar arrive later through
                // refreshUserInfoCache when the request succeeds, so until then RongIM has no
                // details for this id.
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
                                    // Any code other than "1" leaves the cache unchanged. A
                                    // missing nickname or headimgurl makes getString throw, and
                                    // the error is only logged.
                                    if (code.equals("1")){

                                        Log.e("===model",s);

                                        JSONObject json = new JSONObject(jsonObject.getString("data"));
                                        String name = json.getString("nickname");
                                        String headimgurl = json.getString("headimgurl");

                                        // Keyed by the same id s that RongIM asked for, so the
                                        // cached details match the requested user.
                                        UserInfo userInfo = new UserInfo(s,name, Uri.parse(headimgurl));

                                        RongIM.getInstance().refreshUserInfoCache(userInfo);

                                    }
                                }catch (Exception e){
                                    Log.e("===getUserInfo", "parse error", e);
                                }
                            }
                        })
                        .error(new com.sunshine.retrofit.interfaces.Error() {
                            @Override
                            public void Error(Object... objects) {
                                for (int i = 0; i < objects.length; i++)
                                {
                                    Log.e("===getUserInfo",""+objects[i]);
                                }
                            }
                        }).get();

                return null;
            }
        }, true);

        //接收消息的监听器
        RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int i) {

                Log.e("===onReceived:","1");

                // Incoming messages are only logged here.
                return false;
            }
        });

        //显示新消息和未读消息提示图标
        RongIM.getInstance().enableNewComingMessageIcon(true);
        RongIM.getInstance().enableUnreadMessageIcon(true);

        /// Create BoxStore.
        boxStore = MyObjectBox.builder().androidContext(this).build();
        // DataSet receives the store right after it is built; getBoxStore returns this same
        // instance.
        DataSet.init(boxStore);

        //创建微信API实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",false);
        //将应用APPID注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");

        // Parameters pass through unchanged.
        ParamsInterceptor mParamsInterceptor = new ParamsInterceptor() {
            @Override
            public Map checkParams(Map params){
                //可以在此添加Token入参
                return params;
            }
        };

        HeadersInterceptor mHeadersInterceptor = new HeadersInterceptor() {
            @Override
            public Map checkHeaders(Map headers){
                //可以在此添加Token请求头
                headers.put("Cache-Time", "3600*24");
                // The header value is the literal text "3600*24", not the computed number 86400.
                return headers;
            }
        };

        //初始化HttpUtil
        FastJsonConverterFactory mConverterFactory = new FastJsonConverterFactory();
        // This base URL plus a path such as member/loginwx.html gives the same address that
        // getHomeData in the WeChat entry screen posts to in full.
        new HttpUtil.SingletonBuilder(DemoApplication.this, "https://app.example/api.php/")
                .converterFactory(FastJsonConverterFactory.create())
                .paramsInterceptor(mParamsInterceptor)
                .headersInterceptor(mHeadersInterceptor)
                .build();

        //直播sdk环境初始化
        initLive();
    }

    //提供getter到BoxStore对象
    //要查询您的数据对象，BoxStore需要。
    public BoxStore getBoxStore() {
        return boxStore;
    }

    public void startDRMServer() {
        // The server object is created only once; a repeated call runs start() again on the same
        // instance.
        if (drmServer == null) {
            drmServer = new DRMServer();
            //设置 DRMServer 请求超时重试次数
            drmServer.setRequestRetryCount(20);
        }
        // If start fails, drmServerPort keeps its previous value (0 on first launch) and a toast
        // is shown instead.
        try {
            //启动DRMServer服务
            drmServer.start();
            //将端口号放入内存
            setDrmServerPort(drmServer.getPort());
        } catch (Exception e) {
            Toast.makeText(
                    getApplicationContext(),
                    "启动解密服务失败，请检查网络限制情况",
                    Toast.LENGTH_LONG).show();
        }
        // The port is logged in both the success and the failure case.
        Log.e("===POINT", "" + drmServer.getPort());
    }

    @Override
    public void onTerminate() {
        if (drmServer != null) {
            // Android calls onTerminate only in emulated process environments, so on a device this
            // stop may not run.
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
     * 获取全局的播放器实例
     */
    public DWMediaPlayer getDWPlayer() {
        // Builds one shared player on first use; after releaseDWPlayer sets it to null, the next
        // call builds a new one.
        if (dwPlayer == null)
            dwPlayer = new DWMediaPlayer();
        return dwPlayer;
    }

    //释放整个程序中持有的DWMediaPlayer实例.
    public void releaseDWPlayer() {
        if (dwPlayer != null) {
            dwPlayer.reset();
            dwPlayer.release();
            // Clearing the field keeps getDWPlayer from handing out a released player.
            dwPlayer = null;
        }
    }

    public void showNotification(boolean isLocalPlay, Class<?> cls, String videoId) {
    }
//===rong
    public RongIMClient.ConnectCallback getConnectCallback() {
        return connectCallback;
    }

    /**
     * 初始化直播相关配置
     */
    private void initLive() {
        //SDK初始化
        DWLiveEngine.init(this);
        //初始化Log日志
        LogHelper.getInstance().init(this , true , null);
    }
}
