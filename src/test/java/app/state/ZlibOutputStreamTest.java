/*
 * Checks ZlibOutputStream, which takes compressed bytes through write and passes the inflated
 * bytes on to the stream it wraps. It is tested against java.util.zip.Deflater output of stored,
 * fixed, dynamic and raw blocks, fed whole or one byte at a time. Each kind of corrupt or cut
 * input must raise an IOException with a set message, and two Adler32Sum values are checked.
 */
package app.state;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.zip.Deflater;

import org.junit.Test;

public class ZlibOutputStreamTest {

    /** Text with runs of random bytes between, large enough for several blocks. */
    private static byte[] source() {
        // A fixed seed makes the source, and so the compressed bytes, the same on every run.
        final Random random = new Random(7);
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < 400; i++) {
            final byte[] text = ("line " + i + ": the quick brown fox jumps over the lazy dog\n").getBytes();
            out.write(text, 0, text.length);
            final byte[] binary = new byte[random.nextInt(300)];
            random.nextBytes(binary);
            out.write(binary, 0, binary.length);
        }
        return out.toByteArray();
    }

    /**
     * With raw true, the Deflater leaves out the zlib header and the Adler-32 trailer, giving a
     * bare deflate stream.
     */
    private static byte[] deflate(final byte[] data, final int level, final boolean raw) {
        final Deflater deflater = new Deflater(level, raw);
        deflater.setInput(data);
        deflater.finish();
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            out.write(buf, 0, deflater.deflate(buf));
        }
        return out.toByteArray();
    }

    /**
     * The tests pass 15 for zlib-wrapped input and -15 for raw input, as zlib's windowBits does.
     */
    private static byte[] inflate(final byte[] data, final int wbits, final boolean byteAtATime) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final ZlibOutputStream zout = new ZlibOutputStream(out, wbits, (byte) 0);
        if (byteAtATime) {
            for (int i = 0; i < data.length; i++) {
                zout.write(data[i]);
            }
        } else {
            zout.write(data, 0, data.length);
        }
        zout.finish();
        return out.toByteArray();
    }

    @Test
    public void inflatesZlibStreamWholeAndByteAtATime() throws IOException {
        final byte[] src = source();
        final byte[] z = deflate(src, 6, false);
        // z[2] is the first byte after the two-byte zlib header; bit 0 is BFINAL and bits 1-2 are
        // BTYPE, so 4 means BTYPE 2, dynamic Huffman codes.
        assertEquals(4, z[2] & 6); // the first block is dynamic
        assertArrayEquals(src, inflate(z, 15, false));
        assertArrayEquals(src, inflate(z, 15, true));
    }

    @Test
    public void inflatesStoredFixedAndRawBlocks() throws IOException {
        final byte[] src = source();
        final byte[] stored = deflate(src, 0, false);
        assertEquals(0, stored[2] & 6);
        assertArrayEquals(src, inflate(stored, 15, true));

        final byte[] small = "abcabcabcabc hello hello".getBytes();
        final byte[] fixed = deflate(small, 9, false);
        assertEquals(2, fixed[2] & 6);
        assertArrayEquals(small, inflate(fixed, 15, true));

        assertArrayEquals(src, inflate(deflate(src, 9, true), -15, false));
    }

    @Test
    public void raisesZlibMessageOnCorruptData() throws IOException {
        final byte[] z = deflate(source(), 6, false);

        final byte[] header = z.clone();
        // 0x78 0x9c makes 30876, which is 31 times 996; flipping the low bit of the second byte
        // gives 30877, which fails the multiple-of-31 check.
        header[1] ^= 1;
        assertFault(header, "inflating: incorrect header check");
        // 0x07 sets BFINAL to 1 and BTYPE to 3, the reserved block type.
        assertFault(new byte[] {0x78, (byte) 0x9c, 0x07}, "inflating: invalid block type");

        final byte[] check = z.clone();
        // The last byte belongs to the Adler-32 trailer, so the data inflates but the check fails.
        check[check.length - 1] ^= 1;
        assertFault(check, "inflating: incorrect data check");

        // A raw stream made against a preset dictionary points back before its output.
        final Deflater deflater = new Deflater(6, true);
        deflater.setDictionary("dictionary words".getBytes());
        deflater.setInput("dictionary words again".getBytes());
        deflater.finish();
        final byte[] buf = new byte[100];
        final int n = deflater.deflate(buf);
        // The raw stream has no dictionary to draw on, so the first back-reference points before
        // any output.
        final ZlibOutputStream raw = new ZlibOutputStream(new ByteArrayOutputStream(), -15, (byte) 0);
        try {
            raw.write(buf, 0, n);
            fail();
        } catch (ZStreamException e) {
            assertEquals("inflating: invalid distance too far back", e.getMessage());
        }

        final byte[] after = new byte[z.length + 2];
        System.arraycopy(z, 0, after, 0, z.length);
        assertFault(after, "inflating: data after end of stream");
    }

    private static void assertFault(final byte[] data, final String message) {
        try {
            inflate(data, 15, false);
            fail(message);
        } catch (IOException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void streamCutShortRaisesOnFinishAndClose() throws IOException {
        final byte[] z = deflate(source(), 6, false);
        final byte[] cut = new byte[z.length / 2];
        System.arraycopy(z, 0, cut, 0, cut.length);
        // Half a valid stream shows up only as an unexpected end, not as corrupt data.
        assertFault(cut, "inflating: unexpected end of stream");

        final ZlibOutputStream zout = new ZlibOutputStream(new ByteArrayOutputStream(), 15, (byte) 0);
        zout.write(cut, 0, cut.length);
        try {
            // The first close reports the cut stream; the second close at the end must then return
            // quietly.
            zout.close();
            fail();
        } catch (ZStreamException e) {
            assertEquals("inflating: unexpected end of stream", e.getMessage());
        }
        zout.close();
    }

    @Test
    public void adler32MatchesItsComment() {
        // With a null buffer, the sum is 1, its starting value.
        assertEquals(1L, Adler32Sum.adler32(0, null, 0, 0));
        // From 1, with 'a' (97): the low sum is 1 + 97 = 98 = 0x62 and the high sum is 0 + 98 =
        // 0x62, giving 0x00620062.
        assertEquals(0x00620062L, Adler32Sum.adler32(1, new byte[] {'a'}, 0, 1));
    }
}
