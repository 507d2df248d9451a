/*
 * Runs a token request the way the OAuth SDK does it, with every network step going through the
 * bridge, against a loopback server. The server answers /request_token with a token body and every
 * other path with 401 and a problem body. The example prints a granted token, then a refused
 * access token with its error body, then the IOException raised once the SDK is switched off. The
 * property and the server are cleaned up in a finally block, so a failure cannot leave the SDK
 * switched off.
 */
package example;

import com.safedk.android.internal.partials.OauthSignpostNetworkBridge;
import com.sun.net.httpserver.HttpServer;

import oauth.signpost.exception.OAuthCommunicationException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Plays the OAuth SDK's own code, which calls the monitor's bridge where it would use the network:
 * token requests to a server on 127.0.0.1, one answered, one refused with an error status, and
 * one with oauth.signpost switched off. Run it with mvn test -Dtest=SignpostExample
 */
@RunWith(RobolectricTestRunner.class)
public class SignpostExample {

    /**
     * transferTo reads to end of stream, so the whole body comes back as one string.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8.name());
    }

    /** One token request as the SDK makes it, through the bridge. */
    private static String requestToken(String endpoint) throws IOException, OAuthCommunicationException {
        // The open is outside the try, so when it is refused there is no connection, and the
        // finally block does not run.
        HttpURLConnection connection = (HttpURLConnection) OauthSignpostNetworkBridge.urlOpenConnection(new URL(endpoint));
        try {
            OauthSignpostNetworkBridge.urlConnectionConnect(connection);
            int code = OauthSignpostNetworkBridge.httpUrlConnectionGetResponseCode(connection);
            String message = OauthSignpostNetworkBridge.httpUrlConnectionGetResponseMessage(connection);
            // Any status of 300 or above is treated as a refusal, so the 401 for the access token
            // ends up here.
            if (code >= 300) {
                // The error body is read straight from the connection, not through the bridge, and
                // kept in the exception for the caller to print.
                throw new OAuthCommunicationException("the service provider answered " + code + " " + message, read(connection.getErrorStream()));
            }
            return read(OauthSignpostNetworkBridge.urlConnectionGetInputStream(connection));
        } finally {
            // Disconnect runs on success, on a refusal and on a failed connect, so no connection
            // stays open.
            OauthSignpostNetworkBridge.httpUrlConnectionDisconnect(connection);
        }
    }

    @Test
    public void run() throws IOException, OAuthCommunicationException {
        // Port 0 lets the system choose a free port, read back when the base address is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only the exact path is known, so /access_token gets the 401 answer.
            boolean known = exchange.getRequestURI().getPath().equals("/request_token");
            byte[] body = (known ? "oauth_token=abc&oauth_token_secret=xyz" : "oauth_problem=token_rejected").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(known ? 200 : 401, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            System.out.println("request token: " + requestToken(base + "/request_token"));
            try {
                // This request is expected to be refused, and the catch prints the status, message
                // and body instead of failing the run.
                requestToken(base + "/access_token");
            } catch (OAuthCommunicationException e) {
                System.out.println("access token refused: " + e.getMessage() + "; body " + e.getResponseBody());
            }
            // From here the bridge refuses the open itself, so the third request ends in an
            // IOException rather than an OAuth error.
            System.setProperty("safedk.disabledSDKs", "oauth.signpost");
            try {
                requestToken(base + "/request_token");
            } catch (IOException e) {
                System.out.println("oauth.signpost switched off: " + e.getMessage());
            }
        } finally {
            System.clearProperty("safedk.disabledSDKs");
            server.stop(0);
        }
    }
}
