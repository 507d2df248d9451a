/*
 * Exception for a failed beacon load. Each public constructor routes through a private one whose
 * first step calls DexBridge.startMeasureIfSDKEnabled. When the com.smaato SDK is enabled this
 * starts a StartTimeStats measurement and keeps the caller's message and cause; otherwise the
 * message is swapped for a fixed disabled notice and the cause is dropped. Each public constructor
 * then logs and stops the measurement under the same method key.
 */
package com.smaato.soma.exception;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class LoadingBeaconFailed extends java.lang.Exception {

    /**
     * The StartTimeStats parameter is never read; it only gives this constructor a signature
     * distinct from the public String one. The enabled check sits inside the super argument
     * because nothing may run before super.
     */
    private LoadingBeaconFailed(final String detailMessage, StartTimeStats startTimeStats) {
        super(DexBridge.startMeasureIfSDKEnabled("com.smaato|Lcom/smaato/soma/exception/LoadingBeaconFailed;-><init>(Ljava/lang/String;)V") ? detailMessage : "SafeDK: SDK com.smaato has been disabled");
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/exception/LoadingBeaconFailed;-><init>(Ljava/lang/String;)V");
    }

    private LoadingBeaconFailed(final Throwable throwable, StartTimeStats startTimeStats) {
        // The boolean from startMeasureIfSDKEnabled is computed inside the this(...) argument,
        // since no statement may precede that call.
        this(DexBridge.startMeasureIfSDKEnabled("com.smaato|Lcom/smaato/soma/exception/LoadingBeaconFailed;-><init>(Ljava/lang/Throwable;)V"), throwable);
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/exception/LoadingBeaconFailed;-><init>(Ljava/lang/Throwable;)V");
    }

    // When enabled, behaves like Exception(Throwable); otherwise only carries the disabled message
    private LoadingBeaconFailed(final boolean enabled, final Throwable throwable) {
        super(enabled ? (throwable == null ? null : throwable.toString()) : "SafeDK: SDK com.smaato has been disabled");
        if (enabled) {
            // super(String) leaves the cause unset, so this single initCause succeeds. Example:
            // enabled with new IOException("x") gives the message "java.io.IOException: x" and
            // that exception as cause; disabled gives a null cause.
            initCause(throwable);
        }
    }

    private LoadingBeaconFailed(final String detailMessage, final Throwable throwable, StartTimeStats startTimeStats) {
        this(DexBridge.startMeasureIfSDKEnabled("com.smaato|Lcom/smaato/soma/exception/LoadingBeaconFailed;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V"), detailMessage, throwable);
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/exception/LoadingBeaconFailed;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V");
    }

    // When enabled, behaves like Exception(String, Throwable); otherwise only carries the disabled message
    private LoadingBeaconFailed(final boolean enabled, final String detailMessage, final Throwable throwable) {
        super(enabled ? detailMessage : "SafeDK: SDK com.smaato has been disabled");
        if (enabled) {
            initCause(throwable);
        }
    }
    
    public LoadingBeaconFailed(final String detailMessage) {
        this(detailMessage, StartTimeStats.getInstance());
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/exception/LoadingBeaconFailed;-><init>(Ljava/lang/String;)V");
        // stopMeasure runs whether or not the SDK was enabled, because the result of
        // startMeasureIfSDKEnabled is not kept past the private constructor.
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/soma/exception/LoadingBeaconFailed;-><init>(Ljava/lang/String;)V");
    }

    public LoadingBeaconFailed(final String detailMessage, final Throwable throwable) {
        this(detailMessage, throwable, StartTimeStats.getInstance());
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/exception/LoadingBeaconFailed;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/soma/exception/LoadingBeaconFailed;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V");
    }

    public LoadingBeaconFailed(final Throwable throwable) {
        this(throwable, StartTimeStats.getInstance());
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/exception/LoadingBeaconFailed;-><init>(Ljava/lang/Throwable;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/soma/exception/LoadingBeaconFailed;-><init>(Ljava/lang/Throwable;)V");
    }
}
