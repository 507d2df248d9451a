/*
 * Wraps a support-library DialogFragment's constructor, activity-created and view-destroy
 * callbacks in logging and timing calls keyed by method-signature strings, while the lifecycle
 * work itself sits in the perform methods. Each overridden callback logs, checks
 * DexBridge.isSDKEnabled for this package, then either falls straight through to the superclass or
 * runs its perform method between startMeasure and stopMeasure on the shared StartTimeStats
 * singleton.
 */
package com.uservoice.uservoicesdk.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

// Retains the instance across configuration changes and keeps the retained dialog from being dismissed when its view is destroyed.
public abstract class DialogFragmentBugfixed extends DialogFragment {
    /**
     * Starts the constructor measure only when DexBridge reports the package enabled; the public
     * constructor stops it after this body returns.
     */
    private DialogFragmentBugfixed(StartTimeStats stats) {
        super();
        Logger.d("UserVoice|SafeDK: Execution> Lcom/uservoice/uservoicesdk/dialog/DialogFragmentBugfixed;-><init>()V");
        DexBridge.startMeasureIfSDKEnabled("com.uservoice.uservoicesdk|Lcom/uservoice/uservoicesdk/dialog/DialogFragmentBugfixed;-><init>()V");
    }

    public DialogFragmentBugfixed() {
        this(beginConstructorMeasure());
        StartTimeStats.getInstance().stopMeasure("Lcom/uservoice/uservoicesdk/dialog/DialogFragmentBugfixed;-><init>()V");
    }

    // Logs the constructor call before delegating, since this(...) has to come first.
    private static StartTimeStats beginConstructorMeasure() {
        Logger.d("UserVoice|SafeDK: Execution> Lcom/uservoice/uservoicesdk/dialog/DialogFragmentBugfixed;-><init>()V");
        return StartTimeStats.getInstance();
    }

    public void performActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setRetainInstance(true);
    }

    public void performDestroyView() {
        // getDialog() is null when the fragment is not shown as a dialog, hence the check; the
        // listener is cleared only for retained instances, so a dialog torn down by a
        // configuration change does not report a dismissal to the fragment.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setOnDismissListener(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Logger.d("UserVoice|SafeDK: Execution> Lcom/uservoice/uservoicesdk/dialog/DialogFragmentBugfixed;->onActivityCreated(Landroid/os/Bundle;)V");
        // When this check fails only the superclass runs, so setRetainInstance(true) is not
        // applied on this path.
        if (!DexBridge.isSDKEnabled("com.uservoice.uservoicesdk")) {
            super.onActivityCreated(savedInstanceState);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.uservoice.uservoicesdk",
                "Lcom/uservoice/uservoicesdk/dialog/DialogFragmentBugfixed;->onActivityCreated(Landroid/os/Bundle;)V");
        // Uses the same signature string for start and stop, bracketing only the perform call.
        performActivityCreated(savedInstanceState);
        instance.stopMeasure("Lcom/uservoice/uservoicesdk/dialog/DialogFragmentBugfixed;->onActivityCreated(Landroid/os/Bundle;)V");
    }

    @Override
    public void onDestroyView() {
        Logger.d("UserVoice|SafeDK: Execution> Lcom/uservoice/uservoicesdk/dialog/DialogFragmentBugfixed;->onDestroyView()V");
        // Same fall-through: with the check failing, the dismiss listener is left in place.
        if (!DexBridge.isSDKEnabled("com.uservoice.uservoicesdk")) {
            super.onDestroyView();
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.uservoice.uservoicesdk",
                "Lcom/uservoice/uservoicesdk/dialog/DialogFragmentBugfixed;->onDestroyView()V");
        performDestroyView();
        instance.stopMeasure("Lcom/uservoice/uservoicesdk/dialog/DialogFragmentBugfixed;->onDestroyView()V");
    }
}
