/*
 * Sets up process-wide services when the app starts. It starts a local DRM decryption server, sets
 * up Rong IM and push, builds an ObjectBox store for DataSet, registers the WeChat API, builds the
 * HttpUtil singleton with its interceptors, and starts the live engine. The Rong connect callback
 * is only built here; other code gets it from getConnectCallback and passes it when connecting.
 * When told that the token is invalid, that callback gets a new token from the server and saves
 * it. The decryption server, its port and a lazily created media player are held here so that
 * screens can share them.
 */
package com.evrozo.ftjt.senlei;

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
import com.evrozo.ftjt.senlei.model.MyObjectBox;
import com.evrozo.ftjt.senlei.util.DataSet;
import com.evrozo.ftjt.senlei.util.FastJsonConverterFactory;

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

    Notification notification;//通知
    RemoteViews remoteViews;

    /**
     * Holds the port read after start() succeeds; it stays 0 if starting failed.
     */
    private DRMServer drmServer;
    private int drmServerPort;

    public DWMediaPlayer dwPlayer;
    private BoxStore boxStore;

    private Context context;
    /**
     * Static so that other code can reach the registered instance without holding the Application.
     */
    public static IWXAPI api;
    @Override
    public void onCreate() {
        // If the server fails to start, only a toast appears and the rest of the setup still runs.
        startDRMServer();//onCreate()中统一启动
        super.onCreate();
        PushConfig config = new PushConfig.Builder().build();
        RongPushClient.setPushConfig(config);
        context = this;

        RongIM.init(this,"YOUR_RONG_APP_KEY");
        // Must be set before any code calls getConnectCallback; the field is null until this line
        // runs.
        connectCallback = new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                // 从 SharedPreferences 读取用户信息，向服务器请求新的融云 token
                Log.e("=RONG=","onTokenIncorrect");
                // If the keys are missing, the default values are the key names themselves, so the
                // literal text "USER_ID" and "ACCESS_TOKEN" is sent to the server.
                SharedPreferences sharedPreferences = getSharedPreferences("USER_INFO", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                Log.e("==","50//"+sharedPreferences.getString("USER_ID","USER_ID"));
                // The school_id value is fixed at "50".
                new HttpBuilder("Login/update_rong")
                        .params("school_id", "50")
                        .params("user_id",sharedPreferences.getString("USER_ID","USER_ID"))
                        .params("token", sharedPreferences.getString("ACCESS_TOKEN","ACCESS_TOKEN"))
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                // 响应中含有融云 token，不写入日志
                                Log.e("=update_model=", "received");
                                try{
                                    JSONObject jsonObject=new JSONObject(model);
                                    if(jsonObject.getString("code").equals("1")){
                                        // The data field holds JSON as a string, so it is parsed a
                                        // second time to reach rong_token.
                                        JSONObject jsonObject_data=new JSONObject(jsonObject.getString("data"));
                                        String rong_token=jsonObject_data.getString("rong_token");
                                        // The new token is only stored under RONG_TOKEN; no
                                        // reconnect is made from here.
                                        editor.putString("RONG_TOKEN", rong_token);
                                    }
                                }catch (Exception e){
                                    Log.e("update_rong", "parse error", e);
                                }

                                // The commit runs even when parsing fails, and in that case it
                                // writes nothing new.
                                editor.commit();
                            }
                        })
                        .error(new com.sunshine.retrofit.interfaces.Error() {
                            @Override
                            public void Error(Object... error) {
                                Log.e("update_rong", "error");
                            }
                        })
                        .post();
            }

            @Override
            public void onSuccess(String s) {
                Log.e("=RONG=","onTokenIncorrect="+s);
                // Logs the unread count once the connection succeeds.
                int i = RongIM.getInstance().getTotalUnreadCount();
                Log.e("===unRadAPP","=="+i);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e("=RONG=","onError");
            }
        };
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String s) {
                Log.e("===setUser", s);
                // The request is asynchronous, so this method returns null before the data
                // arrives. The profile reaches Rong later through refreshUserInfoCache.
                new HttpBuilder("service/getUserInfo")
                        .isConnected(context)
                        .params("rong_id",s)
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Log.e("===userInfo", model);
                                try{
                                    JSONObject jsonObject=new JSONObject(model);
                                    if(jsonObject.getString("code").equals("1")){
                                        Log.e("===model", s);
                                        JSONObject jsonObject1=new JSONObject(jsonObject.getString("data"));
                                        String nickname=jsonObject1.getString("nickname");
                                        String portrait=jsonObject1.getString("headimgurl");
                                        // The user id passed in by Rong is reused as the id, and
                                        // headimgurl becomes the portrait URI.
                                        UserInfo userInfo=new UserInfo(s,nickname,Uri.parse(portrait));
                                        RongIM.getInstance().refreshUserInfoCache(userInfo);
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
                                    Log.e("===getUserInfo", error[i] + "");
                                }
                            }
                        })
                        .get();

                // 用户信息异步获取后刷新缓存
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

        /** ObjectBox相关*/
        boxStore = MyObjectBox.builder().androidContext(this).build();
        DataSet.init(boxStore);


        /*********************微信****************************/
        api=WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID",false);
        // The app id must match the one used in createWXAPI just above it.
        api.registerApp("YOUR_WECHAT_APP_ID");
        /*****************************************************/
        ParamsInterceptor mParamsInterceptor = new ParamsInterceptor() {
            @Override
            public Map checkParams(Map oldParams) {
                // 原样返回参数
                return oldParams;
            }
        };
        // 未传给 HttpUtil
        HeadersInterceptor mHeadersInterceptor = new HeadersInterceptor() {
            @Override
            public Map checkHeaders(Map oldHeaders) {
                // The header map is changed in place and returned. The value is the literal text
                // 3600*24, not a computed number.
                oldHeaders.put("Cache-Time", "3600*24");
                return oldHeaders;
            }
        };
        //这里使用的是Fastjson解析，如果是用的Gson，直接换成GsonConverterFactory
        FastJsonConverterFactory fastJsonConverterFactory = new FastJsonConverterFactory();
        //初始化HttpUtil单例
        new HttpUtil.SingletonBuilder(this, "https://api.example/api.php/")
                .converterFactory(fastJsonConverterFactory.create())
                .paramsInterceptor(mParamsInterceptor)
                .headersInterceptor(mHeadersInterceptor)
                .build();

        initLive();
    }

    /**赋值给DataSet，同时可以用getBoxStore获取*/
    public BoxStore getBoxStore(){
        return boxStore;
    }

    /**
     * 启动解密服务
     */
    public void startDRMServer() {
        // A server that already exists is reused, but start() is called again on each call.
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
        // Runs even after a failed start, so the port it logs may not be a working port.
        Log.e("===POINT", drmServer.getPort() + "");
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

    /**
     * 获取解密服务实例
     */
    public DRMServer getDRMServer() {
        return drmServer;
    }

    public DWMediaPlayer getDWPlayer() {
        // A new player is made after releaseDWPlayer sets the field to null. Until then, every
        // caller gets the same instance.
        if (dwPlayer == null) {
            dwPlayer = new DWMediaPlayer();
        }
        return dwPlayer;
    }

    public void releaseDWPlayer() {
        if (dwPlayer != null) {
            // The player is reset before it is released. Setting the field to null afterwards
            // means a released player is never handed out.
            dwPlayer.reset();
            dwPlayer.release();
            dwPlayer = null;
        }
    }

    /**
     * 初始化DWLiveEngine
     *
     */
    private void initLive() {
        DWLiveEngine.init(this);
        LogHelper.getInstance().init(this, true, null);//开启日志
    }

    public void showNotification(boolean isLocalPlay, Class<?> cls,String videoId) {
    }


    public RongIMClient.ConnectCallback getConnectCallback() {
        return connectCallback;
    }

    /**
     * This is public as well as having a getter, so outside code can replace the callback that the
     * getter returns.
     */
    public RongIMClient.ConnectCallback connectCallback;



}
