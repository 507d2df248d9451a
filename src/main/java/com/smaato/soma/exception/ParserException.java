/*
 * Parser failure exception. Its public String and String-plus-Throwable constructors delegate to
 * private ones that start a StartTimeStats measurement when the com.smaato SDK is enabled, keeping
 * the caller's message and cause only in that case. Each public constructor then logs and calls
 * stopMeasure under the matching key.
 */
package com.smaato.soma.exception;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class ParserException extends java.lang.Exception {

    /**
     * The StartTimeStats parameter is unread and only separates this signature from the public
     * String constructor. When disabled, detailMessage is replaced by the fixed notice.
     */
    private ParserException(final String detailMessage, StartTimeStats startTimeStats) {
        super(DexBridge.startMeasureIfSDKEnabled("com.smaato|Lcom/smaato/soma/exception/ParserException;-><init>(Ljava/lang/String;)V") ? detailMessage : "SafeDK: SDK com.smaato has been disabled");
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/exception/ParserException;-><init>(Ljava/lang/String;)V");
    }

    private ParserException(final String detailMessage, final Throwable throwable, StartTimeStats startTimeStats) {
        this(DexBridge.startMeasureIfSDKEnabled("com.smaato|Lcom/smaato/soma/exception/ParserException;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V"), detailMessage, throwable);
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/exception/ParserException;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V");
    }

    // When enabled, behaves like Exception(String, Throwable); otherwise only carries the disabled message
    private ParserException(final boolean enabled, final String detailMessage, final Throwable throwable) {
        super(enabled ? detailMessage : "SafeDK: SDK com.smaato has been disabled");
        if (enabled) {
            // The cause is attached with initCause because super(String) leaves it unset; when
            // disabled the passed throwable is dropped, so getCause returns null.
            initCause(throwable);
        }
    }
    
    public ParserException(final String detailMessage) {
        this(detailMessage, StartTimeStats.getInstance());
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/exception/ParserException;-><init>(Ljava/lang/String;)V");
        // Stopped unconditionally, even when startMeasureIfSDKEnabled reported the SDK disabled.
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/soma/exception/ParserException;-><init>(Ljava/lang/String;)V");
    }

    public ParserException(final String detailMessage, final Throwable throwable) {
        this(detailMessage, throwable, StartTimeStats.getInstance());
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/exception/ParserException;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/soma/exception/ParserException;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V");
    }
}
