/*
 * Checks WildCard matching of '*', '?' and literal characters, including backtracking and letter
 * case.
 */
package org.fensafen.xucker.commons.util;

import junit.framework.TestCase;

public class WildCardTest extends TestCase {

	public void test_star() {
		assertTrue(new WildCard("*.txt").match("a.txt"));
		assertTrue(new WildCard("*.txt").match(".txt"));
		assertFalse(new WildCard("*.txt").match("a.txt.bak"));
		assertTrue(new WildCard("*").match(""));
		// the first 'a' tried for "ab" fails, so '*' has to take it
		assertTrue(new WildCard("*ab").match("aab"));
		assertTrue(new WildCard("a*b*c").match("aXbYbZc"));
		// After 'a', the '*' must reach a 'b' that has a 'c' somewhere after it, and no 'c'
		// follows the only 'b'.
		assertFalse(new WildCard("a*b*c").match("acb"));
	}

	public void test_question_and_literal() {
		assertTrue(new WildCard("a?c").match("abc"));
		assertFalse(new WildCard("a?c").match("ac"));
		assertFalse(new WildCard("a?c").match("abbc"));
		assertFalse(new WildCard("abc").match("ab"));
		// Characters are compared exactly, so case matters.
		assertFalse(new WildCard("*.txt").match("a.TXT"));
	}
}
