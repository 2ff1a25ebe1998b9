/*
 * Decodes deflate data with a state machine kept in fields: inflate loops over mode, and each case
 * gets bits through need, pull or peek. When input or pendingBuf space runs out, it returns
 * through stop and leaves mode set, so the next call re-enters the same case. put sends each
 * decoded byte both to the sliding window, which matches read back from, and to pendingBuf, which
 * flushOut sums with Adler32Sum and hands to ZStream.copyOut. Dynamic blocks get their tables from
 * build and node, while fixed ones are built once on first use. init must run before inflate, and
 * end drops the buffers.
 */
package app.state;

/**
 * Inflates a zlib (RFC 1950) or raw deflate (RFC 1951) stream. Each call goes on from exactly
 * where the last one stopped, so input may come in pieces of any size.
 */
final class InflateState {

    // Modes, in the order a stream passes them.
    private static final int HEAD = 0;
    private static final int TYPE = 1;
    private static final int STORED = 2;
    private static final int COPY = 3;
    private static final int TABLE = 4;
    private static final int LENLENS = 5;
    private static final int CODELENS = 6;
    private static final int LEN = 7;
    private static final int LIT = 8;
    private static final int LENEXT = 9;
    private static final int DIST = 10;
    private static final int DISTEXT = 11;
    private static final int MATCH = 12;
    private static final int CHECK = 13;
    private static final int DONE = 14;
    private static final int BAD = 15;

    // HuffmanNode.op: the kind of table entry.
    private static final int OP_LITERAL = 0;
    /**
     * OP_BASE entries carry a length or distance base in value and the count of extra bits to add
     * in extra.
     */
    private static final int OP_BASE = 1;
    private static final int OP_END = 2;
    /**
     * A link entry points to a sub-table: next is where that sub-table starts and extra is its
     * number of index bits.
     */
    private static final int OP_LINK = 3;
    /**
     * Fills every slot no code reaches; node also gives it to length symbols above 285 and
     * distance symbols from 30.
     */
    private static final int OP_INVALID = 4;

    // What a table decodes.
    private static final int CODES = 0;
    private static final int LENS = 1;
    private static final int DISTS = 2;

    /**
     * Index bits of each root table; a code longer than its root goes through a link into a
     * sub-table. E.g. LEN_ROOT 9 gives a root of 512 entries.
     */
    private static final int LEN_ROOT = 9;
    private static final int DIST_ROOT = 6;
    private static final int CODE_ROOT = 7;

    /** The order in which the code length code lengths are sent. */
    private static final int[] ORDER = {16, 17, 18, 0, 8, 7, 9, 6, 10, 5, 11, 4, 12, 3, 13, 2, 14, 1, 15};

    /**
     * One shared entry fills the unreached slots of every table. Its bits of 0 make peek return it
     * at once, and the case that asked then reports bad data.
     */
    private static final HuffmanNode INVALID = new HuffmanNode(OP_INVALID, 0, 0, 0, 0);

    /** Decoded bytes that wait for ZStream.copyOut. */
    byte[] pendingBuf;
    /**
     * The waiting bytes lie in pendingBuf from pendingIndex for pendingCount bytes; put appends
     * right after them.
     */
    int pendingIndex;
    int pendingCount;

    /** Where the bytes not yet in the checksum start in pendingBuf. */
    private int sumFrom;

    /**
     * The case inflate resumes in on its next call.
     */
    private int mode;
    /**
     * True for a positive wbits: the stream then starts with a two-byte header and ends with a
     * four-byte Adler-32 value.
     */
    private boolean zlibWrapped;
    /**
     * Log2 of the window size with the sign removed; the window size in the header may not exceed
     * it.
     */
    private int wbits;
    /**
     * Set from the first bit of each block header; once that block is done, TYPE ends the stream.
     */
    private boolean last;

    /** Bits taken from the input and not used yet, the first in the lowest bit. */
    private int hold;
    private int bitCount;

    /**
     * A ring of 2^wbits bytes. windowMask wraps indexes because the size is a power of two,
     * windowNext is where put writes next, and windowHave counts the bytes written, capped at the
     * size. E.g. wbits 15 gives 32768 bytes and mask 0x7fff.
     */
    private byte[] window;
    private int windowMask;
    private int windowNext;
    private int windowHave;

    /**
     * Bytes still to copy: the stored length in COPY, the match length in LENEXT and MATCH.
     */
    private int length;
    private int dist;
    /**
     * How many extra bits are still to read for the current length or distance base.
     */
    private int extra;
    /**
     * Kept so a literal decoded while pendingBuf is full waits in LIT without being decoded again.
     */
    private int literal;

    /**
     * Counts from the dynamic block header: 257 to 286 literal/length lengths, 1 to 30 distance
     * lengths and 4 to 19 code length code lengths.
     */
    private int lengthCount;
    private int distCount;
    private int codeCount;
    /**
     * Progress counter shared by LENLENS, CODELENS and CHECK, each of which resets it first.
     */
    private int have;
    private long check;
    /**
     * Holds the up to 286 + 30 = 316 lengths read back to back; before that it holds the 19 code
     * length code lengths.
     */
    private final int[] lens = new int[320];

    private HuffmanNode[] codeTable;
    private HuffmanNode[] lenTable;
    /**
     * lenTable and distTable point to either the fixed tables or the last dynamic ones.
     */
    private HuffmanNode[] distTable;
    private HuffmanNode[] fixedLenTable;
    private HuffmanNode[] fixedDistTable;

    /** The bits of the code that the last peek found. */
    private int codeBits;

    /**
     * A positive wbits selects zlib wrapping and a negative one raw deflate with window size
     * 2^-wbits; e.g. -15 gives raw data with a 32768-byte window.
     */
    void init(final ZStream z, final int wbits) {
        zlibWrapped = wbits > 0;
        this.wbits = wbits < 0 ? -wbits : wbits;
        window = new byte[1 << this.wbits];
        windowMask = window.length - 1;
        pendingBuf = new byte[1024];
        mode = zlibWrapped ? HEAD : TYPE;
        // Seeds z.checksum from Adler32Sum with no data; each later sum folds decoded bytes into
        // it.
        z.checksum = Adler32Sum.adler32(0, null, 0, 0);
        z.message = null;
    }

    /**
     * After this the state holds no buffers, so init has to run again before inflate.
     */
    void end() {
        pendingBuf = null;
        window = null;
        codeTable = lenTable = distTable = fixedLenTable = fixedDistTable = null;
    }

    /**
     * Runs cases until one lacks input or output room, meets bad data, or reaches DONE. outAtStart
     * lets DONE tell whether this call produced any output.
     */
    int inflate(final ZStream z, final int flush) {
        final int outAtStart = z.availOut;
        HuffmanNode h;
        for (;;) {
            switch (mode) {
            case HEAD:
                if (!need(z, 16)) {
                    return stop(z, flush);
                }
                // The header is CMF then FLG; the first byte read sits in the low bits of hold.
                final int cmf = hold & 0xff;
                final int flg = (hold >>> 8) & 0xff;
                // The two bytes read as a big-endian number must be a multiple of 31; e.g. 0x78
                // 0x9c gives 30876 = 31 × 996.
                if (((cmf << 8) + flg) % 31 != 0) {
                    return bad(z, "incorrect header check");
                }
                if ((cmf & 15) != 8) {
                    return bad(z, "unknown compression method");
                }
                // The high four bits of CMF are log2 of the window minus 8; e.g. CMF 0x78 asks for
                // 7 + 8 = 15, accepted only when wbits is at least 15.
                if ((cmf >>> 4) + 8 > wbits) {
                    return bad(z, "invalid window size");
                }
                // Flag bit 0x20 asks for a preset dictionary, which this code cannot be given, so
                // the stream is marked bad.
                if ((flg & 0x20) != 0) {
                    return bad(z, "need dictionary");
                }
                take(16);
                mode = TYPE;
                break;
            case TYPE:
                if (last) {
                    // After the final block, the bits up to the byte boundary are dropped because
                    // the trailer starts on a byte; have and check are cleared for CHECK.
                    take(bitCount & 7);
                    have = 0;
                    check = 0;
                    mode = zlibWrapped ? CHECK : DONE;
                    break;
                }
                if (!need(z, 3)) {
                    return stop(z, flush);
                }
                // The first bit is BFINAL, then two bits of block type.
                last = take(1) == 1;
                switch (take(2)) {
                case 0:
                    // A stored block's length fields start at the next byte boundary.
                    take(bitCount & 7);
                    mode = STORED;
                    break;
                case 1:
                    if (fixedLenTable == null) {
                        fixedTables();
                    }
                    lenTable = fixedLenTable;
                    distTable = fixedDistTable;
                    mode = LEN;
                    break;
                case 2:
                    mode = TABLE;
                    break;
                default:
                    // Block type 3 is reserved.
                    return bad(z, "invalid block type");
                }
                break;
            case STORED:
                if (!need(z, 32)) {
                    return stop(z, flush);
                }
                // LEN and NLEN take 16 bits each, and NLEN must be the one's complement of LEN;
                // e.g. LEN 0x0005 needs NLEN 0xfffa.
                if ((hold & 0xffff) != (~hold >>> 16 & 0xffff)) {
                    return bad(z, "invalid stored block lengths");
                }
                length = hold & 0xffff;
                // COPY reads input bytes directly, so the bit reader is emptied here.
                hold = 0;
                bitCount = 0;
                mode = COPY;
                break;
            case COPY:
                // Stored bytes also pass through put, so they enter the window and later blocks
                // may refer back to them.
                while (length > 0) {
                    if (z.availIn == 0 || !room(z)) {
                        return stop(z, flush);
                    }
                    z.availIn--;
                    z.totalIn++;
                    put(z.inputBuf[z.nextInIndex++]);
                    length--;
                }
                mode = TYPE;
                break;
            case TABLE:
                if (!need(z, 14)) {
                    return stop(z, flush);
                }
                // HLIT, HDIST and HCLEN take 5, 5 and 4 bits.
                lengthCount = take(5) + 257;
                distCount = take(5) + 1;
                codeCount = take(4) + 4;
                if (lengthCount > 286 || distCount > 30) {
                    return bad(z, "too many length or distance symbols");
                }
                have = 0;
                mode = LENLENS;
                break;
            case LENLENS:
                // The lengths arrive in the permuted ORDER; those not sent are set to zero.
                while (have < codeCount) {
                    if (!need(z, 3)) {
                        return stop(z, flush);
                    }
                    lens[ORDER[have++]] = take(3);
                }
                while (have < 19) {
                    lens[ORDER[have++]] = 0;
                }
                // No code length code is longer than 7 bits, so with CODE_ROOT 7 this table has no
                // links.
                codeTable = build(lens, 0, 19, CODES, CODE_ROOT);
                if (codeTable == null) {
                    return bad(z, "invalid code lengths set");
                }
                have = 0;
                mode = CODELENS;
                break;
            case CODELENS:
                // Literal/length and distance lengths are read as one run, so a repeat may cross
                // from one set into the other.
                while (have < lengthCount + distCount) {
                    if ((h = peek(z, codeTable, CODE_ROOT)) == null) {
                        return stop(z, flush);
                    }
                    if (h.op != OP_LITERAL) {
                        return bad(z, "invalid code lengths set");
                    }
                    // The code is taken only once the symbol is known to be complete, so a stop
                    // before this leaves hold whole and the symbol is decoded again on the next
                    // call.
                    if (h.value < 16) {
                        take(codeBits);
                        lens[have++] = h.value;
                        continue;
                    }
                    // Symbol 16 repeats the previous length 3 to 6 times, 17 repeats zero 3 to 10
                    // times and 18 repeats zero 11 to 138 times.
                    final int bits = h.value == 16 ? 2 : (h.value == 17 ? 3 : 7);
                    // The code and its extra bits must both be held before either is taken, so a
                    // stop here also resumes cleanly.
                    if (!need(z, codeBits + bits)) {
                        return stop(z, flush);
                    }
                    take(codeBits);
                    int value = 0;
                    int repeat;
                    if (h.value == 16) {
                        if (have == 0) {
                            return bad(z, "invalid bit length repeat");
                        }
                        value = lens[have - 1];
                        repeat = 3 + take(2);
                    } else if (h.value == 17) {
                        repeat = 3 + take(3);
                    } else {
                        repeat = 11 + take(7);
                    }
                    // E.g. with 316 lengths expected, have 310 and a repeat of 10 would run past
                    // the end.
                    if (have + repeat > lengthCount + distCount) {
                        return bad(z, "invalid bit length repeat");
                    }
                    while (repeat-- > 0) {
                        lens[have++] = value;
                    }
                }
                // Symbol 256 ends a block, so a set without a code for it could never end one.
                if (lens[256] == 0) {
                    return bad(z, "invalid code -- missing end-of-block");
                }
                lenTable = build(lens, 0, lengthCount, LENS, LEN_ROOT);
                if (lenTable == null) {
                    return bad(z, "invalid literal/lengths set");
                }
                // The distance lengths start right after the lengthCount literal/length lengths in
                // lens.
                distTable = build(lens, lengthCount, distCount, DISTS, DIST_ROOT);
                if (distTable == null) {
                    return bad(z, "invalid distances set");
                }
                mode = LEN;
                break;
            case LEN:
                if ((h = peek(z, lenTable, LEN_ROOT)) == null) {
                    return stop(z, flush);
                }
                take(codeBits);
                // Symbols 0 to 255 are literal bytes, 256 ends the block and 257 to 285 give a
                // length base.
                if (h.op == OP_LITERAL) {
                    literal = h.value;
                    mode = LIT;
                } else if (h.op == OP_END) {
                    mode = TYPE;
                } else if (h.op == OP_BASE) {
                    length = h.value;
                    extra = h.extra;
                    mode = LENEXT;
                } else {
                    return bad(z, "invalid literal/length code");
                }
                break;
            case LIT:
                // If pendingBuf stays full, mode is still LIT, so the next call writes this
                // literal without decoding it again.
                if (!room(z)) {
                    return stop(z, flush);
                }
                put((byte) literal);
                mode = LEN;
                break;
            case LENEXT:
                if (!need(z, extra)) {
                    return stop(z, flush);
                }
                // E.g. symbol 266 gives base 13 with 1 extra bit, so the length is 13 or 14.
                length += take(extra);
                mode = DIST;
                break;
            case DIST:
                if ((h = peek(z, distTable, DIST_ROOT)) == null) {
                    return stop(z, flush);
                }
                // The op is checked before anything is taken, and distance symbols 30 and 31 fail
                // here.
                if (h.op != OP_BASE) {
                    return bad(z, "invalid distance code");
                }
                take(codeBits);
                dist = h.value;
                extra = h.extra;
                mode = DISTEXT;
                break;
            case DISTEXT:
                if (!need(z, extra)) {
                    return stop(z, flush);
                }
                // E.g. distance symbol 4 gives base 5 with 1 extra bit, so the distance is 5 or 6.
                dist += take(extra);
                // windowHave counts the bytes decoded so far, up to the window size, so this
                // refuses any reference before the start of the output or beyond the window.
                if (dist > windowHave) {
                    return bad(z, "invalid distance too far back");
                }
                mode = MATCH;
                break;
            case MATCH:
                // Copying one byte at a time lets an overlapping match repeat bytes it has just
                // written; e.g. dist 1 and length 4 after an 'a' writes four more 'a' bytes.
                while (length > 0) {
                    if (!room(z)) {
                        return stop(z, flush);
                    }
                    put(window[(windowNext - dist) & windowMask]);
                    length--;
                }
                mode = LEN;
                break;
            case CHECK:
                while (have < 4) {
                    if (!need(z, 8)) {
                        return stop(z, flush);
                    }
                    // The trailer holds the Adler-32 value most significant byte first, so each
                    // new byte shifts the earlier ones up.
                    check = (check << 8) | take(8);
                    have++;
                }
                // Bytes still pending are folded into the checksum before it is compared.
                sum(z);
                if (check != z.checksum) {
                    return bad(z, "incorrect data check");
                }
                mode = DONE;
                break;
            case DONE:
                // While bytes remain pending, Z_OK asks the caller to make more output room.
                flushOut(z);
                if (pendingCount > 0) {
                    return ZStream.Z_OK;
                }
                // Leftover input counts as trailing data only when this call produced no output;
                // otherwise it stays for the next call.
                if (z.availIn > 0 && z.availOut == outAtStart) {
                    // Bytes after the end are not inflated; they are dropped with this answer.
                    z.message = "data after end of stream";
                    z.availIn = 0;
                    return ZStream.Z_STREAM_END;
                }
                return flush == ZStream.Z_FINISH ? ZStream.Z_STREAM_END : ZStream.Z_OK;
            default:
                return ZStream.Z_DATA_ERROR;
            }
        }
    }

    /** Input or output space ran out: hands on what was decoded. */
    private int stop(final ZStream z, final int flush) {
        flushOut(z);
        // With Z_FINISH and nothing left to hand on, the input ended before the stream did.
        if (flush == ZStream.Z_FINISH && pendingCount == 0) {
            z.message = "unexpected end of stream";
            return ZStream.Z_BUF_ERROR;
        }
        return ZStream.Z_OK;
    }

    /**
     * No case in inflate handles BAD, so every later call falls to default and returns
     * Z_DATA_ERROR.
     */
    private int bad(final ZStream z, final String message) {
        z.message = message;
        mode = BAD;
        return ZStream.Z_DATA_ERROR;
    }

    /** Whether hold has n bits, taking input bytes as needed. */
    private boolean need(final ZStream z, final int n) {
        // On false, the bytes pulled so far stay in hold, so a later call continues from there.
        while (bitCount < n) {
            if (!pull(z)) {
                return false;
            }
        }
        return true;
    }

    private boolean pull(final ZStream z) {
        if (z.availIn == 0) {
            return false;
        }
        z.availIn--;
        z.totalIn++;
        // Each new byte goes above the bits already held, keeping the first unread bit lowest;
        // e.g. with 3 bits held, the byte fills bits 3 to 10.
        hold |= (z.inputBuf[z.nextInIndex++] & 0xff) << bitCount;
        bitCount += 8;
        return true;
    }

    /**
     * n must not exceed bitCount; take(0) returns 0, so lengths and distances whose extra-bit
     * count is 0 pass through unchanged.
     */
    private int take(final int n) {
        final int v = hold & ((1 << n) - 1);
        hold >>>= n;
        bitCount -= n;
        return v;
    }

    /**
     * The entry of the next code in a table, with its length in codeBits, or null where more
     * input is needed. Nothing is taken from hold.
     */
    private HuffmanNode peek(final ZStream z, final HuffmanNode[] table, final int root) {
        for (;;) {
            // Missing bits read as 0: an entry whose code fits in the bits held is the right one.
            final HuffmanNode h = table[hold & ((1 << root) - 1)];
            // A link needs all root bits before it can pick a sub-table entry; the next h.extra
            // bits index that sub-table.
            if (h.op == OP_LINK) {
                if (bitCount >= root) {
                    final HuffmanNode s = table[h.next + ((hold >>> root) & ((1 << h.extra) - 1))];
                    // The sub-entry's own length decides whether enough bits are held; if not, one
                    // more byte is pulled and the lookup is repeated.
                    if (root + s.bits <= bitCount) {
                        codeBits = root + s.bits;
                        return s;
                    }
                }
            } else if (h.bits <= bitCount) {
                codeBits = h.bits;
                return h;
            }
            if (!pull(z)) {
                return null;
            }
        }
    }

    /** Whether pendingBuf has room for one more byte, handing on what it holds where it is full. */
    private boolean room(final ZStream z) {
        // Bytes are handed on only when the buffer is used up to its end; false means it is still
        // full afterwards, and the caller then stops.
        if (pendingIndex + pendingCount == pendingBuf.length) {
            flushOut(z);
        }
        return pendingIndex + pendingCount < pendingBuf.length;
    }

    /**
     * room must have been checked first, because put writes to pendingBuf without a bound check.
     */
    private void put(final byte b) {
        window[windowNext] = b;
        windowNext = (windowNext + 1) & windowMask;
        if (windowHave < window.length) {
            windowHave++;
        }
        pendingBuf[pendingIndex + pendingCount++] = b;
    }

    /**
     * Only the bytes added since the last sum are added, so no byte is counted twice although
     * flushOut runs many times.
     */
    private void sum(final ZStream z) {
        final int end = pendingIndex + pendingCount;
        z.checksum = Adler32Sum.adler32(z.checksum, pendingBuf, sumFrom, end - sumFrom);
        sumFrom = end;
    }

    private void flushOut(final ZStream z) {
        // Summing first covers the pending bytes before copyOut hands them on.
        sum(z);
        z.copyOut();
        if (pendingCount == 0) {
            sumFrom = 0;
        }
    }

    /**
     * Fixed deflate lengths: literals 0 to 143 take 8 bits, 144 to 255 take 9, 256 to 279 take 7
     * and 280 to 287 take 8. All 32 distance codes take 5 bits, reusing the start of the same
     * array.
     */
    private void fixedTables() {
        final int[] fixed = new int[288];
        for (int i = 0; i < 288; i++) {
            fixed[i] = i < 144 ? 8 : (i < 256 ? 9 : (i < 280 ? 7 : 8));
        }
        // The longest fixed code is 9 bits, equal to LEN_ROOT, so this table has no links; symbols
        // 286 and 287 get invalid entries from node.
        fixedLenTable = build(fixed, 0, 288, LENS, LEN_ROOT);
        for (int i = 0; i < 32; i++) {
            fixed[i] = 5;
        }
        fixedDistTable = build(fixed, 0, 32, DISTS, DIST_ROOT);
    }

    /**
     * Builds the decoding table of the canonical code given by the lengths lengths[off .. off + n):
     * 2^root entries indexed by the first root bits of a code, then the sub-tables that the
     * longer codes link to. Returns null where the lengths are over-subscribed, or incomplete
     * other than as a single code of one bit.
     */
    private static HuffmanNode[] build(final int[] lengths, final int off, final int n,
                                       final int kind, final int root) {
        // count[len] is how many symbols have that code length, so every length must lie from 0 to
        // 15.
        final int[] count = new int[16];
        for (int i = 0; i < n; i++) {
            count[lengths[off + i]]++;
        }
        int max = 15;
        while (max > 0 && count[max] == 0) {
            max--;
        }
        final int size = 1 << root;
        final int[] subMax = new int[size];
        final int[] codes = new int[n];
        if (max > 0) {
            // left counts unused codes at each length: it doubles per length and loses the codes
            // used, and a negative value means over-subscription. E.g. lengths {1,1,2} give 2 − 2
            // = 0 at length 1, then 0 − 1 at length 2.
            int left = 1;
            for (int len = 1; len <= 15; len++) {
                left = (left << 1) - count[len];
                if (left < 0) {
                    return null;
                }
            }
            // An incomplete set passes only for LENS or DISTS whose longest code is 1 bit, that is
            // a single one-bit code.
            if (left > 0 && (kind == CODES || max != 1)) {
                return null;
            }
            final int[] nextCode = new int[16];
            int code = 0;
            // Zeroing count[0] keeps symbols without a code from shifting the first code of length
            // 1.
            count[0] = 0;
            for (int len = 1; len <= 15; len++) {
                // First canonical code of each length. E.g. lengths {2,1,3,3} for A to D start
                // length 1 at 0, length 2 at 10 and length 3 at 110, so B=0, A=10, C=110 and
                // D=111.
                code = (code + count[len - 1]) << 1;
                nextCode[len] = code;
            }
            for (int i = 0; i < n; i++) {
                final int len = lengths[off + i];
                if (len > 0) {
                    // Codes are read from the lowest bit up, so the table takes them reversed.
                    int c = nextCode[len]++;
                    int r = 0;
                    for (int k = 0; k < len; k++) {
                        // E.g. code 110 of length 3 becomes 011, the order in which its bits
                        // arrive.
                        r = (r << 1) | (c & 1);
                        c >>= 1;
                    }
                    codes[i] = r;
                    // For each root slot, subMax records the longest code starting there, which
                    // sets the size of its sub-table.
                    if (len > root && len > subMax[r & (size - 1)]) {
                        subMax[r & (size - 1)] = len;
                    }
                }
            }
        }
        // The root table plus 2^(subMax − root) entries per linked slot; e.g. root 6 with a 9-bit
        // code in one slot adds 8.
        int total = size;
        for (int i = 0; i < size; i++) {
            if (subMax[i] > 0) {
                total += 1 << (subMax[i] - root);
            }
        }
        final HuffmanNode[] table = new HuffmanNode[total];
        for (int i = 0; i < total; i++) {
            table[i] = INVALID;
        }
        int next = size;
        for (int i = 0; i < size; i++) {
            if (subMax[i] > 0) {
                // The link stores root as its bits, the start of its sub-table in next and the
                // sub-table's index bits in extra.
                table[i] = new HuffmanNode(OP_LINK, root, 0, next, subMax[i] - root);
                next += 1 << (subMax[i] - root);
            }
        }
        for (int i = 0; i < n; i++) {
            final int len = lengths[off + i];
            if (len == 0) {
                continue;
            }
            if (len <= root) {
                final HuffmanNode h = node(kind, i, len);
                // A len-bit code fills every root slot whose low len bits equal it, stepping by
                // 2^len; e.g. a 7-bit code under root 9 fills 4 slots.
                for (int j = codes[i]; j < size; j += 1 << len) {
                    table[j] = h;
                }
            } else {
                // A longer code goes in its slot's sub-table, indexed by the bits after the first
                // root; codes shorter than that sub-table's width fill several entries.
                final HuffmanNode link = table[codes[i] & (size - 1)];
                // Only len − root is stored, because peek adds root itself.
                final HuffmanNode h = node(kind, i, len - root);
                for (int j = codes[i] >>> root; j < 1 << link.extra; j += 1 << (len - root)) {
                    table[link.next + j] = h;
                }
            }
        }
        return table;
    }

    /** The entry of one symbol, whose code takes bits bits in its table. */
    private static HuffmanNode node(final int kind, final int symbol, final int bits) {
        // Code length symbols and literal bytes 0 to 255 decode to themselves.
        if (kind == CODES || (kind == LENS && symbol < 256)) {
            return new HuffmanNode(OP_LITERAL, bits, symbol, 0, 0);
        }
        if (kind == LENS) {
            if (symbol == 256) {
                return new HuffmanNode(OP_END, bits, 0, 0, 0);
            }
            if (symbol == 285) {
                // Symbol 285 stands for length 258 with no extra bits, outside the pattern below.
                return new HuffmanNode(OP_BASE, bits, 258, 0, 0);
            }
            if (symbol > 285) {
                return new HuffmanNode(OP_INVALID, bits, 0, 0, 0);
            }
            // Lengths 3 to 10 take no extra bits, then each four codes take one more.
            final int i = symbol - 257;
            final int extraBits = i < 8 ? 0 : (i >> 2) - 1;
            // E.g. symbol 284 gives i = 27, 5 extra bits and base (7 << 5) + 3 = 227.
            final int base = i < 8 ? i + 3 : ((4 + (i & 3)) << extraBits) + 3;
            return new HuffmanNode(OP_BASE, bits, base, 0, extraBits);
        }
        if (symbol >= 30) {
            return new HuffmanNode(OP_INVALID, bits, 0, 0, 0);
        }
        // Distances 1 to 4 take no extra bits, then each two codes take one more.
        final int extraBits = symbol < 4 ? 0 : (symbol >> 1) - 1;
        // E.g. symbol 29 gives 13 extra bits and base (3 << 13) + 1 = 24577.
        final int base = symbol < 4 ? symbol + 1 : ((2 + (symbol & 1)) << extraBits) + 1;
        return new HuffmanNode(OP_BASE, bits, base, 0, extraBits);
    }
}
