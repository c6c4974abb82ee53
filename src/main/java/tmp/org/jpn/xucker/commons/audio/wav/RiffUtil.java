/*
 * Static helpers for RIFF reading: fixed-size byte reads, little-endian integers, ASCII tag checks
 * and a text dump of a chunk tree. readString, parseLitteleEndian and isValidString all read
 * through readByte, so each consumes the requested bytes from the stream, or fewer if it ends
 * first.
 */
package tmp.org.jpn.xucker.commons.audio.wav;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RiffUtil {
  /**
   * Recurses into ListChunk children, adding four spaces of indent per level; each line is name,
   * space, length.
   */
  public static String toTreeText(AbstractChunk chunk, String pad) {
    String ret = pad + chunk.getName() + " " + chunk.getLength() + "\n";
    if (chunk instanceof ListChunk) {
      ListChunk list = (ListChunk) chunk;
      for (int i = 0; i < list.countChunk(); i++) {
        ret += toTreeText(list.getChunkAt(i), pad + "    ");
      }
      return ret;

    } else {
      return ret;
    }
  }

  /**
   * Copies length bytes from start and decodes them; a range past the array end makes
   * System.arraycopy throw.
   */
  public static int toNumber(byte[] bytes, int start, int length) {
    byte[] tmpByte = new byte[length];
    System.arraycopy(bytes, start, tmpByte, 0, length);
    return parseLitteleEndian(tmpByte);
  }

  //読み取って整数値を抽出
  public static int parseLitteleEndian(
    InputStream input,
    int bytes)
    throws RiffParseErrorException {
    return parseLitteleEndian(readByte(input, bytes));
  }

  /**
   * Combines bytes low first: {0x10, 0x27} gives 0x2710 = 10000; four bytes with the top bit set
   * come out negative, e.g. 0xFFFFFFFF gives -1.
   */
  public static int parseLitteleEndian(byte[] bt) {
    int ret = 0;
    for (int i = 0; i < bt.length; i++) {
      // Masking stops sign extension, so 0xFF adds 255 rather than -1.
      int v = 0x000000ff &bt[i];
      v = v << (i * 8);
      ret = ret | v;
    }
    return ret;
  }

  public static boolean isValidString(InputStream input, String collectString)
    throws RiffParseErrorException {
    // Reads as many bytes as the tag has characters, so they are consumed even on a mismatch.
    if (isValidString(readByte(input, collectString.length()), collectString)) {
      return true;
    } else {
      return false;
    }
  }

  public static String readString(InputStream input, int length)
    throws RiffParseErrorException {
    // Decodes with the platform default charset.
    return new String(readByte(input, length));
  }

  public static byte[] readByte(InputStream input, int length)
    throws RiffParseErrorException {
    // A negative length, such as a size field with its top bit set, is rejected before any read.
    if (length < 0) {
      throw new RiffParseErrorException("readByte length is wrong");
    }
    // Reads in blocks of at most 8192 bytes so a large declared length allocates only as data
    // arrives.
    int blockSize = Math.min(length, 8192);
    ByteArrayOutputStream out = new ByteArrayOutputStream(blockSize);
    byte[] buffer = new byte[blockSize];
    int total = 0;
    try {
      while (total < length) {
        // read may return fewer bytes than asked, so this repeats until length bytes or end of
        // stream.
        int n = input.read(buffer, 0, Math.min(buffer.length, length - total));
        if (n < 0) {
          break;
        }
        out.write(buffer, 0, n);
        total += n;
      }
    } catch (IOException e) {
      throw new RiffParseErrorException("readByte faild");
    }
    // Only getting no bytes at all fails; a stream that ends part way returns a shorter array, and
    // length 0 returns an empty one.
    if (total == 0 && length > 0) {
      throw new RiffParseErrorException("readByte faild");
    }
    return out.toByteArray();
  }

  public static boolean isValidString(byte[] bytes, String collectString) {
    if (collectString.length() != bytes.length) {
      return false;
    }

    for (int i = 0; i < collectString.length(); i++) {
      // Compares raw bytes as chars with no charset decoding, so only ASCII tags can match.
      if (collectString.charAt(i) != (char) bytes[i]) {
        return false;
      }
    }
    return true;
  }

}
