/*
 * Checks the word count and the line separator count that WordCountInputStream gathers while its
 * input is read through to the end. inTest compares both counts against the expected pair.
 */
package returncode;

import java.io.IOException;
import java.io.StringBufferInputStream;

import junit.framework.Assert;
import junit.framework.TestCase;

import org.fensafen.xucker.commons.io.WordCountInputStream;

public class WordCountInputStreamTest extends TestCase {

	public void test_simple1() {
		String line = "test";
		inTest(line, 1, 0);
	}

	public void test_simple2() {
		String line = "test test2";
		inTest(line, 2, 0);
	}

	public void test_simple3() {
		// "test", "test2" with its trailing period, "this" and "is" make 4 words, and the single
		// LF makes 1 separator.
		String line = "test test2.\n this is";
		inTest(line, 4, 1);
	}

	public void test_simple4() {
		// A lone hyphen counts as a word and "word-test_test" counts as one, giving 3
		// words.
		String line = "test - word-test_test.\n";
		
		inTest(line, 3, 1);
	}
	
	/**
	 * The expected 2 counts only "test" and "word-test_test"; the Japanese run is not counted as a
	 * word.
	 */
	public void test_jp1() {
		String line = "test 日本語 word-test_test.\n";
		
		inTest(line, 2, 1);
	}
	
	/**
	 * Five separators: the CRLF counts as one, the lone CR and the two lone LFs add three, and the
	 * final CR after an LF is counted on its own.
	 */
	public void test_return() {
		String line = "test \r\n \r \n \n\r";
		
		inTest(line, 1, 5);
	
	}


	public void test_e1() {
		String line = "abcdefghijklmnopqrstuvwxyz Abcdefghijklmnopqrstuvwxyz";
		
		inTest(line, 2, 0);
		
	}

	/**
	 * A read failure is printed rather than thrown, so it surfaces as a count mismatch in the
	 * assertion.
	 */
	private void inTest(String line, int word, int lineCount) {
		StringBufferInputStream binput = new StringBufferInputStream(line);
		WordCountInputStream si = new WordCountInputStream(binput);
		try {
			int c;
			while ((c = si.read()) != -1) {

			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if (si.getCountWord() == word
				&& si.getCountLineSeparator() == lineCount) {
			Assert.assertTrue(true);
		} else {
			Assert.assertTrue("word=" + si.getCountWord() + ",line="
					+ si.getCountLineSeparator(), false);
		}
	}
}
