package com.safedk.android.internal;

import com.safedk.android.utils.Logger;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Small replacement for the SDK monitor's recording stream, which no registry serves: counts what
 * an SDK reads from a url and logs it when the connection is released.
 */
public class e extends FilterInputStream {

    private final String library;
    private final String url;
    private HttpURLConnection connection;
    private long bytesRead;

    public e(String library, String url, InputStream in) {
        super(in);
        this.library = library;
        this.url = url;
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        if (b >= 0) {
            bytesRead++;
        }
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int n = super.read(buffer, offset, length);
        if (n > 0) {
            bytesRead += n;
        }
        return n;
    }

    /** Ties the stream to the connection it is read from. */
    public void a(HttpURLConnection connection) {
        this.connection = connection;
    }

    /** Called when the connection is released. */
    public void a() {
        Logger.d("SafeDKNetwork", library + " read " + bytesRead + " bytes from " + url + " on " + connection);
    }
}
