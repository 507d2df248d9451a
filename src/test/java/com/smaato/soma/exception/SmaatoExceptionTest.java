/*
 * Checks the two ad exception types both with their package switched on and with it listed in the
 * disabled-SDK system property. Switched on, each constructor must behave like the matching
 * java.lang.Exception constructor. Switched off, every constructor must drop its arguments and
 * carry only the fixed notice.
 */
package com.smaato.soma.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class SmaatoExceptionTest {

    private static final String DISABLED = "SafeDK: SDK com.smaato has been disabled";

    @After
    public void switchOn() {
        System.clearProperty("safedk.disabledSDKs");
    }

    @Test
    public void messagesAndCausesAreThoseOfException() {
        IOException timeout = new IOException("timeout");
        assertEquals("beacon", new LoadingBeaconFailed("beacon").getMessage());
        LoadingBeaconFailed withBoth = new LoadingBeaconFailed("beacon", timeout);
        assertEquals("beacon", withBoth.getMessage());
        assertSame(timeout, withBoth.getCause());
        LoadingBeaconFailed withCause = new LoadingBeaconFailed(timeout);
        // As with Exception, a cause-only constructor takes the cause's toString as its message,
        // the class name, a colon and the cause's message.
        assertEquals("java.io.IOException: timeout", withCause.getMessage());
        assertSame(timeout, withCause.getCause());
        // The cast picks the Throwable constructor over the String one, and a null cause gives a
        // null message rather than the text null.
        assertNull(new LoadingBeaconFailed((Throwable) null).getMessage());

        assertEquals("bad xml", new ParserException("bad xml").getMessage());
        ParserException parser = new ParserException("bad xml", timeout);
        assertEquals("bad xml", parser.getMessage());
        assertSame(timeout, parser.getCause());
    }

    @Test
    public void switchedOffTheyCarryOnlyTheNotice() {
        // The property is cleared again after each test, so this switch-off cannot reach the other
        // test.
        System.setProperty("safedk.disabledSDKs", "com.smaato");
        IOException timeout = new IOException("timeout");
        // All five constructors are checked, so none of them may pass its message or cause through
        // while the package is switched off.
        for (Exception e : new Exception[]{new LoadingBeaconFailed("beacon"), new LoadingBeaconFailed("beacon", timeout),
                new LoadingBeaconFailed(timeout), new ParserException("bad xml"), new ParserException("bad xml", timeout)}) {
            assertEquals(DISABLED, e.getMessage());
            assertNull(e.getCause());
        }
    }
}
