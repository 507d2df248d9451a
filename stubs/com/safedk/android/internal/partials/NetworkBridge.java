package com.safedk.android.internal.partials;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.e;
import com.safedk.android.utils.Logger;

import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Small replacement for the SDK monitor's network bridge, which no registry serves: the network
 * switch, the request log, and the streams read from HTTP connections that are still open.
 */
public class NetworkBridge {

    /** The stream read from each HTTP connection, until the connection is released. */
    public static final Map<HttpURLConnection, e> b = new ConcurrentHashMap<HttpURLConnection, e>();

    public static boolean isNetworkEnabled(String library) {
        return DexBridge.isSDKEnabled(library);
    }

    public static void monitorRequest(String library, long startTime, String url) {
        Logger.d("SafeDKNetwork", library + " requested " + url + " in " + (System.currentTimeMillis() - startTime) + " ms");
    }
}
