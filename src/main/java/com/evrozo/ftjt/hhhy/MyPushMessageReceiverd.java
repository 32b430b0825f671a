/*
 * Receives Rong push callbacks for notification arrival and for clicks, logs each at error level
 * under a fixed tag, and returns false from both so the library's default handling still runs.
 */
package com.evrozo.ftjt.hhhy;

import android.content.Context;
import android.util.Log;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class MyPushMessageReceiverd extends PushMessageReceiver {
    /**
     * 收到推送通知时的回调
     *
     * @return false 不拦截，交由融云默认处理
     */
    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        Log.e("===MessageArrived", "abc");
        return false;
    }

    /**
     * 点击通知栏的操作
     *
     * @return false 点击事件不在此回调中处理，交由融云默认逻辑
     */
    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        // Only the tag tells a click apart from an arrival in the log, since both write the same
        // body text.
        Log.e("===MessageClicked", "abc");
        return false;
    }
}
