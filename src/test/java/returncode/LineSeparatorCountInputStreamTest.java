/*
 * Checks that LineSeparatorCountInputStream sorts separators into three disjoint counts: lone CR
 * into getR, lone LF into getN and a CRLF pair into getRn only. Inputs put the separator at the
 * end, at the start, in the middle or alone, and an empty input expects all zeros. inTest reads
 * the stream to its end and then compares the three counters. test_block_read covers the buffered
 * reading that ReturnCodeChecker uses.
 */
package returncode;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.StringBufferInputStream;

import junit.framework.Assert;
import junit.framework.TestCase;

import org.fensafen.xucker.commons.io.LineSeparatorCountInputStream;

public class LineSeparatorCountInputStreamTest extends TestCase {

	public void test_notcontain () {
		String line = "test";
		inTest(line,0,0,0);
	}
	
	public void test_end_r () {
		String line = "test\r";
		inTest(line,1,0,0);
	}
	public void test_end_n () {
		String line = "test\n";
		inTest(line,0,1,0);
	}
	/**
	 * The pair must not also raise the CR or LF count, which is why the expected values are 0, 0,
	 * 1.
	 */
	public void test_end_rn () {
		String line = "test\r\n";
		inTest(line,0,0,1);
	}
	
	public void test_start_r () {
		String line = "\rtest";
		inTest(line,1,0,0);
	}
	public void test_start_n () {
		String line = "\ntest";
		inTest(line,0,1,0);
	}
	public void test_start_rn () {
		String line = "\r\ntest";
		inTest(line,0,0,1);
	}
	
	public void test_contain_r () {
		String line = "test\rtest";
		inTest(line,1,0,0);
	}
	public void test_contain_n () {
		String line = "test\ntest";
		inTest(line,0,1,0);
	}
	public void test_contain_rn () {
		String line = "test\r\ntest";
		inTest(line,0,0,1);
	}

	
	public void test_only_r () {
		String line = "\r";
		inTest(line,1,0,0);
	}
	public void test_only_n () {
		String line = "\n";
		inTest(line,0,1,0);
	}
	public void test_only_rn () {
		String line = "\r\n";
		inTest(line,0,0,1);
	}
	
	public void test_empty() {
		String line = "";
		String collect = ""; 
		inTest(line,0,0,0);
	}
	
	/**
	 * ReturnCodeChecker reads through a BufferedInputStream, which reads in blocks; a block of two
	 * bytes splits the first CRLF, and the last CR ends the stream.
	 */
	public void test_block_read() throws IOException {
		// Traced: "a\r\n" is rn 1, "b\r" followed by 'c' is r 1, "c\n" is n 1, the next "\r\n" is
		// rn 2, and the final lone "\r" is r 2.
		LineSeparatorCountInputStream si = new LineSeparatorCountInputStream(
				new StringBufferInputStream("a\r\nb\rc\n\r\n\r"));
		BufferedInputStream bi = new BufferedInputStream(si, 2);
		while (bi.read() != -1) {
		}
		assertEquals(2, si.getR());
		assertEquals(1, si.getN());
		assertEquals(2, si.getRn());
	}

	/**
	 * Expected counts come in the order r, n, rn, and the failure message prints all three actual
	 * values.
	 */
	private void inTest(String line, int r, int n, int rn) {
		StringBufferInputStream binput = new StringBufferInputStream(line);
		LineSeparatorCountInputStream si = new LineSeparatorCountInputStream(binput);
		try {
			int c;
			while((c= si.read()) != -1) {
				
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// All three counters must match at once; one wrong count fails the test.
		if(si.getR() == r && si.getN() == n && si.getRn() == rn) {
			Assert.assertTrue(true);
		} else {
			Assert.assertTrue("r="+si.getR()+",n="+si.getN()+",rn="+si.getRn(),false);
		}
	}
}
