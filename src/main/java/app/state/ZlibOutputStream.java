package app.state;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Compressed bytes written here are inflated, and the result is written to out.
 */
public final class ZlibOutputStream extends OutputStream {

   private ZStream zstream = new ZStream();

   private int bufSize = 512;

   private byte[] outBuf = new byte[bufSize];

   private OutputStream out; // Output stream to write to.

   private byte[] singleByte = new byte[1];

   private boolean inflating;

   /**
    * Construct ZlibOutputStream; the last argument is ignored.
    * @param out output stream.
    * @param wbits window bits passed to the stream state.
    * @param ignored
    */
   public ZlibOutputStream (final OutputStream out, final int wbits, final byte ignored) {
      this (out, wbits);
   }

   /**
    * Construct ZlibOutputStream.
    * @param out output stream.
    * @param wbits window bits passed to the stream state.
    */
   private ZlibOutputStream(final OutputStream out, final int wbits) {
      this.out = out;
      zstream.state = new InflateState();
      zstream.state.init(zstream, wbits);
      inflating = true;
   }

   /**
    * Write single byte.  This is quite unoptimised.
    * @param i byte to write.
    */
   public void write (final int i) throws IOException {
      // The shared one-byte buffer makes concurrent writes on one instance unsafe.
      singleByte[0] = (byte) i;
      write (singleByte, 0, 1);
   }

   public void write (final byte[] buf, final int offset, final int length) throws IOException {
      if (length == 0) { return; }

      int err;

      zstream.inputBuf = buf;
      zstream.nextInIndex = offset;
      zstream.availIn = length;

      do {
         zstream.outputBuf = outBuf;
         zstream.nextOutIndex = 0;
         zstream.availOut = bufSize;

         if (inflating) {
           err = zstream.inflate (0);
         }
         else {
           err = ZStream.Z_STREAM_ERROR;
         }

         // Any result other than Z_OK, including Z_STREAM_END, is raised as an error here.
         if (err != ZStream.Z_OK) {
            throw new ZStreamException((inflating ? "in" : "de") + "flating: " + zstream.message);
         }
         out.write (outBuf, 0, bufSize - zstream.availOut);

      } while (zstream.availIn > 0 || zstream.availOut == 0);
   }

   public void finish () throws IOException {
      int err;
      do {
         zstream.outputBuf = outBuf;
         zstream.nextOutIndex = 0;
         zstream.availOut = bufSize;
         if(inflating) {
           err = zstream.inflate(ZStream.Z_FINISH);
         }
         else {
           err = ZStream.Z_STREAM_ERROR;
         }
         // With Z_FINISH, both Z_OK and Z_STREAM_END are accepted.
         if (err != ZStream.Z_STREAM_END && err != ZStream.Z_OK) {
            throw new ZStreamException((inflating ? "in" : "de") + "flating: " + zstream.message);
         }
         if (bufSize - zstream.availOut > 0) {
            out.write(outBuf, 0, bufSize - zstream.availOut);
         }
      } while (zstream.availIn > 0 || zstream.availOut == 0);
      flush();
   }

   /**
    * Errors from finish are raised, but the state is always released and out closed. Later writes
    * then fail because out is null; a second close does nothing.
    */
   public void close () throws IOException {
      if (out == null) { return; }
      try {
         finish();
      } finally {
         end();
         out.close();
         out = null;
      }
   }

   // Free zlib stream specific stuff.
   private void end () {
      // After this the stream state is gone, so inflate reports Z_STREAM_ERROR.
      if (zstream != null) {
         if (inflating) {
            if (zstream.state != null) {
                 zstream.state.end();
                 zstream.state = null;
            }
         }
         zstream.inputBuf = null;
         zstream.outputBuf = null;
         zstream.message = null;
         zstream = null;
      }
   }

   public void flush() throws IOException {
      out.flush();
   }
}
