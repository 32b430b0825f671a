/* Stand-in for RongCloud IM and push (a chat and sign-in service, not served): plain stand-in kept in memory. */
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Message;

/**
 * Connects with a token of the form "rong:<user id>", as the app's API hands it out; any other
 * token is refused as incorrect. The answer comes on the main thread.
 */
public class RongIMClient {
    private static String currentUserId;

    public static void init(Context context, String appKey) {
        currentUserId = null;
    }

    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token != null && token.startsWith("rong:") && token.length() > 5) {
                    currentUserId = token.substring(5);
                    if (callback != null) {
                        callback.onSuccess(currentUserId);
                    }
                } else {
                    currentUserId = null;
                    if (callback != null) {
                        callback.onTokenIncorrect();
                    }
                }
            }
        });
        return null;
    }

    public static String getCurrentUserId() {
        return currentUserId;
    }

    public enum ErrorCode { UNKNOWN, RC_NET_UNAVAILABLE }

    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }
}
