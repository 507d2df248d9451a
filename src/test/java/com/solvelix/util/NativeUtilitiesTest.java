/*
 * Checks the share dialog and the tablet test of the utility plug-in. Sharing must start a system
 * chooser for a plain-text send, using the plug-in's request code, and must set a static open
 * flag. If starting the chooser throws, that flag must end up cleared. The tablet check is tried
 * against the device manufacturer and model, which the test sets through the Build shadow.
 */
package com.solvelix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class NativeUtilitiesTest {

    /** An activity that can't start the chooser. */
    public static class NoChooserActivity extends Activity {
        @Override
        public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
            throw new IllegalStateException("no chooser");
        }
    }

    private IntentForResult share(String text, String subject) {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // The open flag is static and outlives each call, so it is reset first to show that this
        // share is what sets it.
        NativeUtilities.SetShareDialogOpen(false);
        NativeUtilities.OpenShareDialog(activity, text, subject);
        assertTrue(NativeUtilities.IsShareDialogOpen());
        // The result intent is the chooser itself; the send intent inside it is read from its
        // EXTRA_INTENT extra.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void shareStartsATextChooserForResult() {
        IntentForResult started = share("I solved it", "Daily Puzzle");
        // The request code must be the plug-in's constant, which lets the game match the chooser's
        // result to this share.
        assertEquals(NativeUtilities.SHARE_ACTIVITY_INTENT, started.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        Intent send = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("I solved it", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Daily Puzzle", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void emptyOrMissingTextAndSubjectAreLeftOut() {
        // An empty text and a null subject must both leave their extras out of the send intent.
        Intent send = share("", null).intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertFalse(send.hasExtra(Intent.EXTRA_TEXT));
        assertFalse(send.hasExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void aChooserThatFailsClearsTheOpenFlag() {
        // The start throws inside OpenShareDialog, and the call must still return normally with
        // the flag off.
        NativeUtilities.OpenShareDialog(Robolectric.buildActivity(NoChooserActivity.class).create().get(), "t", "s");
        assertFalse(NativeUtilities.IsShareDialogOpen());
    }

    @Test
    public void tabletIsToldByManufacturerAndModel() {
        // A model containing tablet is a tablet whatever the maker.
        ShadowBuild.setManufacturer("acme");
        ShadowBuild.setModel("tablet 10");
        assertTrue(NativeUtilities.IsTablet());
        // For this maker the model _gtp7 counts as a tablet.
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("_gtp7");
        assertTrue(NativeUtilities.IsTablet());
        // The same maker with Galaxy Tablet must not count as one, so the maker's own rule decides
        // before any check on the word tablet.
        ShadowBuild.setModel("Galaxy Tablet");
        assertFalse(NativeUtilities.IsTablet());
    }
}
