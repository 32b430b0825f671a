/*
 * Sets up the app process: it starts the local DRM decryption server, initialises Rong messaging
 * with push config, a token-refresh connect callback, a user-info provider and a receive listener,
 * builds the ObjectBox store, registers the WeChat API, configures the HttpUtil singleton and
 * initialises live streaming. The DRM server, media player, box store and connect callback are
 * kept in fields that other components reach through getters on this application object. The
 * static api field is the WeChat handle shared across the app. The player is created lazily and is
 * cleared by releaseDWPlayer so the next request builds a fresh one.
 */
package com.evrozo.ftjt.zhongyan;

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
import com.evrozo.ftjt.zhongyan.model.MyObjectBox;
import com.evrozo.ftjt.zhongyan.util.DataSet;
import com.evrozo.ftjt.zhongyan.util.FastJsonConverterFactory;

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
   * Set from the DRM server's port after a successful start; stays 0 if start threw on the first
   * attempt.
   */
  private int drmServerPort;
  /**
   * Static so code without this object can reach it; null until onCreate has run.
   */
  public static  IWXAPI api;//微信msg注册
  /**
   * 播放器
   */
  public DWMediaPlayer dwPlayer;
  /**
   * DRM 服务
   */
  private DRMServer drmServer;
  Notification notification;
  RemoteViews remoteViews;
  private Context context;

  /**
   * 初始化播放器和直播，并开启DRM服务
   */
  @Override
  public void onCreate() {
    // 启动DRM解密服务
    startDRMServer();
    super.onCreate();
    PushConfig config = new PushConfig.Builder().build();
    RongPushClient.setPushConfig(config);
    context=this;
    // Rong is initialised but not connected here; the callback built next is only stored, and
    // whoever connects obtains it through getConnectCallback.
    RongIM.init(this,"YOUR_RONG_APP_KEY");

    // 融云 token 失效时向服务器重新获取并保存
    connectCallback = new RongIMClient.ConnectCallback() {
      @Override
      public void onTokenIncorrect() {
        Log.e("=RONG=", "onTokenIncorrect");
        // The stored USER_ID and ACCESS_TOKEN are sent; when a key is missing, its default is the
        // key name itself, so the server receives the literal text USER_ID or ACCESS_TOKEN.
        SharedPreferences database = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = database.edit();
        Log.e("==", "51//" + database.getString("USER_ID", "USER_ID"));
        new HttpBuilder("Login/update_rong")
            .params("school_id", "51")
            .params("user_id", database.getString("USER_ID", "USER_ID"))
            .params("token", database.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
            .success(new Success() {
              @Override
              public void Success(String model) {
                try {
                  JSONObject jsonObject = new JSONObject(model);
                  if (jsonObject.getString("code").equals("1")) {
                    // data arrives as a string holding JSON, so it is parsed a second time to read
                    // rong_token, which replaces RONG_TOKEN.
                    String rongToken = new JSONObject(jsonObject.getString("data")).getString("rong_token");
                    editor.putString("RONG_TOKEN", rongToken);
                  }
                } catch (Exception e) {
                  Log.e("update_rong", "parse error", e);
                }
                // Runs even when code is not 1 or parsing failed; nothing was put in those cases,
                // so the stored token stays unchanged.
                editor.commit();
              }
            })
            .error(new com.sunshine.retrofit.interfaces.Error() {
              @Override
              public void Error(Object... model) {
                Log.e("update_rong", "error");
              }
            })
            .post();
      }

      @Override
      public void onSuccess(String s) {
        Log.e("=RONG=", "onTokenIncorrect=" + s);
        int unreadCount = RongIM.getInstance().getTotalUnreadCount();
        Log.e("===unRadAPP", "==" + unreadCount);
      }

      @Override
      public void onError(RongIMClient.ErrorCode errorCode) {
        Log.e("=RONG=", "onError");
      }
    };

    // The provider returns null at once and fills the cache later: the lookup is asynchronous, and
    // a reply with code 1 pushes the nickname and head image URL through refreshUserInfoCache
    // under the same Rong id.
    RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
      @Override
      public UserInfo getUserInfo(String s) {
        Log.e("===setUser",s);

          new HttpBuilder("service/getUserInfo")
              .isConnected(context)
              .params("rong_id",s)
              .success(new Success() {
                @Override
                public void Success(String model) {
                  Log.e("===userInfo",model);

                  try {
                    JSONObject jsonObject=new JSONObject(model);
                    if(jsonObject.getString("code").equals("1")){
                      Log.e("===model",s);
                      JSONObject data = new JSONObject(jsonObject.getString("data")) ;
                      String nickname=data.getString("nickname");
                      String headimgurl=data.getString("headimgurl");
                      UserInfo userInfo = new UserInfo(s,nickname, Uri.parse(headimgurl));
                      RongIM.getInstance().refreshUserInfoCache(userInfo);
                  }
                } catch (Exception e) {
                  Log.e("===getUserInfo", "parse error", e);
                  }
                }
              })
              .error(new com.sunshine.retrofit.interfaces.Error() {
                @Override
                public void Error(Object... model) {
                  for (int i = 0; i < model.length; i++) {
                    Log.e("===getUserInfo", "" + model[i]);
                  }
                }
              })
              .get();
          return null;
      }
    }, true);
    // Incoming messages are only logged, and false is returned for every message.
    RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
      @Override
      public boolean onReceived(Message message, int i) {
        Log.e("===onReceived:","1");
        return false;
      }
    });
    //未读消息
    RongIM.getInstance().enableNewComingMessageIcon(true);
    RongIM.getInstance().enableUnreadMessageIcon(true);

    // Built once in onCreate and handed to DataSet; getBoxStore returns null before this line
    // runs.
    boxStore = MyObjectBox.builder().androidContext(this).build();
    DataSet.init(boxStore);
//注册微信msg
    api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
// 将应用的appId注册到微信
    api.registerApp("YOUR_WECHAT_APP_ID");
// 初始哈http工具;
    ParamsInterceptor mParamsInterceptor = new ParamsInterceptor() {
      @Override
      public Map checkParams(Map data) {
        return data;
      }
    };

    HeadersInterceptor mHeadersInterceptor = new HeadersInterceptor() {

      @Override
      public Map checkHeaders(Map data) {
        // Sent as the literal text 3600*24, not as a computed number of seconds.
        data.put("Cache-Time", "3600*24");
        return data;
      }

    };
    new FastJsonConverterFactory();
//初始化httpUtil;
    new HttpUtil.SingletonBuilder(this, "https://app.example/api.php/").converterFactory(FastJsonConverterFactory.create()).paramsInterceptor(mParamsInterceptor).headersInterceptor(mHeadersInterceptor).build();
    initLive();

  }

public BoxStore getBoxStore() {
  return boxStore;
}
 private BoxStore boxStore;


  /**
   * 开启DRM服务
   */
  public void startDRMServer() {
    // The server object is created once and reused, while start is attempted on every call; a
    // failure only shows a toast and leaves drmServerPort at its earlier value.
    if (drmServer == null) {
      drmServer = new DRMServer();
      this.drmServer.setRequestRetryCount(20);
    }
    try {
      drmServer.start();
      // useful info for debugging
      setDrmServerPort(drmServer.getPort());
    } catch (Exception e) {
      Toast.makeText(getApplicationContext(), "启动解密服务失败，请检查网络限制情况", Toast.LENGTH_LONG).show();
    }

    // Logs getPort whether or not start succeeded.
    Log.e("===POINT",""+drmServer.getPort());
  }

  @Override
  public void onTerminate() {
    // Android calls onTerminate only in emulated processes, so on a device the DRM server is not
    // stopped here.
    if (drmServer != null)
      drmServer.stop();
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
   * 获取DWPlayer单例
   */
  public DWMediaPlayer getDWPlayer() {
    if (dwPlayer == null) {
      dwPlayer = new DWMediaPlayer();
    }
    return dwPlayer;
  }

  /**
   * 清理DWPlayer单例
   */
  public void releaseDWPlayer() {
    if (dwPlayer != null) {
      // reset runs before release, and clearing the field makes the next getDWPlayer build a new
      // player instead of returning the released one.
      dwPlayer.reset();
      dwPlayer.release();
      dwPlayer = null;
    }
  }

  /**
   * 初始化直播
   */
  private void initLive() {
    DWLiveEngine.init(this);
    LogHelper.getInstance().init(this, true, null);
  }

  /**
   * 不做任何处理
   */
  public void showNotification(boolean isLocalPlay, Class<?> cls, String videoId) {
  }


  public RongIMClient.ConnectCallback getConnectCallback() {
    return connectCallback;
  }

  /**
   * Assigned in onCreate and null before then; public, so callers can read it directly as well as
   * through getConnectCallback.
   */
  public RongIMClient.ConnectCallback connectCallback;
}
