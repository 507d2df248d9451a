/*
 * Checks the HTTP client's request exception with its package switched on and with it switched off
 * through the disabled-SDK system property. Switched on, the given IOException must come back from
 * both getCause and getIoCause. Switched off, the message becomes the fixed notice, and both
 * getters return new empty throwables.
 */
package com.squareup.okhttp.internal.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class RequestExceptionTest {

    @After
    public void switchOn() {
        System.clearProperty("safedk.disabledSDKs");
    }

    @Test
    public void theIoExceptionComesBackFromBothGetters() {
        IOException reset = new IOException("connection reset");
        RequestException e = new RequestException(reset);
        // As with Exception, the message is the cause's toString, the class name, a colon and the
        // cause's message.
        assertEquals("java.io.IOException: connection reset", e.getMessage());
        assertSame(reset, e.getCause());
        assertSame(reset, e.getIoCause());
    }

    @Test
    public void switchedOffItCarriesTheNoticeAndEmptyCauses() {
        // The value set is okhttp3, while this class lives in the older package, and the test
        // expects it to switch the class off all the same.
        System.setProperty("safedk.disabledSDKs", "okhttp3");
        RequestException e = new RequestException(new IOException("connection reset"));
        assertEquals("SafeDK: SDK okhttp3 has been disabled", e.getMessage());
        // Switched off, the IO cause is a different IOException whose message is null, not the
        // connection reset passed in.
        assertNull(e.getIoCause().getMessage());
        assertNull(e.getCause().getMessage());
        // The cause must be of class Throwable exactly, not of any subclass.
        assertEquals(Throwable.class, e.getCause().getClass());
    }
}
