/*
 * Checks the OAuth network bridge against a real HTTP server on the loopback address, which
 * answers /request_token with a fixed token body. Each test opens a connection through the bridge,
 * then connects it, reads the status and body, and disconnects it, all through the bridge. It also
 * checks what the bridge logs and what it leaves in NetworkBridge.b. With the disabled-SDK system
 * property set to the OAuth package, every call except disconnect must fail with the same
 * IOException.
 */
package com.safedk.android.internal.partials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class OauthSignpostNetworkBridgeTest {

    private HttpServer server;
    private URL url;

    @Before
    public void startServer() throws IOException {
        // Binding to port 0 lets the system pick a free port, so runs never clash over a fixed
        // one; the chosen port is read back when the URL is built below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/request_token", exchange -> {
            byte[] body = "oauth_token=abc&oauth_token_secret=xyz".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/request_token");
    }

    @After
    public void stopServer() {
        // Clearing the property and the map after each test keeps a switched-off test, or entries
        // left by an earlier test, from changing the next one.
        System.clearProperty("safedk.disabledSDKs");
        NetworkBridge.b.clear();
        server.stop(0);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // transferTo copies until end of stream, so the whole response body is returned as one
        // string.
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8.name());
    }

    private boolean reported() {
        // The bridge's report counts as made only if some message under the network log tag
        // contains the word requested followed by this test's URL.
        return ShadowLog.getLogsForTag("SafeDKNetwork").stream().anyMatch(log -> log.msg.contains("requested " + url));
    }

    /**
     * Runs the full answered request through the bridge, in the order a client uses, and hands the
     * still-open connection back so each test can disconnect it its own way.
     */
    private HttpURLConnection openAndRead() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) OauthSignpostNetworkBridge.urlOpenConnection(url);
        OauthSignpostNetworkBridge.urlConnectionConnect(connection);
        assertEquals(200, OauthSignpostNetworkBridge.httpUrlConnectionGetResponseCode(connection));
        assertEquals("OK", OauthSignpostNetworkBridge.httpUrlConnectionGetResponseMessage(connection));
        InputStream in = OauthSignpostNetworkBridge.urlConnectionGetInputStream(connection);
        // The stream the bridge returns must be the very object found under the connection in
        // NetworkBridge.b.
        assertSame(in, NetworkBridge.b.get(connection));
        assertEquals("oauth_token=abc&oauth_token_secret=xyz", read(in));
        return connection;
    }

    @Test
    public void aRequestIsAnsweredReportedAndReleased() throws IOException {
        HttpURLConnection connection = openAndRead();
        assertTrue(reported());
        OauthSignpostNetworkBridge.httpUrlConnectionDisconnect(connection);
        assertFalse(NetworkBridge.b.containsKey(connection));
    }

    @Test
    public void aMessageAskedFirstOpensTheConnection() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) OauthSignpostNetworkBridge.urlOpenConnection(url);
        // No connect call comes first here, so asking for the message alone must open the
        // connection, get the answer OK and log the request.
        assertEquals("OK", OauthSignpostNetworkBridge.httpUrlConnectionGetResponseMessage(connection));
        assertTrue(reported());
        OauthSignpostNetworkBridge.httpUrlConnectionDisconnect(connection);
    }

    /**
     * Passes only when the call throws an IOException whose message is exactly the denial text; a
     * call that returns normally fails the test.
     */
    private static void assertDenied(IoCall call) {
        try {
            call.run();
            fail("network access was not denied");
        } catch (IOException e) {
            assertEquals("Network access denied.", e.getMessage());
        }
    }

    private interface IoCall {
        void run() throws IOException;
    }

    @Test
    public void switchedOffNetworkAccessIsDeniedAndDisconnectLeavesTheEntry() throws IOException {
        HttpURLConnection connection = openAndRead();
        // The property is set only after a successful request, so the existing connection can show
        // that calls on an already-open connection are refused too, not only new opens.
        System.setProperty("safedk.disabledSDKs", "oauth.signpost");
        assertDenied(() -> OauthSignpostNetworkBridge.urlOpenConnection(url));
        assertDenied(() -> OauthSignpostNetworkBridge.urlConnectionConnect(connection));
        assertDenied(() -> OauthSignpostNetworkBridge.urlConnectionGetInputStream(connection));
        assertDenied(() -> OauthSignpostNetworkBridge.httpUrlConnectionGetResponseCode(connection));
        assertDenied(() -> OauthSignpostNetworkBridge.httpUrlConnectionGetResponseMessage(connection));
        // Disconnect is the one call that is not refused; the test expects it to leave the
        // connection as a key of NetworkBridge.b while access is switched off.
        OauthSignpostNetworkBridge.httpUrlConnectionDisconnect(connection);
        assertTrue(NetworkBridge.b.containsKey(connection));
    }
}
