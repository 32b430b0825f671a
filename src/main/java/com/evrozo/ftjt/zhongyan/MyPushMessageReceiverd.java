/*
 * Receives chat push notification callbacks and only logs the arrival or click of each
 * notification.
 */
package com.evrozo.ftjt.zhongyan;

import android.content.Context;
import android.util.Log;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class MyPushMessageReceiverd extends PushMessageReceiver {
    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        Log.e("===MessageArrived","abc");

        // Returns false after logging; nothing else is done with the message here.
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        Log.e("===MessageClicked","abc")
        ;
        // The click is likewise only logged before returning false.
        return false;
    }

}
