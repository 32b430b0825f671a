/*
 * Sets up the app's shared services when the process starts and keeps several of them for other
 * code to fetch. onCreate starts a DRM decryption server first, then configures Rong push and IM
 * with a connect callback and a user-info provider. It builds the ObjectBox store and passes it to
 * DataSet, registers the WeChat API in the static api field, builds HttpUtil with the server's
 * base URL and two interceptors, and finally initializes the live engine. The DRM server and its
 * port, the box store, a lazily created media player and the connect callback are exposed through
 * getters, and onTerminate stops the DRM server.
 */
package com.evrozo.ftjt.hdjy;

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
import com.evrozo.ftjt.hdjy.model.MyObjectBox;
import com.evrozo.ftjt.hdjy.util.DataSet;
import com.evrozo.ftjt.hdjy.util.FastJsonConverterFactory;

import io.objectbox.BoxStore;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.push.RongPushClient;
import io.rong.push.pushconfig.PushConfig;

import java.util.Map;

import org.json.JSONObject;

public class DemoApplication extends Application{

    /**
     * Created once by startDRMServer and kept, so a later call restarts the same instance.
     */
    private DRMServer drmServer;
    /**
     * Port reported after a successful start; stays 0 if every start has failed.
     */
    private int drmServerPort;
    /**
     * Static so other classes can reach the WeChat API; null until onCreate creates and registers
     * it.
     */
    public static IWXAPI api;
    public DWMediaPlayer dwPlayer;
    private BoxStore boxStore;
    private Context context;
    /**
     * Built in onCreate and handed out by getConnectCallback; this class never connects with it
     * itself.
     */
    public RongIMClient.ConnectCallback connectCallback;
    Notification notification;
    RemoteViews remoteViews;

    @Override
    public void onCreate() {
        // The DRM server is started before super.onCreate and before every other step below.
        startDRMServer();
        super.onCreate();

        PushConfig config = new PushConfig.Builder()
                .build();
        RongPushClient.setPushConfig(config);



        this.context = this;

            RongIM.init(this,"YOUR_RONG_APP_KEY");

            // Handles the outcome of any Rong connect that is given this callback.
            connectCallback = new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    Log.e("=RONG=","onTokenIncorrect");

                    // Reads the saved user id and access token; when absent, the defaults are the
                    // key names themselves, for example "USER_ID", and those strings are sent
                    // as-is.
                    final SharedPreferences database = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
                    final SharedPreferences.Editor editor = database.edit();
                    Log.e("==","46//"+database.getString("USER_ID", "USER_ID"));
                    // Posts to Login/update_rong with a fixed school_id of "46" to obtain a fresh
                    // Rong token.
                    new HttpBuilder("Login/update_rong")

                            .params("school_id","46")
                            .params("user_id", database.getString("USER_ID", "USER_ID"))
                            .params("token", database.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))

                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    Log.e("=update_model=","response received");
                                    try {
                                        JSONObject object = new JSONObject(model);
                                        // Only code "1" stores the returned rong_token under
                                        // RONG_TOKEN; no reconnect is made here.
                                        if(object.getString("code").equals("1")){
                                            JSONObject object1 = new JSONObject(object.getString("data"));
                                            String rong_token = object1.getString("rong_token");
                                            editor.putString("RONG_TOKEN", rong_token);
                                        }
                                    }catch (Exception e){
                                        Log.e("update_rong", "unexpected reply", e);
                                    }
                                    // commit sits after the try, so it also runs when parsing
                                    // failed or the code was not "1", committing nothing new in
                                    // those cases.
                                    editor.commit();
                                }
                            })
                            .error(new com.sunshine.retrofit.interfaces.Error() {

                                @Override
                                public void Error(Object... info) {

                                    Log.e("update_rong","error");
                                }
                            }). post();
                }

                @Override
                public void onSuccess(String s) {
                    Log.e("=RONG=","onTokenIncorrect="+s);

                    // The unread count is read right after a successful connect and only logged.
                    int num= RongIM.getInstance().getTotalUnreadCount();
                    Log.e("===unRadAPP",""+"=="+num);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.e("=RONG=","onError");
                }
            };

            RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {

                @Override
                public UserInfo getUserInfo(final String rong_id) {
                    Log.e("===setUser",rong_id);
                    // The lookup is asynchronous, so null is returned at once and a reply with
                    // code "1" fills the cache later through refreshUserInfoCache. Parse failures
                    // are only logged.
                    new HttpBuilder("service/getUserInfo")
                            .isConnected(context)
                            .params("rong_id", rong_id)
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    Log.e("===userInfo",model);
                                    try {
                                        JSONObject object = new JSONObject(model);
                                        // Besides code "1", data must hold both nickname and
                                        // headimgurl; an absent field throws into the catch below
                                        // and the cache is left as it was.
                                        if(object.getString("code").equals("1")){
                                            Log.e("===model",rong_id);
                                            JSONObject object1 = new JSONObject(object.getString("data"));
                                            String nickname = object1.getString("nickname");
                                            String headimgurl = object1.getString("headimgurl");
                                            // The Rong id, nickname and parsed avatar URL form the
                                            // cache entry Rong will show for that user.
                                            UserInfo userInfo = new UserInfo(rong_id,nickname, Uri.parse(headimgurl));
                                            RongIM.getInstance().refreshUserInfoCache(userInfo);
                                        }
                                    }catch (Exception e){
                                        Log.e("===getUserInfo", "unexpected reply", e);
                                    }
                                }
                            })
                            .error(new com.sunshine.retrofit.interfaces.Error() {
                                @Override
                                public void Error(Object... info) {
                                    for (int i = 0; i < info.length; i++) {
                                        Log.e("===getUserInfo", "" + info[i]);
                                    }
                                }
                            }).get();
                    return null;
                }
            },true);
            RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
                @Override
                public boolean onReceived(Message message, int i) {
                    Log.e("===onReceived:","1");
                    // Returns false after logging; nothing else is done with the message.
                    return false;
                }
            });
            RongIM.getInstance().enableNewComingMessageIcon(true);//显示新消息提醒
            RongIM.getInstance().enableUnreadMessageIcon(true);//显示未读消息数目

        // The store is built once here and shared: DataSet receives it through init and other code
        // through getBoxStore.
        boxStore= MyObjectBox.builder().androidContext(this).build();
        DataSet.init(boxStore);

        // The false argument turns off the SDK's signature check for this instance.
        api = WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID",false);
        // Registering the app id makes the instance usable for requests to WeChat.
        api.registerApp("YOUR_WX_APP_ID");

        // Passes each parameter map through unchanged.
        ParamsInterceptor mParamsInterceptor = new ParamsInterceptor() {
            @Override
            public Map checkParams(Map paramsMap) {
                return paramsMap;
            }
        };

        HeadersInterceptor mHeadersInterceptor = new HeadersInterceptor() {
            @Override
            public Map checkHeaders(Map headersMap) {
                // The value sent is the literal text "3600*24", not a computed number; each header
                // map passed in gets this entry added.
                headersMap.put("Cache-Time", "3600*24");
                return headersMap;
            }
        };

        FastJsonConverterFactory fastJsonConverterFactory = new FastJsonConverterFactory();

        // The converter comes from FastJsonConverterFactory.create(), not from the local instance
        // built above, and the two interceptors are attached here.
        HttpUtil httpUtil = new HttpUtil.SingletonBuilder(this,"https://app.example/api.php/")
                .converterFactory(FastJsonConverterFactory.create())
                .paramsInterceptor(mParamsInterceptor)
                .headersInterceptor(mHeadersInterceptor)
                .build();
        // The live engine and its log helper start last, after networking is configured.
        initLive();
    }
    public BoxStore getBoxStore(){
        return boxStore;
    }
    /**
     * Creates the server on the first call with 20 request retries, then starts it on every call.
     * On success the port is saved through setDrmServerPort; on failure a long toast appears and
     * the saved port keeps its old value, while the log line below still prints the server's own
     * port.
     */
    public void startDRMServer() {
        if(drmServer == null) {
            drmServer = new DRMServer();
            drmServer.setRequestRetryCount(20);
        }

        try {
            drmServer.start();
            setDrmServerPort(drmServer.getPort());
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(),
                    "启动解密服务失败，请检查网络限制情况", Toast.LENGTH_LONG).show();
        }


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
     * Resets, releases and then clears the field so the next getDWPlayer builds a fresh player;
     * with no player it does nothing.
     */
    public void releaseDWPlayer() {
        if (dwPlayer != null) {
            dwPlayer.reset();
            dwPlayer.release();
            dwPlayer = null;
        }
    }
    private void initLive(){
        DWLiveEngine.init(this);
        LogHelper.getInstance().init(this, true, null);
    }

    public void showNotification(boolean can_DownLoad,Class<?> cls,String ccVideoId ){

    }


    /**
     * Returns the callback built in onCreate, or null if called before onCreate has run.
     */
    public RongIMClient.ConnectCallback getConnectCallback() {
        return connectCallback;
    }

}
