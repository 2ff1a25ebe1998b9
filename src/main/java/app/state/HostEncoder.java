package app.state;

/**
 * Encodes the host of an authority in its IDNA ASCII form: each label that holds a non-ASCII
 * char becomes "xn--" and that label's Punycode (RFC 3492).
 */
public final class HostEncoder {

	private static final int BASE = 36;
	private static final int TMIN = 1;
	private static final int TMAX = 26;

	/**
	 * @param authority the host with any user info up to '@' and ":port" after it, kept as they are.
	 * @return the authority with its host encoded.
	 * @exception IllegalArgumentException where a label cannot be encoded.
	 */
	static String encode(final String authority) {
		final int hostStart = authority.indexOf('@') + 1;
		int hostEnd = authority.indexOf(':', hostStart);
		if (hostEnd < 0) {
			hostEnd = authority.length();
		}
		final StringBuffer sb = new StringBuffer(authority.length() + 16);
		sb.append(authority.substring(0, hostStart));
		int start = hostStart;
		while (start <= hostEnd) {
			int end = authority.indexOf('.', start);
			if (end < 0 || end > hostEnd) {
				end = hostEnd;
			}
			final String label = authority.substring(start, end);
			if (isAscii(label)) {
				sb.append(label);
			}
			else {
				final String ace = Util.concat("xn--", punycode(label));
				// RFC 3490: a label of the ASCII form holds 1 to 63 chars.
				if (ace.length() > 63) {
					throw new IllegalArgumentException(label);
				}
				sb.append(ace);
			}
			if (end < hostEnd) {
				sb.append('.');
			}
			start = end + 1;
		}
		sb.append(authority.substring(hostEnd));
		return sb.toString();
	}

	private static boolean isAscii(final String s) {
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) >= 0x80) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The Punycode of a label, the basic chars first, then the deltas of the others.
	 */
	private static String punycode(final String input) {
		final StringBuffer out = new StringBuffer();
		final int length = input.length();
		for (int i = 0; i < length; i++) {
			if (input.charAt(i) < 0x80) {
				out.append(input.charAt(i));
			}
		}
		final int basic = out.length();
		if (basic > 0) {
			out.append('-');
		}
		int n = 0x80;
		int delta = 0;
		int bias = 72;
		int handled = basic;
		while (handled < length) {
			int m = Integer.MAX_VALUE;
			for (int i = 0; i < length; i++) {
				final char c = input.charAt(i);
				if (c >= n && c < m) {
					m = c;
				}
			}
			if (m - n > (Integer.MAX_VALUE - delta) / (handled + 1)) {
				throw new IllegalArgumentException("overflow");
			}
			delta += (m - n) * (handled + 1);
			n = m;
			for (int i = 0; i < length; i++) {
				final char c = input.charAt(i);
				if (c < n && ++delta == Integer.MAX_VALUE) {
					throw new IllegalArgumentException("overflow");
				}
				if (c == n) {
					int q = delta;
					for (int k = BASE; ; k += BASE) {
						final int t = k <= bias ? TMIN : (k >= bias + TMAX ? TMAX : k - bias);
						if (q < t) {
							break;
						}
						out.append(digit(t + (q - t) % (BASE - t)));
						q = (q - t) / (BASE - t);
					}
					out.append(digit(q));
					bias = adapt(delta, handled + 1, handled == basic);
					delta = 0;
					handled++;
				}
			}
			delta++;
			n++;
		}
		return out.toString();
	}

	private static int adapt(int delta, final int points, final boolean first) {
		delta = first ? delta / 700 : delta / 2;
		delta += delta / points;
		int k = 0;
		while (delta > ((BASE - TMIN) * TMAX) / 2) {
			delta /= BASE - TMIN;
			k += BASE;
		}
		return k + (BASE - TMIN + 1) * delta / (delta + 38);
	}

	private static char digit(final int d) {
		return (char) (d < 26 ? 'a' + d : '0' + d - 26);
	}
}
