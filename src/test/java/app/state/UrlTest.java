/*
 * Tests Url and its helpers against exact expected strings: parsing user, password, host and port;
 * formatting with or without user info; resolving relative references; host and percent encoding;
 * cutting URL parts; and decoding percent escapes, UTF-8 and form values.
 */
package app.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class UrlTest {

	@Test
	public void parsesUserPasswordHostAndPort() {
		final Url u = new Url("http://bob:pw@host:8080/a/b?q#f");
		assertEquals("bob", u.userName);
		assertEquals("pw", u.password);
		assertEquals("host", u.host);
		assertEquals(8080, u.port);
		assertEquals("http://bob:pw@host:8080/a/b?q#f", Url.format(u, true));
		assertEquals("http://host:8080/a/b?q#f", Url.format(u, false));
		assertEquals(-1, new Url("ftp://h/x").port);
		// The '#' ends the authority, so a slash inside the fragment never reaches the host.
		assertEquals("host", new Url("http://host#/route").host);
	}

	@Test(expected = IllegalArgumentException.class)
	public void rejectsPortBelowMinusOne() {
		// A port below -1 is expected to raise IllegalArgumentException.
		new Url("http://h:-5/x");
	}

	@Test
	public void resolvesRelativeUrls() {
		final Url base = new Url("http://h/a/b/c?q#f");
		// '..' climbs from the base directory /a/b/ to /a/, and the reference's own query replaces
		// q while the fragment f is dropped.
		assertEquals("http://h/a/d?x", resolve(base, "../d?x"));
		assertEquals("http://h/a/b/d", resolve(base, "d"));
		assertEquals("http://h/a/b/d/", resolve(base, "./d/."));
		assertEquals("http://h/e", resolve(base, "/e"));
		assertEquals("http://h/a/b/c?q#g", resolve(base, "#g"));
		// '//' takes a new host and path but keeps the base scheme.
		assertEquals("http://o/x", resolve(base, "//o/x"));
		assertEquals("ftp://o/x", resolve(base, "ftp://o/x"));
	}

	private static String resolve(final Url base, final String spec) {
		return Url.format(new Url(base, spec), true);
	}

	@Test
	public void encodeUrlEncodesHostAndPath() {
		// The host becomes its xn-- form, while the path escapes the space, the brackets and '%'
		// and writes ä and 中 as UTF-8 bytes in lower-case hex.
		assertEquals("http://xn--bcher-kva.example:8080/p%20%c3%a4%5bx%5d%e4%b8%ad%25",
				Url.encodeUrl("http://b\u00fccher.example:8080/p \u00e4[x]\u4e2d%"));
		assertEquals("http://u@xn--mnchen-3ya.xn--fiqs8s/a%", Url.encodeUrl("http://u@m\u00fcnchen.\u4e2d\u56fd/a%"));
	}

	@Test
	public void keepsAuthorityThatHostEncoderCannotTake() {
		final StringBuffer label = new StringBuffer();
		for (int i = 0; i < 64; i++) {
			label.append('\u00fc');
		}
		// A 64-char label is past the 63 a DNS label may hold, and the whole URL is expected back
		// unchanged, path included.
		final String url = "http://" + label + ".example/x";
		assertEquals("http://" + label + ".example/x", Url.encodeUrl(url));
		assertEquals("a%20b", Url.encodeUrl("a b"));
		try {
			HostEncoder.encode(null);
			fail();
		}
		catch (NullPointerException expected) {
		}
	}

	@Test
	public void stripsAndAddsUrlParts() {
		assertEquals("a.com/x", Url.stripSchemeAndWww("https://www.a.com/x"));
		assertEquals("a/b", Url.stripScheme("ftp://a/b"));
		assertEquals("http://a.com", Url.getAuthority("http://a.com/x/y"));
		assertEquals("http://a.com", Url.getAuthority("http://a.com"));
		assertEquals("http://a.com", Url.getAuthority("http://a.com#/route"));
		assertEquals("http://a/b", Url.stripQuery("http://a/b?c=d"));
		assertEquals("HTTP://a", Url.ensureHttp("HTTP://a"));
		assertEquals("http://a.com", Url.ensureHttp("a.com"));
		assertEquals("https://a.com", Url.ensureHttp("https://a.com"));
		assertEquals("http://a/b", Url.stripFragment("  http://a/b#f \n"));
	}

	@Test
	public void decodesPercentAndUtf8() {
		assertEquals("a b\u00e9\u4e2d", Url.decodePercent("a%20b%c3%a9%e4%b8%ad"));
		assertEquals("%zz", Url.decodePercent("%zz"));
		assertEquals("100%", Url.decodePercent("100%"));
		// Each char holds one byte: C3 A9 is é in UTF-8, and a lone E9 cut short at the end is
		// kept as é.
		assertEquals("\u00e9x\u00e9", Url.decodeBytes("\u00c3\u00a9x\u00e9"));
		assertEquals("y", Url.decodeBytes("\u00c3Ay"));
		assertEquals("zienki", Url.decodeBytes("\u0141azienki"));
	}

	@Test
	public void encodesAndDecodesFormValues() {
		// With true, a space becomes '+', while '&', '=' and '?' are escaped and é goes out as its
		// UTF-8 bytes.
		assertEquals("a+b%26%3d%3f%c3%a9", Url.encode("a b&=?\u00e9", true));
		assertEquals("a%20b&%25", Url.encode("a b&%", false));
		assertEquals("a b\u00e9", Url.decodeFormValue("a+b%c3%a9"));
		assertEquals("\u4e2d", Url.decodeFormValue("%e4%b8%ad"));
		assertEquals("plain", Url.decodeFormValue("plain"));
		// Bytes that are not UTF-8 go through the platform charset, ISO-8859-1 here.
		assertEquals("\u00e9 ", Url.decodeFormValue("%e9%20"));
		assertEquals("\u0080\u0093", Url.decodeFormValue("%80%93"));
		assertEquals("caf\u00e9", Url.decodeFormValue("caf%e9"));
		Util.legacyCharset = true;
		try {
			// With the flag on, 80 and 93 come out as € and “, matching TextConverter's
			// windows-1252 table, while the unassigned 81 stays.
			assertEquals("\u20ac\u201c\u0081", Url.decodeFormValue("%80%93%81"));
		}
		finally {
			// Setting the static flag back keeps it from leaking into other tests.
			Util.legacyCharset = false;
		}
		final StringBuffer buf = new StringBuffer("x=");
		Url.escapeInto(buf, "a%b&c=d\0\u00e9");
		assertEquals("x=a%25b%26c%3dd%00\u00e9", buf.toString());
	}

	@Test
	public void returnsMalformedFormValuesUnchanged() {
		// A malformed escape leaves the whole value as given, with '+' not turned into a space.
		assertEquals("a+%zz", Url.decodeFormValue("a+%zz"));
		assertEquals("a+%2", Url.decodeFormValue("a+%2"));
	}
}
