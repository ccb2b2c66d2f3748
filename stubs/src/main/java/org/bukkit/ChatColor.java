/*
 * Stand-in for Bukkit's ChatColor: the colours the parts name, and the translation of '&' codes into
 * the section-sign codes that the client shows as colours and formats.
 */
package org.bukkit;

public enum ChatColor {
	BLUE('9'), RED('c');

	private static final char SECTION_SIGN = '\u00A7';
	private static final String CODES = "0123456789abcdefklmnor";
	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	/** Turns each altColorChar that comes before a colour or format code into the section sign. */
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		StringBuilder text = new StringBuilder(textToTranslate);
		for (int i = 0; i + 1 < text.length(); i++) {
			char next = Character.toLowerCase(text.charAt(i + 1));
			if (text.charAt(i) == altColorChar && CODES.indexOf(next) >= 0) {
				text.setCharAt(i, SECTION_SIGN);
				text.setCharAt(i + 1, next);
			}
		}
		return text.toString();
	}

	@Override
	public String toString() {
		return "" + SECTION_SIGN + code;
	}
}
