/*
 * Sets up process-wide services when the app starts and keeps shared instances that other classes
 * reach through this object. onCreate starts a DRM server and configures Rong push and IM with a
 * connect callback, a user-info provider and a message listener. It then opens the ObjectBox store
 * for DataSet, registers the static WeChat api, builds the singleton HTTP framework and
 * initialises the live engine. Both Rong callbacks issue their own requests through that HTTP
 * framework, and the token callback writes a renewed token into the USER_INFO preferences. A
 * DWMediaPlayer is created lazily and released on demand.
 */
package com.evrozo.ftjt.hhhy;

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
import com.evrozo.ftjt.hhhy.model.MyObjectBox;
import com.evrozo.ftjt.hhhy.util.DataSet;
import com.evrozo.ftjt.hhhy.util.FastJsonConverterFactory;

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
     * Port the DRM server listens on, copied only after a successful start; it keeps its default 0
     * if the first start throws.
     */
    private int drmServerPort;
    private DRMServer drmServer;
    private Context context;
    private BoxStore boxStore;
    RemoteViews remoteViews;
    Notification notification;
    /**
     * Static so other classes can reach WeChat through the class name; it is null until onCreate
     * assigns and registers it.
     */
    public static IWXAPI api;
    /**
     * Built in onCreate but not used for a connection in this class; callers obtain it through
     * getConnectCallback.
     */
    public RongIMClient.ConnectCallback connectCallback;
    public DWMediaPlayer dwPlayer;
    @Override
    public void onCreate() {
        startDRMServer();
        super.onCreate();
        PushConfig config = new PushConfig.Builder()
                .build();
        RongPushClient.setPushConfig(config);
        context=this;

        RongIM.init(this,"RONG_APP_KEY");
        connectCallback = new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Log.e("=RONG=","onTokenIncorrect");
                // Token renewal reads the session saved at WeChat login; when a key is missing its
                // default is the key name itself, for example the text USER_ID, and the request is
                // still sent with it.
                SharedPreferences shareds=getSharedPreferences("USER_INFO",MODE_PRIVATE);
                // The editor is created here and captured by the success callback, which commits
                // it even when parsing fails, leaving the stored values unchanged in that case.
                SharedPreferences.Editor editor=shareds.edit();
                Log.e("==","53//"+shareds.getString("USER_ID","USER_ID"));
                new HttpBuilder("Login/update_rong")
                        .params("school_id","53")
                        .params("user_id",shareds.getString("USER_ID","USER_ID") )
                        .params("token", shareds.getString("ACCESS_TOKEN","ACCESS_TOKEN"))
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Log.e("=update_model=", "response received");
                                try{
                                    JSONObject jsonObject=new JSONObject(model);
                                    if (jsonObject.getString("code").equals("1"))
                                    {
                                        // data is fetched with getString and parsed again, which
                                        // accepts both a nested object and a string holding JSON,
                                        // since org.json turns an object into its JSON text.
                                        JSONObject Jdata=new JSONObject(jsonObject.getString("data"));
                                        String tokens=Jdata.getString("rong_token");
                                        // The renewed token is kept under RONG_TOKEN only when the
                                        // server code is "1".
                                        editor.putString("RONG_TOKEN",tokens);
                                    }
                                }catch (Exception err){
                                    Log.e("update_rong", "failed to parse token response", err);
                                }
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
                int unreadCount = RongIM.getInstance().getTotalUnreadCount();
                Log.e("===unRadAPP","=="+unreadCount);




            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e("=RONG=","onError");
            }
        };// 连接回调，可实现连接错误和 Token 过期的处理
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(final String s) {
                Log.e("===setUser",s);
                // The provider answers asynchronously: this request looks up nickname and
                // headimgurl for the given Rong id and, when the code is "1", hands them to
                // refreshUserInfoCache.
                new HttpBuilder("service/getUserInfo")
                        .isConnected(context)
                        .params("rong_id",s)
                        .success(new com.sunshine.retrofit.interfaces.Success() {
                            @Override
                            public void Success(String model) {
                                Log.e("===userInfo",model);
                                try{
                                    JSONObject jsonObject=new JSONObject(model);
                                    if (jsonObject.getString("code").equals("1"))
                                    {
                                        Log.e("===model",s);
                                        JSONObject jsonObject1=new JSONObject(jsonObject.getString("data"));
                                        String Str_name=jsonObject1.getString("nickname");
                                        String Str_headimgurl=jsonObject1.getString("headimgurl");
                                        UserInfo userInfos=new UserInfo(s, Str_name, Uri.parse(Str_headimgurl));
                                        RongIM.getInstance().refreshUserInfoCache(userInfos);
                                    }

                                }catch (Exception err)
                                {
                                    Log.e("===getUserInfo", "failed to parse user info response", err);
                                }
                            }
                        })
                        .error(new com.sunshine.retrofit.interfaces.Error() {
                            @Override
                            public void Error(Object... values) {
                                for (int i=0;i<values.length;i++)
                                {
                                    Log.e("===getUserInfo",values[i]+"");
                                }

                            }
                        })
                        .get();


                // Rong gets no user info from this return; the request above supplies it later, or
                // not at all if it fails.
                return null;
            }
        }, true);
        // Incoming messages are only logged, and the listener returns false for every message.
        RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int i) {
                Log.e("===onReceived:","1");
                return false;
            }
        });
        RongIM.getInstance().enableNewComingMessageIcon(true);//显示新消息提醒
        RongIM.getInstance().enableUnreadMessageIcon(true);//显示未读消息数目
        // A single ObjectBox store is built here, handed to DataSet and returned unchanged by
        // getBoxStore.
        boxStore = MyObjectBox.builder().androidContext(this).build();
        DataSet.init(boxStore);
        // The false argument turns off the SDK's signature check; registerApp then registers the
        // same app id so requests through api can be sent.
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID",false);
        api.registerApp("WX_APP_ID");
        ParamsInterceptor mParamsInterceptor=new ParamsInterceptor() {
            @Override
            public Map checkParams(Map params) {

                return params;
            }
        };
        HeadersInterceptor mHeadersInterceptor = new HeadersInterceptor() {
            @Override
            public Map checkHeaders(Map headers) {
                // The header value is the literal text 3600*24; nothing here evaluates it as a
                // number.
                headers.put("Cache-Time", "3600*24");
                return headers;
            }
        };
        FastJsonConverterFactory facotry=new FastJsonConverterFactory();
        new HttpUtil.SingletonBuilder(this,"https://app.example/api.php/")
                .converterFactory(FastJsonConverterFactory.create())
                .paramsInterceptor(mParamsInterceptor)
                .headersInterceptor(mHeadersInterceptor)
                .build();  //初始化框架
        initLive();

    }

    public BoxStore getBoxStore() {
        return boxStore;
    }

    public void startDRMServer() {
        // The server object is created once and reused on later calls, with its request retry
        // count set to 20.
        if (drmServer == null) {
            drmServer = new DRMServer();
            drmServer.setRequestRetryCount(20);
        }
        try {
            drmServer.start();
            setDrmServerPort(drmServer.getPort());
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "启动解密服务失败，请检查网络限制情况", Toast.LENGTH_LONG)
                    .show();
        }
        Log.e("===POINT",drmServer.getPort()+"");
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated processes, not on real devices, so this stop
        // runs only in that setting.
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

    public DWMediaPlayer getDWPlayer() {
        // The player is created on first request, and the same instance is returned until
        // releaseDWPlayer clears it.
        if (dwPlayer == null) {
            dwPlayer = new DWMediaPlayer();
        }

        return dwPlayer;
    }

    public void releaseDWPlayer(){
        if(dwPlayer != null){
            dwPlayer.reset();
            dwPlayer.release();
            // Clearing the field after reset and release makes the next getDWPlayer build a fresh
            // player instead of returning the released one.
            dwPlayer = null;
        }
    }
    /**
     * 初始化直播
     */
    private void initLive() {
        // The live SDK engine is initialised first, then its log helper with this context.
        DWLiveEngine.init(this);
        LogHelper.getInstance().init(this,true,null);
    }
    public void showNotification(boolean isLocalPlay, Class<?> cls, String videoId) {
    }
    public RongIMClient.ConnectCallback getConnectCallback() {
        return connectCallback;
    }
}
