/*
 * Drives the local-notification plug-in inside a simulated game activity, watching the alarm and
 * notification managers through their test shadows. Scheduling sets a wake-up alarm whose
 * broadcast carries the notification's fields as extras. Firing that alarm makes the receiver post
 * a notification, and tapping the notification reopens the game. Create is then called again on
 * the reopened activity, and GetLaunchNotification must return the user info from the tapped
 * notification. Cancelling must remove both the pending alarm and any notification already shown.
 */
package com.solvelix.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeLocalNotificationsTest {

    private UnityPlayerActivity activity;
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;

    @Before
    public void createPlugin() {
        // A fresh activity is built for each test, and Create runs before the shadows are taken,
        // so every test starts with the channel made and no alarms pending.
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).create().get();
        NativeLocalNotifications.Create(activity);
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private Intent scheduledIntent(ScheduledAlarm alarm) {
        // The saved intent is the broadcast the alarm's pending intent will deliver, so the tests
        // can read its extras without firing it.
        return shadowOf(alarm.operation).getSavedIntent();
    }

    @Test
    public void createMakesAVibratingSilentChannel() {
        // The channel list is read by index, which relies on Create having made this channel as
        // the only one.
        NotificationChannel channel = notifications.getNotificationChannels().get(0);
        assertEquals("LocalNotificationChannel", channel.getId());
        assertTrue(channel.shouldVibrate());
        assertArrayEquals(new long[]{0, 250, 250, 250}, channel.getVibrationPattern());
        assertNull(channel.getSound());
    }

    @Test
    public void scheduleSetsOneWakeUpAlarmPerIdCarryingTheExtras() {
        long before = System.currentTimeMillis();
        // Scheduling id 7 a second time must replace the first alarm, so the alarm set for 3000000
        // seconds is gone and only one alarm is left.
        NativeLocalNotifications.ScheduleLocalNotification(7, 3000000, "old", "Old", "", "app", "first");
        NativeLocalNotifications.ScheduleLocalNotification(7, 60, "Come back", "Puzzle", "ping", "app", "level=3");
        long after = System.currentTimeMillis();

        List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        ScheduledAlarm alarm = scheduled.get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The delay is given in seconds: 60 becomes 60000 ms added to the clock, and the bounds
        // taken before and after the calls allow for time passing between them.
        assertTrue(alarm.triggerAtTime >= before + 60000 && alarm.triggerAtTime <= after + 60000);
        Intent intent = scheduledIntent(alarm);
        assertEquals(LocalNotificationReceiver.class.getName(), intent.getComponent().getClassName());
        assertEquals("Come back", intent.getStringExtra("message"));
        assertEquals("Puzzle", intent.getStringExtra("title"));
        assertEquals("ping", intent.getStringExtra("sound"));
        assertEquals("app", intent.getStringExtra("appId"));
        assertEquals(7, intent.getIntExtra("notifId", 0));
        assertEquals("level=3", intent.getStringExtra("userInfo"));

        // An empty user info string must leave the userInfo extra out altogether, not store an
        // empty value.
        NativeLocalNotifications.ScheduleLocalNotification(8, 10, "m", "t", "", "app", "");
        assertEquals(2, alarms.getScheduledAlarms().size());
        // The next alarm is the earliest one, id 8 due in 10 s rather than id 7 due in 60 s, so
        // this checks the alarm that was just set.
        assertFalse(scheduledIntent(alarms.peekNextScheduledAlarm()).hasExtra("userInfo"));
    }

    @Test
    public void firedAlarmPostsTheNotificationThatOpensTheGame() {
        NativeLocalNotifications.ScheduleLocalNotification(3, 5, "Your daily puzzle is ready", "Daily Puzzle", "", "app", "daily");
        // Firing only queues the broadcast, so the main looper must be idled before the receiver
        // has posted the notification.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();

        Notification notification = notifications.getNotification(3);
        assertEquals("LocalNotificationChannel", notification.getChannelId());
        assertEquals("Daily Puzzle", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your daily puzzle is ready", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Your daily puzzle is ready", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // The small icon is looked up by resource name, and a result of 0 would mean the drawable
        // is missing from the app.
        int icon = activity.getResources().getIdentifier("small_icon", "drawable", activity.getPackageName());
        assertTrue(icon != 0);
        assertEquals(icon, notification.getSmallIcon().getResId());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        // Building the activity from the tapped intent starts the game as the notification would,
        // and Create on that activity reads the launch data from it.
        UnityPlayerActivity opened = Robolectric.buildActivity(UnityPlayerActivity.class, tapped).create().get();
        assertEquals(UnityPlayerActivity.class.getName(), tapped.getComponent().getClassName());
        NativeLocalNotifications.Create(opened);
        assertEquals("daily", NativeLocalNotifications.GetLaunchNotification());
    }

    @Test
    public void eachShownNotificationOpensWithItsOwnUserInfo() {
        NativeLocalNotifications.ScheduleLocalNotification(1, 5, "a", "A", "", "app", "one");
        NativeLocalNotifications.ScheduleLocalNotification(2, 5, "b", "B", "", "app", "two");
        // Both alarms are fired before idling, so both receivers run in the same pass.
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarms.fireAlarm(alarm);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Each notification's tap intent must hold its own user info; if the two shared one
        // content intent, both would read the same value.
        assertEquals("one", shadowOf(notifications.getNotification(1).contentIntent).getSavedIntent().getStringExtra("userInfo"));
        assertEquals("two", shadowOf(notifications.getNotification(2).contentIntent).getSavedIntent().getStringExtra("userInfo"));
    }

    @Test
    public void missingTitleAndMessageBecomeEmpty() {
        // The intent holds only the id, so this shows how the receiver fills in a title and
        // message that are absent.
        new LocalNotificationReceiver().onReceive(activity, new Intent().putExtra("notifId", 4));
        Notification notification = notifications.getNotification(4);
        assertEquals("", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void gameStartedWithoutANotificationHasNoLaunchInfo() {
        // Started normally, the activity's intent carries no notification data, so there is no
        // launch info.
        assertNull(NativeLocalNotifications.GetLaunchNotification());
    }

    @Test
    public void cancelRemovesThePendingAlarmAndTheShownNotification() {
        // Id 1 is shown and then scheduled again, and id 2 is only scheduled, so one cancel must
        // hit both a shown notification and a pending alarm while leaving another id alone.
        NativeLocalNotifications.ScheduleLocalNotification(1, 5, "a", "A", "", "app", "one");
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        NativeLocalNotifications.ScheduleLocalNotification(1, 5, "b", "B", "", "app", "two");
        NativeLocalNotifications.ScheduleLocalNotification(2, 5, "c", "C", "", "app", "three");

        NativeLocalNotifications.CancelNotification(1);

        assertNull(notifications.getNotification(1));
        List<ScheduledAlarm> left = alarms.getScheduledAlarms();
        assertEquals(1, left.size());
        // Only the alarm for id 2 must remain after cancelling id 1.
        assertEquals(2, scheduledIntent(left.get(0)).getIntExtra("notifId", 0));
    }
}
