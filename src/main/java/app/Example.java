package app;

import java.io.IOException;

import app.state.ZStreamException;
import app.state.ZlibOutputStream;

/**
 * Inflates the zlib data on standard input to standard output.
 */
public final class Example {

    public static void main(final String[] args) throws IOException {
        final ZlibOutputStream inflater = new ZlibOutputStream(System.out, 15, (byte) 0);
        final byte[] buf = new byte[4096];
        int n;
        try {
            while ((n = System.in.read(buf)) > 0) {
                inflater.write(buf, 0, n);
            }
            // finish raises where the data is cut short.
            inflater.finish();
        } catch (ZStreamException e) {
            System.out.flush();
            System.err.println(e.getMessage());
            System.exit(1);
        }
    }
}
