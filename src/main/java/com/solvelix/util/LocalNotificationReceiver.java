/*
 * Posts a local notification whenever this receiver gets a broadcast carrying message, title and
 * notifId extras. Tapping the notification opens UnityPlayerActivity with the broadcast's userInfo
 * extra attached. The notification is posted under notifId, so a later broadcast with the same id
 * replaces the notification shown before it. Posting is tried with vibration first and, if that
 * throws, once more without it.
 */
package com.solvelix.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

public class LocalNotificationReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("tm92", "LocalNotificationReceiver 1");
        String message = intent.getStringExtra("message");
        String title = intent.getStringExtra("title");
        String sound = intent.getStringExtra("sound");
        String appId = intent.getStringExtra("appId");
        // A missing notifId reads as 0, so all such broadcasts share id 0 and replace one another.
        int notifId = intent.getIntExtra("notifId", 0);
        String userInfo = intent.getStringExtra("userInfo");
        Log.d("tm92", "LocalNotificationReceiver 2");

        // Null text becomes empty so the builder always gets non-null title and content strings.
        if (message == null) message = "";
        if (title == null) title = "";

        Log.d("tm92", "LocalNotificationReceiver 3");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent launchIntent = new Intent(context, UnityPlayerActivity.class);
        // userInfo is null when the scheduler left it out, for example when it was empty; the
        // launched activity then reads null for it.
        launchIntent.putExtra("userInfo", userInfo);
        Log.d("tm92", "LocalNotificationReceiver 4");
        // Request code notifId gives each notification its own intent, so FLAG_UPDATE_CURRENT
        // rewrites the userInfo extra only of the one it replaces.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notifId, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Custom sounds are not used; the notification never sets its own sound.
        boolean playSound = false;
        Uri soundUri = null;
        Log.d("tm92", "LocalNotificationReceiver 5");

        Log.d("tm92", "LocalNotificationReceiver 6");
        // Retry once without vibration if posting the notification fails.
        for (int loop = 0; loop < 2; ++loop) {

            Log.d("tm92", "LocalNotificationReceiver 7");
            Resources res = context.getResources();
            // getIdentifier returns 0 when the named drawable is not found in that package. The
            // same lookup is repeated on each pass.
            int icon = res.getIdentifier("small_icon", "drawable", "com.solvelix.wordsnacks");
            Log.d("tm92", "LocalNotificationReceiver icon = " + icon);

            // The channel id must match the one registered by NativeLocalNotifications.Create. The
            // builder is rebuilt on each pass so the second attempt starts fresh.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "LocalNotificationChannel")
                    .setSmallIcon(icon)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setTicker(message)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setAutoCancel(true)
                    .setOnlyAlertOnce(true);
            Log.d("tm92", "LocalNotificationReceiver 8");

            // Pass 0 gives defaults = DEFAULT_VIBRATE; pass 1 gives 0, so there is no vibration.
            int defaults = 0;
            if (loop == 0) {
                defaults |= Notification.DEFAULT_VIBRATE;
            }

            if (playSound) {
                builder.setSound(soundUri);
                defaults |= Notification.DEFAULT_SOUND;
            }
            builder.setDefaults(defaults);

            Log.d("tm92", "LocalNotificationReceiver 9");
            builder.setContentIntent(pendingIntent);

            try {
                notificationManager.notify(notifId, builder.build());
                Log.d("tm92", "LocalNotificationReceiver 10");
                // This stops the loop after a successful post. If both passes throw, the exception
                // is only logged and no notification appears.
                break;
            } catch (Exception e) {
                Log.d("tm92", "LocalNotificationReceiver exceptions " + e.toString() );
            }
        }
    }
}
