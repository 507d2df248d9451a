/*
 * Checks the feedback SDK's dialog fragment base class across an activity recreation, such as a
 * rotation causes. A subclass is shown through the support fragment manager, the activity is
 * recreated, and the fragment is found again by its tag. Switched on, the same retained instance
 * must come back and still be showing. With the package in the disabled-SDK system property, a new
 * instance must come back and not be retained.
 */
package com.uservoice.uservoicesdk.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DialogFragmentBugfixedTest {

    /** A dialog of the feedback SDK, as it subclasses this one. */
    public static class FeedbackDialog extends DialogFragmentBugfixed {
    }

    @After
    public void switchOn() {
        System.clearProperty("safedk.disabledSDKs");
    }

    /** Shows the dialog, recreates the activity as a rotation would, and answers the dialog there. */
    private static FeedbackDialog[] showAndRecreate() {
        // setup takes the activity through create, start and resume, so a dialog can be shown on
        // it at once.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FeedbackDialog shown = new FeedbackDialog();
        shown.show(controller.get().getSupportFragmentManager(), "feedback");
        // show only commits a transaction, so it is run now; otherwise the fragment would not
        // exist yet when the activity is recreated.
        controller.get().getSupportFragmentManager().executePendingTransactions();
        // Recreation destroys the activity and builds a new one, and retained fragments carry
        // their instance across.
        controller.recreate();
        // The tag given to show is the only way to find the fragment in the new activity's
        // manager.
        FeedbackDialog after = (FeedbackDialog) controller.get().getSupportFragmentManager().findFragmentByTag("feedback");
        return new FeedbackDialog[]{shown, after};
    }

    @Test
    public void theDialogIsRetainedAndStaysShownAcrossARecreation() {
        FeedbackDialog[] dialogs = showAndRecreate();
        // The same object before and after is what retaining the instance means here.
        assertSame(dialogs[0], dialogs[1]);
        assertTrue(dialogs[1].getRetainInstance());
        assertTrue(dialogs[1].getDialog().isShowing());
    }

    @Test
    public void switchedOffTheDialogIsNotRetained() {
        System.setProperty("safedk.disabledSDKs", "com.uservoice.uservoicesdk");
        FeedbackDialog[] dialogs = showAndRecreate();
        // Not retained, the fragment is rebuilt from saved state, so the tag finds a different
        // instance.
        assertNotSame(dialogs[0], dialogs[1]);
        assertFalse(dialogs[1].getRetainInstance());
    }
}
