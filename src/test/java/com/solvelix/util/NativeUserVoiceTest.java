/*
 * Checks that the feedback plug-in opens its web pages from the game activity through a view
 * intent. Show leads to the forum page or the site root, and Contact leads to the contact form.
 * The key, secret and user fields travel as extras, and the other config goes into a serializable
 * custom-field map. The tests check when keys, users and an empty game value are left out, and
 * that a null key opens nothing.
 */
package com.solvelix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NativeUserVoiceTest {

    private UnityPlayerActivity activity;

    @Before
    public void createPlugin() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).create().get();
        // Create is given the activity before each test, since every page the tests check is
        // started from it.
        NativeUserVoice.Create(activity);
    }

    private Intent opened() {
        // The shadow hands back the next started intent, or null when nothing was started, so each
        // call checks a different page.
        return shadowOf(activity).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> customFields(Intent intent) {
        // The custom fields come back as one serialized map, cast to string keys and values for
        // the lookups.
        return (Map<String, String>) intent.getSerializableExtra("custom_fields");
    }

    @Test
    public void showOpensTheForumOrThePortalWithTheConfig() {
        NativeUserVoice.Show(true, "feedback.example.test", "key", "secret", 5, "1.2", "ann@example.test", "Ann", "42", "gold", "daily");
        Intent forum = opened();
        assertEquals(Intent.ACTION_VIEW, forum.getAction());
        // The page address is https plus the given host plus a path, with /forums when the first
        // argument is true.
        assertEquals("https://feedback.example.test/forums", forum.getDataString());
        assertEquals("key", forum.getStringExtra("key"));
        assertEquals("secret", forum.getStringExtra("secret"));
        assertEquals("42", forum.getStringExtra("user_id"));
        assertEquals("Ann", forum.getStringExtra("user_name"));
        assertEquals("ann@example.test", forum.getStringExtra("user_email"));
        Map<String, String> fields = customFields(forum);
        assertEquals("42", fields.get("user_id"));
        assertEquals("Ann", fields.get("current_username"));
        assertEquals("1.2", fields.get("app_version"));
        // The system version and device model come from Build, not from the arguments.
        assertEquals(Build.VERSION.RELEASE, fields.get("os_version"));
        assertEquals(Build.MODEL, fields.get("device"));
        assertEquals("gold", fields.get("user_val"));
        assertEquals("daily", fields.get("game"));

        NativeUserVoice.Show(false, "feedback.example.test", "key", "secret", 5, "1.2", "ann@example.test", "Ann", "42", "gold", "daily");
        // With false, the same config leads to the site root instead of the forum.
        assertEquals("https://feedback.example.test/", opened().getDataString());
    }

    @Test
    public void contactOpensTheContactForm() {
        NativeUserVoice.Contact("feedback.example.test", "key", "secret", "1.2", "ann@example.test", "Ann", "42", "gold", "daily");
        Intent contact = opened();
        assertEquals("https://feedback.example.test/contact", contact.getDataString());
        assertEquals("key", contact.getStringExtra("key"));
        assertEquals("42", contact.getStringExtra("user_id"));
        assertEquals("daily", customFields(contact).get("game"));
    }

    @Test
    public void partialKeysAndUsersAreNotSentAndEmptyGameIsLeftOut() {
        // Here the secret and the email are empty, so the key extra and the user id extra must
        // both be left out.
        NativeUserVoice.Show(true, "feedback.example.test", "key", "", 5, "1.2", "", "Ann", "42", "gold", "");
        Intent forum = opened();
        assertFalse(forum.hasExtra("key"));
        assertFalse(forum.hasExtra("user_id"));
        Map<String, String> fields = customFields(forum);
        // The user id still goes into the custom fields even though no user extra is sent.
        assertEquals("42", fields.get("user_id"));
        // An empty game is dropped from the map, not stored as an empty string.
        assertFalse(fields.containsKey("game"));

        // With an empty key and an empty user name, the contact page must leave out the key and
        // user extras too.
        NativeUserVoice.Contact("feedback.example.test", "", "secret", "1.2", "ann@example.test", "", "42", "gold", "");
        Intent contact = opened();
        assertFalse(contact.hasExtra("key"));
        assertFalse(contact.hasExtra("user_id"));
    }

    @Test
    public void aNullKeyOpensNothing() {
        NativeUserVoice.Show(true, "feedback.example.test", null, "secret", 5, "1.2", "", "", "", "", "");
        NativeUserVoice.Contact("feedback.example.test", null, "secret", "1.2", "", "", "", "", "");
        // Neither call may start an activity when the key is null, so the first read finds
        // nothing.
        assertNull(opened());
    }
}
