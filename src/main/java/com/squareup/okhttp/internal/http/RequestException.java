/*
 * Exception wrapping an IOException, with cause accessors gated on the okhttp3 SDK being enabled.
 * Construction delegates from the public constructor to private ones, starting a StartTimeStats
 * measurement only when enabled and stopping it afterwards. getCause and getIoCause each log and
 * return DexBridge.generateEmptyObject for their type when disabled; otherwise they time the call.
 * getCause reaches the stored cause through
 * safedk_RequestException_getCause_455b906211da109b80d99baca5a9d6a7, getIoCause and
 * safedk_RequestException_getCause_04d423e0bdb6ea352f795edabfd2bf4e, ending at super.getCause().
 */
package com.squareup.okhttp.internal.http;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.io.IOException;

public final class RequestException
        extends Exception
{
    public Throwable safedk_RequestException_getCause_455b906211da109b80d99baca5a9d6a7()
    {
        // Going through getIoCause means one getCause call runs two enabled checks and two nested
        // measurements.
        return getIoCause();
    }

    private RequestException(IOException iOException, StartTimeStats startTimeStats)
    {
        this(DexBridge.startMeasureIfSDKEnabled("okhttp3|Lcom/squareup/okhttp/internal/http/RequestException;-><init>(Ljava/io/IOException;)V"), iOException);
        Logger.d("OkHttp|SafeDK: Execution> Lcom/squareup/okhttp/internal/http/RequestException;-><init>(Ljava/io/IOException;)V");
    }

    // When enabled, behaves like Exception(Throwable); otherwise only carries the disabled message
    private RequestException(boolean enabled, IOException iOException)
    {
        super(enabled ? (iOException == null ? null : iOException.toString()) : "SafeDK: SDK okhttp3 has been disabled");
        if (enabled)
        {
            // When disabled the cause is never initialized, so Throwable's own getCause yields
            // null for this object.
            initCause(iOException);
        }
    }

    public IOException safedk_RequestException_getCause_04d423e0bdb6ea352f795edabfd2bf4e()
    {
        // Must call super.getCause: the overridden getCause leads back here through getIoCause, so
        // calling it would recurse without end. The cast holds because the only cause ever set is
        // the constructor's IOException, or none at all.
        return (IOException) super.getCause();
    }

    public RequestException(IOException iOException)
    {
        this(iOException, StartTimeStats.getInstance());
        Logger.d("OkHttp|SafeDK: Execution> Lcom/squareup/okhttp/internal/http/RequestException;-><init>(Ljava/io/IOException;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/squareup/okhttp/internal/http/RequestException;-><init>(Ljava/io/IOException;)V");
    }

    public IOException getIoCause()
    {
        Logger.d("OkHttp|SafeDK: Execution> Lcom/squareup/okhttp/internal/http/RequestException;->getCause()Ljava/io/IOException;");
        if (!DexBridge.isSDKEnabled("okhttp3"))
        {
            // When disabled, callers receive this generated object instead of the stored cause,
            // and no measurement is started.
            return (IOException) DexBridge.generateEmptyObject("Ljava/io/IOException;");
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("okhttp3", "Lcom/squareup/okhttp/internal/http/RequestException;->getCause()Ljava/io/IOException;");
        IOException iOException = safedk_RequestException_getCause_04d423e0bdb6ea352f795edabfd2bf4e();
        startTimeStats.stopMeasure("Lcom/squareup/okhttp/internal/http/RequestException;->getCause()Ljava/io/IOException;");
        return iOException;
    }

    public Throwable getCause()
    {
        Logger.d("OkHttp|SafeDK: Execution> Lcom/squareup/okhttp/internal/http/RequestException;->getCause()Ljava/lang/Throwable;");
        if (!DexBridge.isSDKEnabled("okhttp3"))
        {
            return (Throwable) DexBridge.generateEmptyObject("Ljava/lang/Throwable;");
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("okhttp3", "Lcom/squareup/okhttp/internal/http/RequestException;->getCause()Ljava/lang/Throwable;");
        // The measurement here encloses the one inside getIoCause, so the two timings overlap.
        Throwable th = safedk_RequestException_getCause_455b906211da109b80d99baca5a9d6a7();
        startTimeStats.stopMeasure("Lcom/squareup/okhttp/internal/http/RequestException;->getCause()Ljava/lang/Throwable;");
        return th;
    }
}
