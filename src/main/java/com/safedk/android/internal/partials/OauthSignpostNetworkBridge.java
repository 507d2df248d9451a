/*
 * Static wrappers around URL, URLConnection and HttpURLConnection calls; each logs, then checks
 * NetworkBridge.isNetworkEnabled for the library key before it delegates to the real call. Calls
 * that can reach the server first take a start time, then pass it with the URL to
 * NetworkBridge.monitorRequest. A stream from urlConnectionGetInputStream that is an e is stored
 * in the shared NetworkBridge.b map, keyed by its HttpURLConnection. httpUrlConnectionDisconnect
 * removes that entry and calls its a() before it disconnects.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.internal.e;
import com.safedk.android.utils.Logger;
import com.safedk.android.utils.g;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public class OauthSignpostNetworkBridge {

    /**
     * Key passed to every NetworkBridge call in this class, so enabling or disabling network for
     * "oauth.signpost" affects all six wrappers together.
     */
    private static final String LIBRARY_NAME = "oauth.signpost";

    public static URLConnection urlOpenConnection(URL instance) throws IOException {
        Logger.d("OauthSignpostNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/OauthSignpostNetworkBridge;->urlOpenConnection(Ljava/net/URL;)Ljava/net/URLConnection;");

        // Refusing here throws before openConnection, so no connection object is created and the
        // caller sees an IOException, as it would for a network failure.
        if (!NetworkBridge.isNetworkEnabled(LIBRARY_NAME)) {
            throw new IOException("Network access denied.");
        }

        // openConnection does not contact the server, so no request is recorded here; recording
        // happens in connect or the later read calls.
        return instance.openConnection();
    }

    public static void urlConnectionConnect(URLConnection instance) throws IOException {
        Logger.d("OauthSignpostNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/OauthSignpostNetworkBridge;->urlConnectionConnect(Ljava/net/URLConnection;)V");

        if (!NetworkBridge.isNetworkEnabled(LIBRARY_NAME)) {
            throw new IOException("Network access denied.");
        }
        // Taken before connect so that monitorRequest receives the moment the request started, not
        // when it finished.
        long connectTime = System.currentTimeMillis();

        instance.connect();

        // Reached only if connect returns normally; a connect that throws records nothing.
        NetworkBridge.monitorRequest(LIBRARY_NAME, connectTime,
                instance.getURL().toString());
    }

    public static InputStream urlConnectionGetInputStream(URLConnection instance) throws IOException {
        Logger.d("OauthSignpostNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/OauthSignpostNetworkBridge;->urlConnectionGetInputStream(Ljava/net/URLConnection;)Ljava/io/InputStream;");

        if (!NetworkBridge.isNetworkEnabled(LIBRARY_NAME)) {
            throw new IOException("Network access denied.");
        }
        long connectTime = System.currentTimeMillis();
        String url = instance.getURL().toString();

        Map<String, List<String>> headerFields = instance.getHeaderFields();
        // The raw stream from getInputStream goes to CreativeInfoManager.a along with the url and
        // headers. The caller receives whatever stream that call returns, not necessarily the raw
        // one.
        InputStream inputStream = CreativeInfoManager.a(LIBRARY_NAME, url, instance.getInputStream(),
                headerFields);

        NetworkBridge.monitorRequest(LIBRARY_NAME, connectTime,
                url);

        // Only an HttpURLConnection whose returned stream is an e gets a map entry; any other
        // pairing is returned untracked.
        if (instance instanceof HttpURLConnection) {
            if (inputStream instanceof e) {
                Logger.d("SafeDKNetwork", "following HttpURLConnection:" + instance + " and stream: " + inputStream);
                e safeDKInputStream = (e) inputStream;
                HttpURLConnection connection = (HttpURLConnection) instance;
                // This entry in the shared map is what httpUrlConnectionDisconnect later removes.
                NetworkBridge.b.put(connection, safeDKInputStream);
                safeDKInputStream.a(connection);
            }
        }

        return inputStream;
    }

    public static int httpUrlConnectionGetResponseCode(HttpURLConnection instance) throws IOException {
        Logger.d("OauthSignpostNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/OauthSignpostNetworkBridge;->httpUrlConnectionGetResponseCode(Ljava/net/HttpURLConnection;)I");

        if (!NetworkBridge.isNetworkEnabled(LIBRARY_NAME)) {
            throw new IOException("Network access denied.");
        }
        long connectTime = System.currentTimeMillis();
        // getResponseCode may connect and send the request, so the start time is read before it.
        int responseCode = instance.getResponseCode();
        String url = instance.getURL().toString();

        NetworkBridge.monitorRequest(LIBRARY_NAME, connectTime,
                url);

        // Runs only after the response code was obtained and the request recorded; a throwing
        // getResponseCode skips both.
        CreativeInfoManager.a(LIBRARY_NAME, url);

        return responseCode;
    }

    public static String httpUrlConnectionGetResponseMessage(HttpURLConnection instance) throws IOException {
        Logger.d("OauthSignpostNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/OauthSignpostNetworkBridge;->httpUrlConnectionGetResponseMessage(Ljava/net/HttpURLConnection;)Ljava/lang/String;");

        if (!NetworkBridge.isNetworkEnabled(LIBRARY_NAME)) {
            throw new IOException("Network access denied.");
        }
        long connectTime = System.currentTimeMillis();
        // Read before getResponseMessage, which may itself open the connection, so the flag
        // reflects the state before this call; the Boolean is unboxed into a primitive.
        boolean connected = (Boolean) g.a(instance, "connected");

        String responseMessage = instance.getResponseMessage();

        // Recorded only if the connection was not yet connected, so reading the message after
        // connect has already run does not record that request a second time.
        if (!connected) {
            NetworkBridge.monitorRequest(LIBRARY_NAME, connectTime,
                    instance.getURL().toString());
        }

        return responseMessage;
    }

    public static void httpUrlConnectionDisconnect(HttpURLConnection instance) {
        Logger.d("OauthSignpostNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/OauthSignpostNetworkBridge;->httpUrlConnectionDisconnect(Ljava/net/HttpURLConnection;)V");

        // With network disabled it returns silently without calling disconnect, unlike the other
        // wrappers, which throw.
        if (!NetworkBridge.isNetworkEnabled(LIBRARY_NAME)) {
            return;
        }
        // Any Throwable from removing or releasing the tracked stream is swallowed, so
        // instance.disconnect below still runs.
        try {
            e readInputStream = NetworkBridge.b.remove(instance);
            if (readInputStream != null) {
                readInputStream.a();
            }
        } catch (Throwable throwable) {
            // not interested
        }

        instance.disconnect();
    }

}
