/*
 * Runs the plug-in in place of the game engine: it starts the game activity and calls the static
 * plug-in methods in the order a game would, printing what each step leaves behind. Notifications
 * are scheduled, fired, posted and tapped, and the reopened activity is then used for the launch
 * info, cancelling, feedback pages and sharing. The alarm and notification shadows show the posted
 * results, and the activity shadow shows each started page. Create must run before each plug-in's
 * other calls, and the looper must be idled before posted notifications can be read.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.solvelix.util.NativeLocalNotifications;
import com.solvelix.util.NativeUserVoice;
import com.solvelix.util.NativeUtilities;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Plays Unity's part, which is not available here: starts the game's activity and calls the
 * plug-in's static methods as the game would, printing what comes back. Run it with
 * mvn test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    private static void idle() {
        // Broadcasts from fired alarms wait on the main looper, so this runs them and lets the
        // receiver post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void printPage(ShadowActivity shadow) {
        Intent page = shadow.getNextStartedActivity();
        System.out.println("feedback page opened: " + page.getDataString() + " " + page.getExtras());
    }

    @Test
    public void run() {
        // setup takes the activity to resumed, as a running game would be.
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
        NotificationManager notificationManager = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(notificationManager);

        NativeLocalNotifications.Create(game);
        // The channel is fetched by the id Create gives it, to print its vibration pattern and its
        // sound.
        NotificationChannel channel = notificationManager.getNotificationChannel("LocalNotificationChannel");
        System.out.println("channel " + channel.getId() + ": vibration " + Arrays.toString(channel.getVibrationPattern())
                + ", sound " + channel.getSound());

        NativeLocalNotifications.ScheduleLocalNotification(1, 3600, "Your daily puzzle is ready", "Daily Puzzle", "", "app", "daily=1");
        NativeLocalNotifications.ScheduleLocalNotification(2, 7200, "Come back for 50 bonus coins", "Daily Puzzle", "", "app", "bonus=50");
        // The loop walks a copy, so the shadow's own list is not walked while alarms are fired.
        for (ScheduledAlarm alarm : new ArrayList<ScheduledAlarm>(alarms.getScheduledAlarms())) {
            // Adding 500 ms before dividing rounds to the nearest second: 3599998 ms left gives
            // 3600498 / 1000 = 3600 s.
            System.out.println("alarm in " + (alarm.triggerAtTime - System.currentTimeMillis() + 500) / 1000 + " s for notification "
                    + shadowOf(alarm.operation).getSavedIntent().getIntExtra("notifId", 0) + "; firing it");
            alarms.fireAlarm(alarm);
        }
        idle();
        for (int id = 1; id <= 2; id++) {
            Notification posted = notifications.getNotification(id);
            System.out.println("posted notification " + id + ": " + posted.extras.getString(Notification.EXTRA_TITLE)
                    + " / " + posted.extras.getString(Notification.EXTRA_TEXT));
        }

        // The tap intent of notification 1 is the one whose user info, daily=1, the reopened game
        // should report.
        Intent tap = shadowOf(notifications.getNotification(1).contentIntent).getSavedIntent();
        System.out.println("tapping notification 1 opens " + tap.getComponent().getClassName());
        UnityPlayerActivity opened = Robolectric.buildActivity(UnityPlayerActivity.class, tap).setup().get();
        // Create on the reopened activity reads its launch intent, so GetLaunchNotification
        // returns that notification's user info.
        NativeLocalNotifications.Create(opened);
        System.out.println("GetLaunchNotification: " + NativeLocalNotifications.GetLaunchNotification());

        // Notification 2 was already fired and posted, so cancelling it removes the shown
        // notification; the alarm count shows what is still pending.
        NativeLocalNotifications.CancelNotification(2);
        System.out.println("after CancelNotification(2): notification 2 " + notifications.getNotification(2)
                + ", pending alarms " + alarms.getScheduledAlarms().size());

        // The feedback plug-in is given the reopened activity, so its pages show up in that
        // activity's shadow.
        NativeUserVoice.Create(opened);
        ShadowActivity shadow = shadowOf(opened);
        NativeUserVoice.Show(true, "feedback.example.test", "key", "secret", 1, "1.0", "ann@example.test", "Ann", "42", "gold", "daily");
        printPage(shadow);
        // Empty key, secret and user leave those extras out, and false leads to the site root
        // rather than the forum.
        NativeUserVoice.Show(false, "feedback.example.test", "", "", 1, "1.0", "", "", "", "gold", "");
        printPage(shadow);
        NativeUserVoice.Contact("feedback.example.test", "key", "secret", "1.0", "ann@example.test", "Ann", "42", "gold", "daily");
        printPage(shadow);

        // Sharing sets the open flag, which the print below shows together with the request code.
        NativeUtilities.OpenShareDialog(opened, "I solved today's puzzle!", "Daily Puzzle");
        ShadowActivity.IntentForResult share = shadow.getNextStartedActivityForResult();
        Intent send = share.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        System.out.println("share chooser (request " + share.requestCode + ", open " + NativeUtilities.IsShareDialogOpen() + "): "
                + send.getType() + " " + send.getStringExtra(Intent.EXTRA_SUBJECT) + " / " + send.getStringExtra(Intent.EXTRA_TEXT));

        // The answer depends on the simulated device's manufacturer and model, which this run
        // leaves at their defaults.
        System.out.println("IsTablet: " + NativeUtilities.IsTablet());
    }
}
