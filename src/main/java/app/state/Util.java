package app.state;

/**
 * String helpers shared by the program.
 */
public final class Util {

	/** True for pages in a legacy 8-bit charset; false until the program sets it. */
	public static boolean legacyCharset;

	/**
	 * Whether s starts with prefix, ignoring case, as a scheme is case-insensitive.
	 */
	static boolean hasPrefix(final String s, final String prefix) {
		return s.regionMatches(true, 0, prefix, 0, prefix.length());
	}

	static String concat(final String a, final String b) {
		return a.concat(b);
	}

	static String concatAll(final String a, final String b, final String c) {
		return a.concat(b).concat(c);
	}

	static boolean startsWithChar(final String s, final char c) {
		return s.length() > 0 && s.charAt(0) == c;
	}

	/**
	 * The decimal number that s holds, or 0 where it holds none.
	 */
	static int parseInt(final String s) {
		try {
			return Integer.parseInt(s);
		}
		catch (NumberFormatException ex) {
			return 0;
		}
	}

	/**
	 * The URL without surrounding white space (chars up to ' ').
	 */
	static String normalize(final String url) {
		return url.trim();
	}

	/**
	 * Decodes the UTF-8 sequences of one to three bytes in bytes[offset .. offset + length) into
	 * chars from index 0.
	 * @return how many chars were written, or -1 where the bytes are not wholly such sequences: a
	 * byte that cannot start a sequence, one that does not continue it, or a sequence cut short by
	 * the end, or that give more chars than chars holds.
	 */
	static int decodeUtf8(final byte[] bytes, final int offset, final int length, final char[] chars) {
		final int end = offset + length;
		int count = 0;
		int i = offset;
		while (i < end) {
			int c = bytes[i] & 0xff;
			final int more;
			if (c < 0x80) {
				more = 0;
			}
			else if (c >= 0xc0 && c < 0xe0) {
				more = 1;
				c &= 0x1f;
			}
			else if (c >= 0xe0 && c < 0xf0) {
				more = 2;
				c &= 0x0f;
			}
			else {
				return -1;
			}
			if (i + more >= end) {
				return -1;
			}
			for (int k = 1; k <= more; k++) {
				final int b = bytes[i + k] & 0xff;
				if ((b & 0xc0) != 0x80) {
					return -1;
				}
				c = (c << 6) | (b & 0x3f);
			}
			if (count == chars.length) {
				return -1;
			}
			chars[count++] = (char) c;
			i += more + 1;
		}
		return count;
	}
}
