/*
 * Keeps the activity passed to Create in a static field that every other method reads, so Create
 * must run first. Create registers the notification channel on Android O and later.
 * ScheduleLocalNotification sets a one-shot wake-up alarm whose broadcast PendingIntent, keyed by
 * id, carries the text extras to LocalNotificationReceiver. CancelNotification rebuilds a matching
 * PendingIntent for the same id to drop the alarm, and it also removes any notification already
 * posted under that id. GetLaunchNotification reads back the userInfo extra that a tapped
 * notification put on the activity's intent.
 */
package com.solvelix.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.util.Calendar;

public class NativeLocalNotifications
{
    /**
     * This stays null until Create runs. ScheduleLocalNotification and CancelNotification catch
     * the resulting exception, but GetLaunchNotification does not.
     */
    public static Activity activity;
    public static String mainActivityClassName;

    public static void Create(final Activity activity)
    {
        Log.d("tm92", "NativeLocalNotifications Create 1");
        NativeLocalNotifications.activity = activity;
        // The channel id must equal the one LocalNotificationReceiver posts to. Vibration is on
        // and the sound is null, so the channel is silent.
        SetupNotificationChannel("LocalNotificationChannel", true, null, activity.getApplicationContext());

    }

    public static void SetupNotificationChannel(String channel_id, boolean vibration, String sound, Context context)
    {
        // Notification channels exist only from API 26, so earlier versions skip this setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // The id doubles as the user-visible channel name. Once a channel exists, later calls
            // with the same id do not change its sound or vibration settings.
            NotificationChannel mChannel = new NotificationChannel(channel_id, channel_id, importance);

            if (vibration) {
                mChannel.enableVibration(true);
                // The pattern waits 0 ms, vibrates 250 ms, pauses 250 ms, then vibrates 250 ms.
                mChannel.setVibrationPattern(new long[]{0, 250, 250, 250});
            }

            if (sound != null)
            {
                Uri soundUri = Uri.parse(sound);

                AudioAttributes att = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_INSTANT)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build();

                mChannel.setSound(soundUri, att);
            }
            else
            {
                // Setting the sound to null explicitly removes the channel's default notification
                // sound.
                mChannel.setSound(null, null);
            }

            mNotificationManager.createNotificationChannel(mChannel);
        }
    }

    public static void ScheduleLocalNotification(int id, int seconds, String message, String title, String sound, String appId, String userInfo)
    {
        try
        {
            Log.d("tm92", "NativeLocalNotifications ScheduleNotification id = " + id);
            Calendar calendar = Calendar.getInstance();
            // Multiplying by 1000L keeps the math in long, so a large seconds value cannot
            // overflow int. For example, 3600 gives now plus 3,600,000 ms. A zero or negative
            // value yields a past time, and AlarmManager fires such an alarm right away.
            long timeInMillis = System.currentTimeMillis() + seconds * 1000L;
            calendar.setTimeInMillis(timeInMillis);

            Log.d("tm92", "NativeLocalNotifications ScheduleNotification seconds = " + seconds);
            Context applicationContext = activity.getApplicationContext();
            AlarmManager alarmManager = (AlarmManager) applicationContext.getSystemService(Context.ALARM_SERVICE);
            Log.d("tm92", "NativeLocalNotifications ScheduleNotification 3");

            if (alarmManager != null) {
                Log.d("tm92", "NativeLocalNotifications ScheduleNotification 4");
                Intent intent = new Intent(activity, LocalNotificationReceiver.class);
                Log.d("tm92", "NativeLocalNotifications ScheduleNotification 5");
                intent.putExtra("message", message);
                intent.putExtra("title", title);
                intent.putExtra("sound", sound);
                intent.putExtra("appId", appId);
                intent.putExtra("notifId", id);
                // An empty userInfo is left out of the intent. A null one throws here; the catch
                // below logs it and nothing is scheduled.
                if (userInfo.length() > 0)
                {
                    intent.putExtra("userInfo", userInfo);
                }
                // Request code id with FLAG_UPDATE_CURRENT means rescheduling the same id rewrites
                // the extras. Setting an alarm with an equal PendingIntent replaces the earlier
                // alarm.
                PendingIntent broadcast = PendingIntent.getBroadcast(applicationContext, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                Log.d("tm92", "NativeLocalNotifications ScheduleNotification 6");
                // RTC_WAKEUP wakes the device. set is inexact from API 19, so delivery may be
                // delayed.
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), broadcast);
                Log.d("tm92", "NativeLocalNotifications ScheduleNotification 7");
            }
        } catch (Exception e) {
            Log.d("tm92", "NativeLocalNotifications ScheduleNotification exception = " + e.toString() );
        }
    }

    public static String GetLaunchNotification()
    {
        // This returns null when the activity was not opened from a notification that carried
        // userInfo.
        String userInfo = activity.getIntent().getStringExtra("userInfo");
        Log.d("tm92", "NativeLocalNotifications GetLaunchNotification userinfo = " + userInfo);
        return userInfo;
    }

    public static void CancelNotification(int id)
    {
        try {

            Log.d("tm92", "NativeLocalNotifications CancelNotification 1");
            Context applicationContext = activity.getApplicationContext();
            AlarmManager alarmManager = (AlarmManager) applicationContext.getSystemService(Context.ALARM_SERVICE);
            Log.d("tm92", "NativeLocalNotifications CancelNotification 2");

            if (alarmManager != null) {
                // PendingIntent matching ignores extras, so a bare intent with the same component
                // and request code id finds the scheduled one.
                Intent intent = new Intent(activity, LocalNotificationReceiver.class);
                Log.d("tm92", "NativeLocalNotifications CancelNotification 3");
                PendingIntent broadcast = PendingIntent.getBroadcast(applicationContext, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                alarmManager.cancel(broadcast);
                Log.d("tm92", "NativeLocalNotifications CancelNotification 4");
            }

            NotificationManager notifManager= (NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
            Log.d("tm92", "NativeLocalNotifications CancelNotification 5");
            if (notifManager != null) {
                // This removes a notification the receiver already posted under the same id.
                notifManager.cancel(id);
            }
        } catch (Exception e) {
            Log.d("tm92", "NativeLocalNotifications CancelNotification exception = " + e.toString() );
        }
    }
}
