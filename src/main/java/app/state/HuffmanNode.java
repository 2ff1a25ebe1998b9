/*
 * A plain holder for five int fields (op, bits, value, next, extra), all set by its
 * package-private constructor.
 */
package app.state;

public final class HuffmanNode {
    int op, bits, value;
    int next;
    int extra;

    HuffmanNode (final int op, final int bits, final int value, final int next, final int extra) {
        this.op = op;
        this.bits = bits;
        this.value = value;
        this.next = next;
        this.extra = extra;
    }
}
