/*
 * Turns each message that Firebase Cloud Messaging hands to onMessageReceived into a system
 * notification that opens SplashActivity when tapped. onMessageReceived passes the message
 * straight to sendNotification. That method builds the tap intent and fills a notification with
 * the sender and the notification body. On Android 8.0 and later it first makes sure the
 * "clg_android" channel exists, then posts the notification under one fixed id.
 */
package com.elmerio.threekindom.fcmService;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.jalrenex.sgzm.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.cocos2dx.lua.SplashActivity;

public class MyFirebaseMessageService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMessageService";

    /**
     * 收到推送消息时发送通知到通知栏
     *
     * @param remoteMessage 消息实体
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        sendNotification(remoteMessage);
    }

    /**
     * 被删除时的处理
     */
    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    private void sendNotification(RemoteMessage remoteMessage) {
        final String packageName = getPackageName();
        // CLEAR_TOP reuses an existing SplashActivity in the task and finishes the activities
        // above it, so a tap does not stack a new copy on top.
        final Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the tap intent fire once; the tap also dismisses the notification.
        final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        final Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Data-only messages have no notification payload, so getNotification returns null and the
        // text is left empty rather than throwing.
        final RemoteMessage.Notification notification = remoteMessage.getNotification();
        final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id passed here must match the channel created below, or Android 8.0+ will
        // not display the notification.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "clg_android")
                .setSmallIcon(R.mipmap.push)
                .setContentTitle(remoteMessage.getFrom())
                .setContentText(notification == null ? null : notification.getBody())
                .setSound(notificationSound).setContentIntent(pendingIntent).setAutoCancel(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is named after the package and uses low importance. Recreating an
            // existing channel does not change the importance it already has.
            final NotificationChannel notificationChannel = new NotificationChannel("clg_android", packageName, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Every message uses the same id, so a new push replaces the one already in the
        // notification shade instead of adding another.
        notificationManager.notify(111123, builder.build());
    }

}
