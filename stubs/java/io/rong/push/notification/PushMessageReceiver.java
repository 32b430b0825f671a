/* Stand-in for RongCloud IM and push (a chat and sign-in service, not served): plain stand-in kept in memory. */
package io.rong.push.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import io.rong.push.PushType;

/**
 * Receives the push broadcasts (io.rong.push.intent.*) and hands them to the app's subclass. When the
 * subclass leaves a notification to the SDK (returns false), an arrived one is shown in the status
 * bar and a clicked one opens the app's rong:// screen: the chat of a message, else the push landing.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String MESSAGE_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String MESSAGE_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";
    public static final String THIRD_PARTY_PUSH_STATE = "io.rong.push.intent.THIRD_PARTY_PUSH_STATE";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        PushType type = PushType.valueOf(extras.getString("pushType", PushType.RONG.name()));
        PushNotificationMessage message = new PushNotificationMessage(extras);
        if (THIRD_PARTY_PUSH_STATE.equals(intent.getAction())) {
            onThirdPartyPushState(type, extras.getString("action"), extras.getLong("resultCode"));
        } else if (MESSAGE_ARRIVED.equals(intent.getAction()) && !onNotificationMessageArrived(context, type, message)) {
            Intent click = new Intent(MESSAGE_CLICKED).setPackage(context.getPackageName()).putExtras(extras);
            Notification notification = new Notification.Builder(context)
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setContentTitle(message.pushTitle)
                    .setContentText(message.pushContent)
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getBroadcast(context, 0, click,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                    .build();
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                    .notify(String.valueOf(message.pushId), 0, notification);
        } else if (MESSAGE_CLICKED.equals(intent.getAction()) && !onNotificationMessageClicked(context, type, message)) {
            Uri.Builder uri = Uri.parse("rong://" + context.getPackageName()).buildUpon();
            if (message.targetId != null) {
                uri.appendPath("conversation").appendPath(message.conversationType)
                        .appendQueryParameter("targetId", message.targetId).appendQueryParameter("title", message.pushTitle);
            } else {
                uri.appendPath("push_message").appendQueryParameter("pushContent", message.pushContent)
                        .appendQueryParameter("pushId", message.pushId).appendQueryParameter("extra", message.extra);
            }
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri.build()).setPackage(context.getPackageName())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public abstract boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message);

    /** The state a third-party push channel reports (e.g. that HMS Core needs an update). */
    public void onThirdPartyPushState(PushType pushType, String action, long resultCode) {
    }
}
