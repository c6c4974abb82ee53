package org.fensafen.xucker.commons.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Counts lone CR, lone LF and CRLF pairs as bytes pass through it. A CRLF is counted only as a
 * CRLF, never also as a CR and an LF.
 */
public class LineSeparatorCountInputStream extends FilterInputStream {

	private int r;

	private int n;

	private int rn;

	//直前がCRなら、次の文字でCRかCRLFかを決める
	private boolean lastR;

	public LineSeparatorCountInputStream(InputStream input) {
		super(input);
	}

	public int read() throws IOException {
		int c = in.read();
		count(c);
		return c;
	}

	public int read(byte[] bytes, int off, int len) throws IOException {
		int size = in.read(bytes, off, len);
		// End of stream is passed on so that a CR waiting as the last byte is still counted.
		if (size == -1) {
			count(-1);
		}
		for (int i = 0; i < size; i++) {
			count(bytes[off + i] & 0xff);
		}
		return size;
	}

	/**
	 * c is the byte that passed, or -1 at the end of the stream, where a waiting CR is counted.
	 */
	protected void count(int c) {
		if (lastR) {
			lastR = false;
			if (c == '\n') {
				rn++;
				return;
			}
			// The CR was lone; c is still checked below, so a CR right after a CR waits in its
			// turn.
			r++;
		}
		if (c == '\r') {
			lastR = true;
		} else if (c == '\n') {
			n++;
		}
	}

	public int getR() {
		return r;
	}

	public int getN() {
		return n;
	}

	public int getRn() {
		return rn;
	}
}
