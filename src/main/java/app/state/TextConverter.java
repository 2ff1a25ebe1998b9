package app.state;

/**
 * Converts text of the legacy 8-bit charset, windows-1252, to Unicode.
 */
public final class TextConverter {

	/** The windows-1252 characters of 0x80 to 0x9F; the five unassigned ones stay as they are. */
	private static final String HIGH =
			"\u20ac\u0081\u201a\u0192\u201e\u2026\u2020\u2021\u02c6\u2030\u0160\u2039\u0152\u008d\u017d\u008f"
			+ "\u0090\u2018\u2019\u201c\u201d\u2022\u2013\u2014\u02dc\u2122\u0161\u203a\u0153\u009d\u017e\u0178";

	/**
	 * @param text one byte of the legacy charset in each char.
	 * @return the text in Unicode.
	 */
	static String convert(final String text) {
		final char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] >= 0x80 && chars[i] <= 0x9f) {
				chars[i] = HIGH.charAt(chars[i] - 0x80);
			}
		}
		return new String(chars);
	}
}
