package app.state;

public final class ZStream {

    public byte[] inputBuf;

    /** next input byte index */
    public int nextInIndex;

    /** number of bytes available at nextInIndex */
    public int availIn;

    /** total nb of input bytes read so far */
    public long totalIn;

    public byte[] outputBuf;

    /** next output offset index */
    public int nextOutIndex;

    /** remaining free space at nextOutIndex */
    public int availOut;

    /** total nb of bytes output so far */
    public long totalOut;

    public String message;

    InflateState state;

    public long checksum;

    public ZStream () {
        new Adler32Sum();
    }

    public final int inflate (final int f) {
        // -2 (Z_STREAM_ERROR) is returned once the state has been released.
        if (state == null) { return Z_STREAM_ERROR; }
        return state.inflate(this, f);
    }

    /**
     * This copies at most availOut bytes of pending output. The read index rewinds to 0 once
     * everything is drained.
     */
    final void copyOut() {
        int j;
        if ((j = state.pendingCount) > availOut) {
            j = availOut;
        }
        if (j == 0) {
            return;
        }

        System.arraycopy(state.pendingBuf, state.pendingIndex, outputBuf, nextOutIndex, j);

        nextOutIndex += j;
        state.pendingIndex += j;
        totalOut += j;
        availOut -= j;
        state.pendingCount -= j;
        if (state.pendingCount == 0) {
            state.pendingIndex = 0;
        }
    }

    // return codes for inflate() and deflate()
    static final int Z_OK = 0;
    static final int Z_STREAM_END = 1;
    static final int Z_DATA_ERROR = -3;
    static final int Z_BUF_ERROR = -5;

    static final int Z_STREAM_ERROR = -2;

    // Inflate flush strategies:
    public static final int Z_FINISH = 4;
}
