/*
 * A checked IOException, with or without a message, that ZlibOutputStream throws when inflating
 * fails.
 */
package app.state;

import java.io.IOException;

public final class ZStreamException extends IOException {

    public ZStreamException() {}

    public ZStreamException(final String msg) { super(msg); }
}
