/*
 * Receives the push library's notification arrival and click callbacks; each only writes a fixed
 * error-level log line, ignores the message contents, and returns false.
 */
package com.evrozo.ftjt.qcjy;

import android.content.Context;
import android.util.Log;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

/**
 * 融云推送试试监听接口
 */
public class MyPushMessageReceiverd extends PushMessageReceiver {
    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        //收到推送消息产生Notification时回调的方法。
        Log.e("===MessageArrived","abc");
        // Returning false leaves the notification to the library's default handling.
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        //Notification 被点击后回调的方法。pushNotificationMessage - Push 消息所有内容。
        Log.e("===MessageClicked","abc");
        // False again defers the click to default handling.
        return false;
    }
}
