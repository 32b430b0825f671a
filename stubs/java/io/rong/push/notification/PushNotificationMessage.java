/* Stand-in for RongCloud IM and push (a chat and sign-in service, not served): plain stand-in kept in memory. */
package io.rong.push.notification;

import android.os.Bundle;

/** A pushed notification, as its broadcast carries it: a push (pushId) or a chat message (conversationType, targetId). */
public class PushNotificationMessage {
    final String pushId;
    final String pushTitle;
    final String pushContent;
    final String extra;
    final String conversationType;
    final String targetId;

    PushNotificationMessage(Bundle extras) {
        pushId = extras.getString("pushId");
        pushTitle = extras.getString("pushTitle");
        pushContent = extras.getString("pushContent");
        extra = extras.getString("extra");
        conversationType = extras.getString("conversationType");
        targetId = extras.getString("targetId");
    }
}
