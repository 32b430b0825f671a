/* Stand-in for the bokecc (CC) live SDK, a streaming service that is not served: live room sign-in against the API stand-in. */
package com.bokecc.sdk.mobile.live;

import android.os.Handler;
import android.os.Looper;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Signs a viewer into a live room at the live service (the API stand-in answers for it) and keeps
 * the room it signed into; the listener hears the outcome on the main thread.
 */
public class DWLive {
    private static final String LOGIN_URL = "http://view.live.example/live/login";
    private static final DWLive INSTANCE = new DWLive();

    private DWLiveLoginListener listener;
    private LoginInfo loginInfo;
    private Login login;

    public static DWLive getInstance() {
        return INSTANCE;
    }

    public void setDWLiveLoginParams(DWLiveLoginListener listener, LoginInfo loginInfo) {
        this.listener = listener;
        this.loginInfo = loginInfo;
    }

    public void startLogin() {
        final DWLiveLoginListener l = listener;
        final LoginInfo info = loginInfo;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Reply reply;
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(LOGIN_URL + "?roomid=" + enc(info.getRoomId())
                            + "&userid=" + enc(info.getUserId()) + "&viewername=" + enc(info.getViewerName())
                            + "&viewertoken=" + enc(info.getViewerToken()) + "&viewercustomua=" + enc(info.getViewerCustomUa())).openConnection();
                    try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                        reply = new Gson().fromJson(in, Reply.class);
                    }
                } catch (Exception e) {
                    reply = new Reply();
                    reply.msg = String.valueOf(e);
                }
                final Reply r = reply;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (r.code == 1 && r.data != null) {
                            login = r.data;
                            l.onLogin(r.data.template, r.data.viewer, r.data.room, r.data.publish);
                        } else {
                            l.onException(new DWLiveException(r.msg));
                        }
                    }
                });
            }
        }).start();
    }

    /** The room of the last successful sign-in, or null. */
    public RoomInfo getRoomInfo() {
        return login == null ? null : login.room;
    }

    /** The viewer of the last successful sign-in, or null. */
    public Viewer getViewer() {
        return login == null ? null : login.viewer;
    }

    private static String enc(String s) throws java.io.UnsupportedEncodingException {
        return URLEncoder.encode(s == null ? "" : s, "UTF-8");
    }

    private static class Reply {
        int code;
        String msg;
        Login data;
    }

    private static class Login {
        TemplateInfo template;
        RoomInfo room;
        Viewer viewer;
        PublishInfo publish;
    }
}
