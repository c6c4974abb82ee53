/*
 * Rewrites line separators one byte at a time. read() first drains any separator bytes still
 * waiting, then takes a byte held back after a CR, and only then reads the underlying stream. The
 * block read is built on read(), so both paths share that state.
 */
package org.fensafen.xucker.commons.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Gives the input with every CR, LF or CRLF replaced by the separator; other bytes pass unchanged.
 */
public class LineSeparatorChangeInputStream extends FilterInputStream {

	private static final int NONE = -2;

	private byte[] separator;

	//出力待ちの改行コード
	private int separatorIndex;

	//CRの後に読んだ、CRLFにならなかった1文字
	private int nextByte = NONE;

	public LineSeparatorChangeInputStream(InputStream input, String separator) {
		super(input);
		this.separator = separator.getBytes();
		// Starting at the separator's length means no separator is waiting to be emitted.
		separatorIndex = this.separator.length;
	}

	public int read() throws IOException {
		if (separatorIndex < separator.length) {
			return separator[separatorIndex++] & 0xff;
		}
		int c;
		if (nextByte != NONE) {
			c = nextByte;
			nextByte = NONE;
		} else {
			c = in.read();
		}
		if (c == '\r') {
			int next = in.read();
			// A CR without a following LF holds back the byte read ahead, even -1 at the end, so
			// the next call returns it.
			if (next != '\n') {
				nextByte = next;
			}
		} else if (c != '\n') {
			return c;
		}
		separatorIndex = 0;
		return read();
	}

	public int read(byte[] bytes, int off, int len) throws IOException {
		int size = 0;
		int c;
		while (size < len && (c = read()) != -1) {
			bytes[off + size++] = (byte) c;
		}
		// -1 only when nothing was copied and len asked for bytes; len 0 gives 0.
		return (size == 0 && len > 0) ? -1 : size;
	}
}
