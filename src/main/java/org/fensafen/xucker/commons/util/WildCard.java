package org.fensafen.xucker.commons.util;

/**
 * A file name pattern: '*' matches any run of characters (none included), '?' exactly one, and
 * any other character itself.
 */
public class WildCard {

	private String pattern;

	public WildCard(String pattern) {
		this.pattern = pattern;
	}

	/**
	 * True when the whole name matches. After a mismatch the last '*' takes one more character.
	 */
	public boolean match(String name) {
		int p = 0;
		int n = 0;
		// starP holds the last '*' seen, -1 before any; starN is the name position that '*' covers
		// up to.
		int starP = -1;
		int starN = 0;
		while (n < name.length()) {
			if (p < pattern.length() && (pattern.charAt(p) == '?' || pattern.charAt(p) == name.charAt(n))) {
				p++;
				n++;
			} else if (p < pattern.length() && pattern.charAt(p) == '*') {
				starP = p++;
				starN = n;
			} else if (starP != -1) {
				// Example: "*ab" on "aab" fails at the second 'a', so '*' takes one 'a' and the
				// rest is tried again.
				p = starP + 1;
				n = ++starN;
			} else {
				return false;
			}
		}
		// Trailing '*'s match nothing, so "*" matches "".
		while (p < pattern.length() && pattern.charAt(p) == '*') {
			p++;
		}
		return p == pattern.length();
	}
}
