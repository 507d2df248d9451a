/*
 * Checks that the OAuth exception types keep the message, cause and response body they are given,
 * and that they drop them once the oauth.signpost SDK is switched off. The switch is the system
 * property safedk.disabledSDKs, which DexBridge.isSDKEnabled reads at each call.
 */
package oauth.signpost.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class OAuthExceptionTest {

    /**
     * The only message each exception reports while oauth.signpost is switched off.
     */
    private static final String DISABLED = "SafeDK: SDK oauth.signpost has been disabled";

    @After
    public void switchOn() {
        // Clearing the switch after every test keeps oauth.signpost switched on for the next test.
        System.clearProperty("safedk.disabledSDKs");
    }

    @Test
    public void messagesCausesAndBodyAreKept() {
        IOException refused = new IOException("refused");
        OAuthCommunicationException communication = new OAuthCommunicationException(refused);
        // The cause's message is appended after the fixed provider-failure text.
        assertEquals("Communication with the service provider failed: refused", communication.getMessage());
        assertSame(refused, communication.getCause());

        OAuthCommunicationException withBody = new OAuthCommunicationException("Service provider responded in error: 401 (Unauthorized)", "oauth_problem=token_rejected");
        assertEquals("Service provider responded in error: 401 (Unauthorized)", withBody.getMessage());
        assertEquals("oauth_problem=token_rejected", withBody.getResponseBody());

        assertEquals("no token", new OAuthExpectationFailedException("no token").getMessage());
        assertEquals("no key", new OAuthMessageSignerException("no key").getMessage());
        OAuthMessageSignerException signer = new OAuthMessageSignerException(refused);
        // Built from a cause alone, the message is the cause's toString, class name then message.
        // With a null cause it stays null.
        assertEquals("java.io.IOException: refused", signer.getMessage());
        assertSame(refused, signer.getCause());
        assertNull(new OAuthMessageSignerException((Exception) null).getMessage());
    }

    @Test
    public void switchedOffTheyCarryOnlyTheNotice() {
        // DexBridge splits this on commas and trims each entry, so "oauth.signpost" matches
        // exactly and the other listed SDK is ignored.
        System.setProperty("safedk.disabledSDKs", "com.smaato,oauth.signpost");
        OAuthCommunicationException communication = new OAuthCommunicationException(new IOException("refused"));
        assertEquals(DISABLED, communication.getMessage());
        assertNull(communication.getCause());
        OAuthCommunicationException withBody = new OAuthCommunicationException("error", "body");
        assertEquals(DISABLED, withBody.getMessage());
        // Switched off, the body is empty rather than the one passed in.
        assertEquals("", withBody.getResponseBody());
        assertEquals(DISABLED, new OAuthExpectationFailedException("no token").getMessage());
        assertEquals(DISABLED, new OAuthMessageSignerException("no key").getMessage());
        OAuthMessageSignerException signer = new OAuthMessageSignerException(new IOException("x"));
        assertEquals(DISABLED, signer.getMessage());
        assertNull(signer.getCause());
    }
}
