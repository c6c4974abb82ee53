/*
 * Checks that LineSeparatorChangeInputStream rewrites every CR, LF and CRLF into the target
 * separator passed to it and leaves all other bytes unchanged. A CRLF pair is treated as one
 * separator, so it becomes one target separator, not two. The tests are grouped by target: "\r\n",
 * then "\r", then "\n". Each test hands its input and expected output to inTest, which reads the
 * stream one byte at a time; test_block_read instead reads through the array form of read.
 */
package returncode;

import java.io.IOException;
import java.io.StringBufferInputStream;

import junit.framework.Assert;
import junit.framework.TestCase;

import org.fensafen.xucker.commons.io.LineSeparatorChangeInputStream;

public class LineSeparatorChangeInputStreamTest extends TestCase {

	public void test_notcontain () {
		String line = "test";
		String collect = "test"; 
		inTest(line,collect,"\r\n");
	}
	
	public void test_end_r () {
		String line = "test\r";
		String collect = "test\r\n"; 
		inTest(line,collect,"\r\n");
	}
	public void test_end_n () {
		String line = "test\n";
		String collect = "test\r\n"; 
		inTest(line,collect,"\r\n");
	}
	/**
	 * An existing CRLF must pass through as-is rather than becoming "\r\n\r\n".
	 */
	public void test_end_rn () {
		String line = "test\r\n";
		String collect = "test\r\n"; 
		inTest(line,collect,"\r\n");
	}
	
	public void test_start_r () {
		String line = "\rtest";
		String collect = "\r\ntest"; 
		inTest(line,collect,"\r\n");
	}
	public void test_start_n () {
		String line = "\ntest";
		String collect = "\r\ntest"; 
		inTest(line,collect,"\r\n");
	}
	public void test_start_rn () {
		String line = "\r\ntest";
		String collect = "\r\ntest"; 
		inTest(line,collect,"\r\n");
	}
	
	public void test_contain_r () {
		String line = "test\rtest";
		String collect = "test\r\ntest"; 
		inTest(line,collect,"\r\n");
	}
	public void test_contain_n () {
		String line = "test\ntest";
		String collect = "test\r\ntest"; 
		inTest(line,collect,"\r\n");
	}
	public void test_contain_rn () {
		String line = "test\r\ntest";
		String collect = "test\r\ntest"; 
		inTest(line,collect,"\r\n");
	}

	
	public void test_only_r () {
		String line = "\r";
		String collect = "\r\n"; 
		inTest(line,collect,"\r\n");
	}
	public void test_only_n () {
		String line = "\n";
		String collect = "\r\n"; 
		inTest(line,collect,"\r\n");
	}
	public void test_only_rn () {
		String line = "\r\n";
		String collect = "\r\n"; 
		inTest(line,collect,"\r\n");
	}
	/**
	 * Empty input must yield no bytes, not a stray separator.
	 */
	public void test_empty() {
		String line = "";
		String collect = ""; 
		inTest(line,collect,"\r\n");
	}
	
	
	public void test_only_r2 () {
		String line = "\r";
		String collect = "\r"; 
		inTest(line,collect,"\r");
	}
	public void test_only_n2 () {
		String line = "\n";
		String collect = "\r"; 
		inTest(line,collect,"\r");
	}
	/**
	 * The pair collapses to a single CR; producing "\r\r" would mean CR and LF were converted
	 * separately.
	 */
	public void test_only_rn2 () {
		String line = "\r\n";
		String collect = "\r"; 
		inTest(line,collect,"\r");
	}
	
	
	/**
	 * With LF as the target, a lone CR must still be replaced, not just CRLF.
	 */
	public void test_only_r3 () {
		String line = "\r";
		String collect = "\n"; 
		inTest(line,collect,"\n");
	}
	public void test_only_n3 () {
		String line = "\n";
		String collect = "\n"; 
		inTest(line,collect,"\n");
	}
	public void test_only_rn3 () {
		String line = "\r\n";
		String collect = "\n"; 
		inTest(line,collect,"\n");
	}
	
	/**
	 * A reader takes the converted bytes in blocks, which here cut each new separator in two.
	 */
	public void test_block_read() throws IOException {
		LineSeparatorChangeInputStream si = new LineSeparatorChangeInputStream(
				new StringBufferInputStream("a\rb\nc\r\n"), "\r\n");
		byte[] bytes = new byte[2];
		String result = "";
		int size;
		while ((size = si.read(bytes)) != -1) {
			// Only the first size bytes of each read are appended, so a short final block does not
			// carry over stale bytes from the previous one.
			result += new String(bytes, 0, size);
		}
		Assert.assertEquals("a\r\nb\r\nc\r\n", result);
	}

	/**
	 * Each byte is cast straight to a char, which reproduces the string only for single-byte
	 * characters. An IOException is printed rather than rethrown, so a read failure shows up as a
	 * mismatch in the assertion below.
	 */
	private void inTest(String line,String collect,String sep) {
		StringBufferInputStream binput = new StringBufferInputStream(line);
		String result = "";
		LineSeparatorChangeInputStream si = new LineSeparatorChangeInputStream(binput,sep);
		try {
			int c;
			while((c= si.read()) != -1) {
				result += (char)c;
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if(result.equals(collect)) {
			Assert.assertTrue(true);
		} else {
			// The message shows both strings so a failed conversion can be compared directly.
			Assert.assertTrue("result="+result+",collect="+collect,false);
		}
	}
}
