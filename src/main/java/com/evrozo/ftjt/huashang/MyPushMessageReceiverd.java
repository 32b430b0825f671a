/*
 * Receives RongIM push callbacks for notification arrival and clicks; each callback only logs a
 * fixed tag and returns false.
 */
package com.evrozo.ftjt.huashang;

import android.content.Context;
import android.util.Log;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class MyPushMessageReceiverd extends PushMessageReceiver {
    /**
     * Returning false leaves display of the notification to the SDK's default behavior.
     */
    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        Log.e("===MessageArrived","abc");
        //第三方推送消息接收回调
        return false;
    }

    /**
     * Returning false lets the SDK perform its default click handling.
     */
    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        Log.e("===MessageClicked","abc");
        //第三方消息点击回调
        return false;
    }
}
