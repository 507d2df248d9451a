package com.safedk.android.analytics.brandsafety.creatives;

import com.safedk.android.internal.e;
import com.safedk.android.utils.Logger;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Small replacement for the SDK monitor's creative tracker, which no registry serves: it records
 * what an SDK reads and that a url answered, and inspects no ad content.
 */
public class CreativeInfoManager {

    /** Hands back the stream wrapped so that what is read from it is recorded. */
    public static InputStream a(String library, String url, InputStream stream, Map<String, List<String>> headers) {
        Logger.d("SafeDKNetwork", library + " reads " + url + " with headers " + headers);
        return new e(library, url, stream);
    }

    public static void a(String library, String url) {
        Logger.d("SafeDKNetwork", library + " got an answer from " + url);
    }
}
