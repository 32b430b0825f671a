/*
 * Sets up the app's shared services once, when the process starts. onCreate starts the local DRM
 * decryption server and configures RongCloud push and IM. The IM setup covers a connect callback
 * that fetches a new IM token from the server when the current one is rejected, a user-info
 * provider that loads names and avatars by id, and unread-count icons. onCreate then builds the
 * ObjectBox store for DataSet, registers the WeChat API, configures the HttpUtil singleton and
 * initializes the live SDK. Other code reaches these through the static api field and the getters;
 * the DWMediaPlayer is created lazily and shared until releaseDWPlayer.
 */
package com.evrozo.ftjt.qcjy;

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
import com.evrozo.ftjt.qcjy.model.MyObjectBox;
import com.evrozo.ftjt.qcjy.util.DataSet;
import com.evrozo.ftjt.qcjy.util.FastJsonConverterFactory;

import io.objectbox.BoxStore;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.push.RongPushClient;
import io.rong.push.pushconfig.PushConfig;

import java.util.Map;

import org.json.JSONObject;

public class DemoApplication  extends Application {

    //微信API
    public static IWXAPI api;
    private BoxStore boxStore;
    private Context context;
    private DRMServer drmServer;
    private int drmServerPort;
    public DWMediaPlayer dwPlayer;
    RemoteViews remoteViews;
    Notification notification;

    public RongIMClient.ConnectCallback connectCallback;

    @Override
    public void onCreate() {
        // The decryption server starts before super.onCreate and before every other service; if
        // start fails, a long toast is shown and setup still continues.
        startDRMServer();
        super.onCreate();
        // 在需要单独配置推送回调的地方增加如下代码：
        PushConfig config = new PushConfig.Builder()
                .build();
        // Push settings are applied before RongIM.init on the next lines.
        RongPushClient.setPushConfig(config);

        context = this;
        //初始化融云客户端
        RongIM.init(this, "YOUR_RONG_APP_KEY");
        // The callback is only stored here; getConnectCallback hands it to whatever code connects
        // to RongCloud.
        connectCallback=new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Log.e("=RONG=","onTokenIncorrect");

//            Token失效时重新获取融云token
                SharedPreferences sharedPreferences=getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
                // The editor is final so the asynchronous success callback can write to it.
                // USER_ID and ACCESS_TOKEN fall back to their own key names when nothing is
                // stored.
                final SharedPreferences.Editor editor=sharedPreferences.edit();
                Log.e("==","34//"+sharedPreferences.getString("USER_ID","USER_ID")+"//"+sharedPreferences.getString("ACCESS_TOKEN","ACCESS_TOKEN"));
                // Asks the server for a new IM token using a fixed school id and the stored
                // credentials; only a reply whose code is "1" has data.rong_token saved as
                // RONG_TOKEN.
                new HttpBuilder("Login/update_rong")
                        .params("school_id","34")
                        .params("user_id",sharedPreferences.getString("USER_ID","USER_ID"))
                        .params("token",sharedPreferences.getString("ACCESS_TOKEN","ACCESS_TOKEN"))
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Log.e("=update_model=", model);
                                try{
                                    JSONObject jsonObject=new JSONObject(model);
                                    if (jsonObject.getString("code").equals("1")){
                                        // The data value is read as text and parsed again as its
                                        // own object.
                                        JSONObject jsonObject1=new JSONObject(jsonObject.getString("data"));
                                        String rong_token=jsonObject1.getString("rong_token");
                                        editor.putString("RONG_TOKEN",rong_token);
                                    }



                                }
                                catch (Exception e){
                                    Log.e("update_rong","parse error",e);
                                }
                                // commit runs even when the code check or the parsing fails; in
                                // that case the editor holds no changes.
                                editor.commit();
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
                // On a successful connect, the total unread count is only read and logged.
                int a=RongIM.getInstance().getTotalUnreadCount();
                Log.e("===unRadAPP","=="+a);



            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e("=RONG=","onError");
            }
        };
        //设置融云的用户信息及相应的调用接口.
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public io.rong.imlib.model.UserInfo getUserInfo(String s) {
                // Returns null at once, so RongIM uses what it has cached. The request below fills
                // the cache later through refreshUserInfoCache when the server answers with code
                // "1". The true flag passed after the provider asks RongIM to cache user info.
                Log.e("===setUser",s);
                new HttpBuilder("service/getUserInfo")
                        .isConnected(context)
                        .params("rong_id",s)
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Log.e("===userInfo",model);
                                try{
                                    JSONObject jsonObject=new JSONObject(model);
                                    if (jsonObject.getString("code").equals("1")){
                                        Log.e("===model",s);
                                        JSONObject jsonObject1=new JSONObject(jsonObject.getString("data"));
                                        String nickname=jsonObject1.getString("nickname");
                                        String headimgurl=jsonObject1.getString("headimgurl");
                                        // Id, nickname and avatar Uri form the entry that replaces
                                        // the cached info for this id.
                                        io.rong.imlib.model.UserInfo userInfo=new io.rong.imlib.model.UserInfo(s,nickname,Uri.parse(headimgurl));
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

                            Log.e("===getUserInfo", "" + values[i]);


                        }
                    }
                }).get();
                //使用缓存的用户信息.

                return null;
            }
        },true);

        //设置融云的消息征听
        RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int i) {
                Log.e("===onReceived:","1");
                // The listener only logs, and it returns false for every message.
                return false;
            }
        });
        //打开新消息图标
        RongIM.getInstance().enableNewComingMessageIcon(true);
        //打开未读消息数量，(即会话列表中每个会话的未读数量)
        RongIM.getInstance().enableUnreadMessageIcon(true);

        // The store is handed to DataSet during startup; getBoxStore exposes the same instance.
        boxStore = MyObjectBox.builder().androidContext(this).build();
        DataSet.init(boxStore);

        // Registering with the app id lets the static api start WeChat flows and parse the intents
        // WeChat sends back.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID",false);
        // 将该app注册到微信
        api.registerApp("YOUR_WX_APP_ID");

        /*若干参数定义(可在Application中初始化)*/
// 请求参数检查接口(以下为示例)
        ParamsInterceptor mParamsInterceptor = new ParamsInterceptor() {
            @Override
            public Map checkParams(Map map) {
                return map;
            }
        };
// 请求头检查接口(以下为示例)
        HeadersInterceptor mHeadersInterceptor = new HeadersInterceptor() {
            @SuppressWarnings("unchecked")
            @Override
            public Map checkHeaders(Map map) {
                // Parameters pass through the other interceptor unchanged, while the headers of
                // each request get Cache-Time set to the literal text shown, not to a computed
                // number.
                map.put("Cache-Time", "3600*24");
                return map;
            }
        };
// 数据解析工具(可选配Gson、FastJson、Serializable)
        FastJsonConverterFactory mConverterFactory = new FastJsonConverterFactory();
// 配置网络请求
        new HttpUtil.SingletonBuilder(this, "https://app.school.example/api.php/")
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
        // The server object is created once and then reused, so a later call only runs start
        // again; the retry count is set only when the object is created.
        if (drmServer == null) {
            drmServer = new DRMServer();
            drmServer.setRequestRetryCount(20);
        }
        try {
            drmServer.start();
            // The port is recorded only when start succeeds; otherwise drmServerPort keeps its
            // previous value, which is 0 before any success.
            setDrmServerPort(drmServer.getPort());
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "启动解密服务失败，请检查网络限制情况", Toast.LENGTH_LONG).show();
        }
        // Sits after the try, so it also runs when start fails.
        Log.e("===POINT", "" + drmServer.getPort());
    }


    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated processes, so on real devices the server is
        // normally not stopped here.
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
     * 获取DWMediaPlayer播放器
     * @return dwPlayer
     */
    public DWMediaPlayer getDWPlayer() {
        // Created on first use; every caller shares this one player until releaseDWPlayer.
        if(dwPlayer == null) dwPlayer = new DWMediaPlayer();
        return dwPlayer;
    }

    /**
     * close playing
     */
    public void releaseDWPlayer() {
        if(dwPlayer != null) {
            // The player is reset, then released, and the field is cleared so the next getDWPlayer
            // builds a fresh one; with no player, the call does nothing.
            dwPlayer.reset();
            dwPlayer.release();
            dwPlayer = null;
        }
    }

    public void showNotification(boolean isLocalPlay, Class<?> cls, String videoId) {

    }

    /**
     * 直播SDK初始化
     */
    private void initLive() {
        DWLiveEngine.init(this);        //初始化SDK
        LogHelper.getInstance().init(this,true,null); //保存日志信息
    }

    public RongIMClient.ConnectCallback getConnectCallback() {
        // Returns the callback built in onCreate; it is null before onCreate has run.
        return connectCallback;
    }
}
