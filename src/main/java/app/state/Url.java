package app.state;

/**
 * Provides utility methods for checking and parsing URLs.
 */
public final class Url {

	/**
	 * The scheme part of the URL (socket, http or ftp), or <code>null</code>
	 * if no such scheme is specified.
	 */
	private String scheme;

	/** User name preceding '@' in the URL, or null if there is none. */
	public String userName;

	/** Password following ':' in the user info, or null if there is none. */
	public String password;

	/* Host and any user/password preceding it */
	private String authority;

	/** Host without user info or port. */
	public String host;

	/** Port number, or <code>-1</code> if no port number is specified in the URL. */
	public int port = -1;

	/** Path and query, joined by '?' when a query is present. */
	private String pathAndQuery;

	/** Query without the '?'. Or <code>null</code> if none was supplied. */
	private String query;

	/** Path. */
	private String path;

	/** Fragment without the '#', or <code>null</code> if none. */
	private String fragment;

	/**
	 * Constructor.
	 *
	 * @param url an absolute URL.
	 * @exception IllegalArgumentException
	 */
	public Url(final String url) {
		this(null, url);
	}

	/**
	 * Constructor.
	 *
	 * @param base the base URL to use to resolve <code>spec</code> if it is context specific.
	 * @param spec either an absolute or a context-specific URL.
	 * @exception IllegalArgumentException
	 */
	Url(final Url base, String spec) {
		// Only the schemes socket, http and ftp are recognised (case-insensitively); any other
		// "name:" prefix leaves the scheme null and is parsed as part of the spec.
		String scheme = null;
		boolean hasScheme = false;
		boolean inherited = false;
		int start = 0;
		int end = spec.length();

		// Ignore trailing and leading white space.
		while ((end > 0) && (spec.charAt(end - 1) <= ' ')) {
			--end;
		}
		while ((start < end) && (spec.charAt(start) <= ' ')) {
			++start;
		}
		// A spec that starts with '#' is fragment-only, so the scheme scan is skipped.
		if ((start < spec.length()) && (spec.charAt(start) == '#')) {
			hasScheme = true;
		}

		// Check for a scheme.
		int pos = start;
		while (!hasScheme && (pos < end)) {
			final char c = spec.charAt(pos);
			if (c == '/') {
				break;
			} else if (c == ':') {
				final String s = spec.substring(start, pos).toLowerCase();  // Force to lower case.
				if ("socket".equals(s) || "http".equals(s) || "ftp".equals(s)) {
					scheme = s;
					start = pos + 1;
				}
				// The scan stops at the first ':' even when the scheme is not recognised, so
				// "mailto:x" keeps start at 0.
				break;
			}
			++pos;
		}

		// Test for sufficient commonality of form (not exact equality).
		this.scheme = scheme;
		if ((base != null) && ((scheme == null) || scheme.equals(base.scheme))) {
			// A base with an absolute path is always inherited, even when the spec repeats the
			// base scheme.
			if ((base.path != null) && Util.startsWithChar(base.path, '/')) {
				scheme = null;
			}
			if (scheme == null) {
				// Same form, so set fields from base.
				this.scheme = base.scheme;
				this.authority = base.authority;
				this.userName = base.userName;
				this.password = base.password;
				this.host = base.host;
				this.port = base.port;
				this.pathAndQuery = base.pathAndQuery;
				this.path = base.path;
				inherited = true;
			}
		}

		// Extract the range of interest from the URL (chop off fragment).
		final int fragmentStart = spec.indexOf('#', start);
		if (fragmentStart >= 0) {
			this.fragment = spec.substring(fragmentStart + 1, end);
			end = fragmentStart;
		}

		// An empty remainder, as for "" or "#f", keeps the base query, and also the base fragment
		// when the spec gives none.
		if (inherited && (start == end)) {
			this.query = base.query;
			if (this.fragment == null) {
				this.fragment = base.fragment;
			}
		}

		parseInto(this, spec, start, end);
	}

	/**
	 * Strips the scheme and the <code>www</code> header
	 * if either are present in the provided URL.
	 * @param url The URL
	 * @return The same URL, without scheme or <code>www</code> header.
	 */
	public static String stripSchemeAndWww(String url) {
		if (url.startsWith ("http://"))
			url = url.substring (7);
		else if (url.startsWith ("https://"))
			url = url.substring (8);
		else if (url.startsWith ("socket://"))
			url = url.substring (9);
		if (url.startsWith ("www."))
			url = url.substring (4);
		return url;
	}

	/**
	 * Removes a scheme prefix in a URL.
	 * @param url The URL
	 * @return The same URL, without scheme prefix.
	 */
	public static String stripScheme(String url) {
		int i;
		// Everything through the first "://" is removed, wherever it occurs.
		if ((i = url.indexOf ("://")) != -1)
			url = url.substring (i + 3);

		return url;
	}

	/**
	 * Returns the authority portion (including any user and/or password)
	 * of the given absolute url.
	 * @param url
	 * @return a string with the authority portion.
	 */
	public static String getAuthority(String url) {
		String authority = url;

		if (url != null) {
			final int authorityStart = url.indexOf("://") + 3;
			int j = url.indexOf("/", authorityStart);
			final int fragmentStart = url.indexOf('#', authorityStart);
			if (fragmentStart != -1 && (j == -1 || fragmentStart < j)) {
				j = fragmentStart;
			}
			if (j != -1) {
				authority = authority.substring(0, j);
			}
		}
		return authority;
	}

	/**
	* Parse URL into a supplied Url struct.
	*/
	private static void parseInto(final Url u, String spec, int start, int limit) {

		String authority = u.authority;
		String userName = u.userName;
		String password = u.password;
		String host = u.host;
		int port = u.port;
		String path = u.path;
		String query = u.query;
		String fragment = u.fragment;

		// Useful temporary variables.
		int index;
		boolean querySeen = false;

		boolean isRelPath = false;

		// Read off the query part first (optimstic reference resolution).
		if (start < limit) {
			// This searches from index 0, not from start; querySeen is set only when '?' is the
			// first character of the range, as in "?q".
			index = spec.indexOf('?');
			querySeen = (index == start);
			if ((index != -1) && (index < limit)) {
				query = spec.substring(index + 1, limit);

				if ((limit > index)) {
					// Chop-off the query string from the rest of the URL.
					limit = index;
				}

				// Chop-off the query string for the rest of the processing.
				spec = spec.substring(0, index);
			}
		}

		// Check for Authority.
		if ((start <= (limit - 2)) &&
				(spec.charAt(start) == '/') && (spec.charAt(start + 1) == '/')) {
			// Advance to after the '//' prefix.
			start += 2;

			// Look for end of Authority.
			int authorityEnd = spec.indexOf('/', start);
			// The authority ends at the first '/', else at '?', before the limit; else at the limit.
			if (authorityEnd < 0 || authorityEnd > limit) {
				authorityEnd = spec.indexOf('?', start);
				if (authorityEnd < 0 || authorityEnd > limit) {
					authorityEnd = limit;
				}
			}

			// Parse Authority.
			host = authority = spec.substring(start, authorityEnd);

			// Check for user info (user:password@host).
			int userInfoIndex = authority.indexOf('@');
			// "//bob:pw@h:80/x" gives user "bob", password "pw", host "h" and port 80; the split
			// uses the first '@' and the first ':' before it.
			if (userInfoIndex != -1) {
				userName = authority.substring(0, userInfoIndex);

				//Check for password in userinfo
				final int passwordEndOffset = userName.indexOf(':');
				if (passwordEndOffset != -1) {
					password = userName.substring(passwordEndOffset + 1,
							userName.length());

					userName = userName.substring(0, passwordEndOffset);
				}
				host = authority.substring(userInfoIndex + 1);
			} else {
				userName = password = null;
			}

			// Check for port number.
			if (host != null) {
				// Check for optional TCP port number.
				final int portIndex = host.indexOf(':');
				// The port stays -1 when there is no ':' or nothing follows it. When the parsed
				// port is 0, the host keeps its ":..." suffix.
				port = -1;
				if (portIndex >= 0) {
					// Parse port string.
					if (host.length() > (portIndex + 1)) {
						port = Util.parseInt(host.substring(portIndex + 1));
					}
					if (port != 0) {
						// Remove the port from the host.
						host = host.substring(0, portIndex);
					}
				}
			} else {
				host = "";
			}
			// Bound check on port number.
			if (port < -1) {
				// Any port below -1 rejects the whole URL.
				throw new IllegalArgumentException();
			}

			start = authorityEnd;

			// Reset path if Authority
			if (authority != null && authority.length() > 0) {
				// A non-empty authority discards the inherited path, so a relative path is not
				// merged with the base.
				path = "";
			}
		}

		if (host == null) {
			host = "";
		}

		// Parse the file path if any.
		boolean appendSlash = false;
		if (start < limit) {
			// A path that starts with '/' replaces the base path; otherwise it is merged with the
			// directory of the base path. For example, base "/a/b/c" and spec "d" give "/a/b/d".
			if (spec.charAt(start) == '/') {
				path = spec.substring(start, limit);
			} else if (path != null && path.length() > 0) {
				isRelPath = true;

				// Relative. Merge and resolve '.' and '..' if any.
				// Chop-off the current filename from the path.
				final String basePath = path;
				int index1 = basePath.lastIndexOf('/');

				// A base path without '/' under an authority is taken as an empty directory, so
				// the merged path gets a leading '/'.
				if (index1 == -1 && authority != null) {
					appendSlash = true;
				}

				// merge paths
				path = Util.concatAll(basePath.substring(0, index1 + 1), (appendSlash ? "/" : ""), spec.substring(start, limit));
			} else {
				// No base path: make the path absolute when there is an authority.
				path = Util.concat(authority == null ? "" : "/", spec.substring(start, limit));
			}
		} else if (querySeen && (path != null)) {
			index = path.lastIndexOf('/');
			if (index < 0) {
				index = 0;
			}
			path = Util.concat(path.substring(0, index), "/");
		}
		if (path == null) {
			path = "";
		}

		// Dot segments are resolved only for merged relative paths; an absolute path in the spec
		// is kept as written.
		if (isRelPath) {

			// Resolve occurrences of /./ in the normalized path.
			while ((index = path.indexOf("/./")) >= 0) {
				path = Util.concat(path.substring(0, index),
						path.substring(index + 2));
			}

			// Resolve occurrences of /../ in the normalized path.
			resolve:
			while (true) {
				index = 0;
				// The search requires index > 0, so a leading "/../" is never collapsed here.
				// "/a/b/../c" becomes "/a/c".
				while ((index = path.indexOf("/../", index)) > 0) {
					final int priorSlash = path.lastIndexOf('/', index - 1);
					if (priorSlash >= 0) {
						path = Util.concat(path.substring(0, priorSlash),
								path.substring(index + 3));
						continue resolve;
					}
					index += 3;
				}
				break;
			}

			// Resolve occurences of extraneous trailing /...
			while (path.endsWith("/..")) {
				// "/a/b/.." becomes "/a/"; the loop stops when no earlier '/' remains.
				index = path.lastIndexOf('/', path.indexOf("/..") - 1);
				if (index >= 0) {
					path = path.substring(0, index + 1);
				} else {
					break;
				}
			}

			if (path.startsWith("./") && (path.length() > 2)) {
				path = path.substring(2);
			}

			if (path.endsWith("/.")) {
				path = path.substring(0, path.length() - 1);
			}
		}

		// Replace leading /../ with /
		if (path.startsWith("/../")) {
			path = path.substring(3, path.length());
		}
		// All parsed parts are written back together; pathAndQuery is rebuilt so that it always
		// matches path and query.
		u.host = host;
		u.authority = authority;
		u.userName = userName;
		u.password = password;
		u.path = path;
		u.query = query;
		u.pathAndQuery = (query != null) ? Util.concatAll(path, "?", query) : path;
		u.fragment = fragment;
		u.port = port;
	}

	/**
	* Formats the URL; keepinfo selects the full authority instead of host and port.
	*/
	static String format(final Url u, final boolean keepinfo) {
		// With keepinfo the authority is written as parsed, including user info and port text.
		// Without it only the host is written, with the port only when it is above 0.
		StringBuffer buf = new StringBuffer();
		if (u.scheme != null) {
			buf.append(u.scheme);
			buf.append(':');
		}

		if (u.authority != null && u.authority.length() > 0 && keepinfo) {
			buf.append("//");
			buf.append(u.authority);
		}
		else if (u.host != null && u.host.length() > 0 && !keepinfo) {
			buf.append("//");
			buf.append(u.host);
			if (u.port > 0) {
				buf.append(':');
				buf.append(u.port);
			}
		}

		if (u.path != null) {
			buf.append(u.path);
		}

		if (u.query != null) {
			buf.append('?');
			buf.append(u.query);
		}

		if (u.fragment != null) {
			buf.append('#');
			buf.append(u.fragment);
		}

		return buf.toString();
	}

	/**
	 * Strips the query from a URL.
	 * @param url The URL
	 * @return The same URL, without query.
	 */
	public static String stripQuery(final String url) {
		final int i = url.indexOf('?');
		if (i != -1) {
			return url.substring(0, i);
		}
		return url;
	}

	/**
	 * Encodes a URL replacing special characters with escape sequences.
	 * @param url URL to encode.
	 * @return the encoded URL.
	 */
	public static String encodeUrl(final String url) {
		final Url u = new Url(url);

		try {
			// If the host cannot be encoded, the authority is left as parsed.
			u.authority = HostEncoder.encode(u.authority);
		}
		catch (Exception e) {
			// can't convert authority
		}

		if (u.path != null) {
			// Any character above 2047 (one that takes three UTF-8 bytes) also turns on escaping
			// of '%' in the path.
			boolean nonAsciiFlag = false;
			int i;
			for (i = 0; i < u.path.length(); i++) {
				if (u.path.charAt(i) > 2047) {
					nonAsciiFlag = true;
					break;
				}
			}
			final StringBuffer alteredUrl = new StringBuffer(u.path.length());
			i = 0;
			while (i < u.path.length()) {
				final char ch = u.path.charAt(i);
				if (ch > 127) {
					appendUtf8Char(alteredUrl, ch);
				}
				else if (nonAsciiFlag && (ch == '%') ||
						(ch <= ' ') ||
						"[]".indexOf(ch) != -1) {
					appendHexEscape(alteredUrl, ch);
				}
				else {
					alteredUrl.append(ch);
				}
				i++;
			}
			u.path = alteredUrl.toString();

		}
		return format(u, true);
	}

	/**
	 * Ensures there is an "http://" at the beginning of a string, unless it starts with
	 * "https://" or "file:///".
	 * @param url The URL
	 * @return The same URL with <code>http://</code> at the beginning.
	 */
	public static String ensureHttp(String url) {
		if (!Util.hasPrefix(url, "http://") && !Util.hasPrefix(url, "https://") && !Util.hasPrefix(url, "file:///")) {
			url = Util.concat("http://", url);
		}
		return url;
	}

	/**
	 * Removes the fragment at the end of a URL.
	 * @param url The URL
	 * @return The same URL, without fragment.
	 */
	public static String stripFragment(String url) {
		url = Util.normalize(url);
		final int i = url.indexOf('#');
		if (i != -1) {
			url = url.substring(0, i);
		}
		return url;
	}

	/**
	 * Fix up string that may contain UTF-8 escapes.
	 *
	 * @param url an value retrieved from a URI.
	 * @return the un-escaped value.
	 **/
	public static String decodePercent(final String url) {
		// A null input is returned as null.
		if (url == null) {
			return url;
		}
		final StringBuffer alteredUrl = new StringBuffer(url.length());
		try {
			int i = 0;
			char ch;
			int ch1, ch2, ch3;
			while (i < url.length()) {
				ch = url.charAt(i);
				switch (ch) {
					case '%':
						// "%c3%a9" gives 0xC3, which is two-byte UTF-8: ((0xC3 & 31) << 6) | 0x29
						// = 233, so 'é', and six characters are consumed. Escapes below 32 keep
						// their '%' literally.
						ch1 = Integer.parseInt(url.substring(i + 1, i + 3), 16);
						if (ch1 < 32) {
							alteredUrl.append(ch);
						}
						else if (ch1 <= 127) {
							alteredUrl.append((char) ch1);
							i += 2;
						}
						else if (ch1 <= 223) {
							ch2 = (Integer.parseInt(url.substring(i + 4, i + 6), 16) & 63);
							alteredUrl.append((char)(((ch1 & 31) << 6) | ch2));
							i += 5;
						}
						else if (ch1 <= 239) {
							ch2 = (Integer.parseInt(url.substring(i + 4, i + 6), 16) & 63);
							ch3 = (Integer.parseInt(url.substring(i + 7, i + 9), 16) & 63);
							alteredUrl.append((char)(((ch1 & 15) << 12) | (ch2 << 6) | ch3));
							i += 8;
						} else {
							// Not UTF-8 values ignored.
						}
						i++;
						break;
					default:
						alteredUrl.append(ch);
						i++;
						break;
				}
			}
		}
		catch (NumberFormatException ex) {
			// Misformed URI ignored.
			return url;
		}
		catch (IndexOutOfBoundsException ex) {
			// An escape cut short by the end of the input is ignored the same way.
			return url;
		}
		return alteredUrl.toString();
	}

	/**
	 * 'é' (0xE9) becomes "%c3%a9". Each UTF-16 char is encoded separately, taking two bytes up to
	 * 2047 and three above that.
	 */
	private static void appendUtf8Char(StringBuffer alteredUrl, char ch) {

		if (ch > 2047) {
			appendHexEscape(alteredUrl, (224 | (ch >> 12) & 15));
			appendHexEscape(alteredUrl, (128 | (ch >> 6) & 63));
		}
		else {
			appendHexEscape(alteredUrl, (192 | (ch >> 6) & 31));
		}
		appendHexEscape(alteredUrl, (128 | ch & 63));
	}

	/**
	 * Escapes a string: non-ASCII characters become UTF-8 escapes, '%' and
	 * control characters are hex escaped.
	 * @param request the string to encode.
	 * @param formValue true to turn spaces into '+' and also escape "&=?#:".
	 * @return the encoded string.
	 */
	public static String encode(final String request, final boolean formValue) {
		if (request == null) {
			return request;
		}

		final StringBuffer sb = new StringBuffer(request.length());
		int i = 0;
		while (i < request.length()) {
			final char ch = request.charAt(i);
			if (ch > '\u007F') {
				appendUtf8Char(sb, ch);
			}
			else if (formValue && ch == ' ') {
				sb.append('+');
			}
			else if (ch == '%' || ch <= ' ' ||
					(formValue && "&=?#:".indexOf(ch) >= 0)) {
				appendHexEscape(sb, ch);
			}
			else {
				sb.append(ch);
			}
			i++;
		}
		return sb.toString();
	}

	/**
	 * Decodes a form value: '+' becomes a space and runs of %XX escapes are
	 * decoded as UTF-8.
	 * @param request the value to decode.
	 * @return Decoded string, or the original string if nothing was decoded
	 * or it is malformed.
	 */
	public static String decodeFormValue(final String request) {
		final StringBuffer alteredUrl;
		boolean foundPercentage = false;
		char ch;

		final int length = request.length();
		// Form decoding turns '+' into a space and decodes each run of %XX escapes as one UTF-8
		// byte sequence. Any error returns the input unchanged, and so does input with no '+' or
		// '%'.
		alteredUrl = new StringBuffer(length > 500 ? length / 2 : length);
		int bookmark = 0;
		byte[] byteBuff = null;

		int i = 0;
		char[] charBuff = null;
		int bytesRead;
		int charsRead;
		int bytesFound;

		while (i < length) {
			switch (ch = request.charAt(i)) {
				case '+':
					foundPercentage = true;
					alteredUrl.append(' ');
					i++;
					break;
				case '%':
					bookmark = i;
					try {
						// The buffers are sized from the first escape to the end of the input, so
						// every later, shorter run also fits.
						int numberBytesToRead = (length - bookmark) / 3;
						bytesRead = 0;
						charsRead = 0;
						if (byteBuff == null) {
							byteBuff = new byte[numberBytesToRead];
						}
						if (charBuff == null) {
							charBuff = new char[numberBytesToRead];
						}
						bytesFound = 0;

						// Parse UTF-8 encoded sequence of byte % chars.
						while ((bookmark + 2 < length) && ch == '%') {
							byteBuff[bytesFound++] = (byte) Integer.
									parseInt(request.substring(bookmark + 1, bookmark + 3), 16);
							bookmark += 3;
							if (bookmark < length) {
								ch = request.charAt(bookmark);
							}
						}
						i = bookmark;

						// Catch compounding.  The last char is either not a % char or not a byte pair afterwards.
						if (bookmark < length && ch == '%') {
							// A percented number on a string was not resolved to bytes.
							throw new IllegalArgumentException();
						}

						charsRead = Util.decodeUtf8(byteBuff, bytesRead, bytesFound, charBuff);
						// The UTF-8 result is used only when it gives at least one char per two
						// bytes. Otherwise the bytes are decoded with the legacy converter or the
						// platform default charset.
						if (charsRead >= bytesFound / 2) {
							alteredUrl.append(new String(charBuff, 0, charsRead));
						} else if (Util.legacyCharset) {
							alteredUrl.append (TextConverter.convert (new String (byteBuff, 0, bytesFound)));
						} else {
							alteredUrl.append(new String(byteBuff, 0, bytesFound));
						}
					} catch (NumberFormatException ex) {
						// A malformed URL was detected. No conversion
						// is possible; return the original string unaltered.
						return request;
					} catch (Exception ex) {
						return request;
					}
					foundPercentage = true;
					break;
				default:
					alteredUrl.append(ch);
					i++;
					break;
			}
		}
		if (foundPercentage) {
			return alteredUrl.toString();
		}
		return request;
	}

	/**
	 * Decode a string containing UTF-8 encoded bytes
	 *
	 */
	public static String decodeBytes(final String text) {
		// A char of 192 or more is paired with the next char as a two-byte UTF-8 sequence; both
		// are dropped if they do not decode. Other chars keep only their low 8 bits.
		final StringBuffer alteredUrl = new StringBuffer(text.length());
		try {
			final byte bytes[] = new byte[2];
			final char chars[] = new char[1];
			for (int i = 0; i < text.length(); i++) {
				if (text.charAt(i) < 192 || i + 1 >= text.length()) {
					alteredUrl.append((char) (text.charAt(i) & 255));
				}
				else {
					bytes[0] = (byte) Integer.parseInt(Integer.
							toString(text.charAt(i), 16), 16);
					i++;
					bytes[1] = (byte) Integer.parseInt(Integer.
							toString(text.charAt(i), 16), 16);
					if (Util.decodeUtf8(bytes, 0, 2, chars) > 0) {
						alteredUrl.append(chars);
					}
				}
			}

		}
		catch (NumberFormatException ex) {
			// Use original URL!
			return text;
		}
		return alteredUrl.toString();
	}

	private static void appendHexEscape(StringBuffer sb, int ch) {
		sb.append('%');
		// This pads to two hex digits, so 10 becomes "%0a"; digits are lower case.
		if (ch < 16) {
			sb.append('0');
		}
		sb.append(Integer.toHexString(ch));
	}

	/**
	 * Append a string, escaping zero (0), percent (%), ampersand (&) and '=' characters.
	 * No UTF-8 processing is done.
	 *
	 * @param buf      destination
	 * @param rawBytes string to escape.
	 */
	public static void escapeInto(final StringBuffer buf, final String rawBytes) {
		// '%', '&' and '=' become "%25", "%26" and "%3d". Non-ASCII characters are copied
		// unchanged.
		buf.ensureCapacity(buf.length() + rawBytes.length());
		int i = 0;
		char ch;
		while (i < rawBytes.length()) {
			ch = rawBytes.charAt(i);

			if (ch == '\0') {
				buf.append("%00");
				i++;
			}
			else if ("%&=".indexOf(ch) >= 0) {
				buf.append('%').append(Integer.toString(ch, 16));
				i++;
			} else {
				buf.append(ch);
				i++;
			}
		}
	}

}
