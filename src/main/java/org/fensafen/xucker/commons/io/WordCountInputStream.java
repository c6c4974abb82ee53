package org.fensafen.xucker.commons.io;

import java.io.InputStream;

/**
 * Counts words and line separators as bytes pass through it. A word is a run of ASCII letters,
 * digits, '_' and '-'; a line separator is a CR, an LF or a CRLF.
 */
public class WordCountInputStream extends LineSeparatorCountInputStream {

	private int countWord;

	private boolean inWord;

	public WordCountInputStream(InputStream input) {
		super(input);
	}

	protected void count(int c) {
		super.count(c);
		// Bytes above 127 and the -1 at end of stream are not word characters, so they end a word.
		boolean wordChar = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
				|| c == '_' || c == '-';
		if (wordChar && !inWord) {
			countWord++;
		}
		inWord = wordChar;
	}

	public int getCountWord() {
		return countWord;
	}

	public int getCountLineSeparator() {
		// A CRLF adds one here, not two.
		return getR() + getN() + getRn();
	}
}
