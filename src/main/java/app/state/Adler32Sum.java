/*
 * Computes an Adler-32 checksum over len bytes of buf starting at index, continuing from a
 * previous value adler so data can be summed in pieces. The low 16 bits hold s1, the running byte
 * sum, and the high 16 bits hold s2, the sum of every s1; both are kept modulo BASE.
 */
package app.state;

public final class Adler32Sum {

    Adler32Sum () {}

    static long adler32 (long adler, final byte[] buf, int index, int len) {

        // A null buffer gives 1, the starting value, whatever adler is passed.
        if (buf == null) { return 1L; }

        long s1 = adler & 0xffff;
        long s2 = adler >> 16 & 0xffff;
        int k;

        while (len > 0) {
            // Example: adler 1 and the single byte 97 give s1 98 and s2 98, so the result is
            // 0x00620062.
            k = len < 5552 ? len : 5552;
            len -= k;
            // Unrolled: 16 bytes per iteration.
            while (k >= 16) {
                s1 += buf[index++] & 0xff;
                s2 += s1;
                s1 += buf[index++] & 0xff;
                s2 += s1;
                s1 += buf[index++] & 0xff;
                s2 += s1;
                s1 += buf[index++] & 0xff;
                s2 += s1;
                s1 += buf[index++] & 0xff;
                s2 += s1;
                s1 += buf[index++] & 0xff;
                s2 += s1;
                s1 += buf[index++] & 0xff;
                s2 += s1;
                s1 += buf[index++] & 0xff;
                s2 += s1;
                s1 += buf[index++] & 0xff;
                s2 += s1;
                s1 += buf[index++] & 0xff;
                s2 += s1;
                s1 += buf[index++] & 0xff;
                s2 += s1;
                s1 += buf[index++] & 0xff;
                s2 += s1;
                s1 += buf[index++] & 0xff;
                s2 += s1;
                s1 += buf[index++] & 0xff;
                s2 += s1;
                s1 += buf[index++] & 0xff;
                s2 += s1;
                s1 += buf[index++] & 0xff;
                s2 += s1;
                k -= 16;
            }
            if (k != 0) {
                do {
                    s1 += buf[index++] & 0xff;
                    s2 += s1;
                } while (--k != 0);
            }
            // Reducing once per block of up to 5552 bytes, not per byte, keeps the modulo out of
            // the inner loops.
            s1 %= BASE;
            s2 %= BASE;
        }
        return s2 << 16 | s1;
    }

    private static final int BASE = 65521;
}
