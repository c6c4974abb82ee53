/*
 * Builds small RIFF WAVE byte images in memory and checks that the WAV parser reads the format
 * fields, the sample bytes and the RIFF length from them. It also checks that the parser skips a
 * LIST chunk or an odd-length chunk with its pad byte, and that it rejects input that is not RIFF
 * WAVE. wav assembles each image from chunk calls, and every test feeds it through a
 * ByteArrayInputStream.
 */
package tmp.org.jpn.xucker.commons.audio.wav;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import junit.framework.TestCase;

public class WavParserTest extends TestCase {

  static final byte[] DATA = { 1, 2, 3, 4, 5, 6, 7, 8 };

  public void test_parse() throws Exception {
    WavData data = WavParser.parse(new ByteArrayInputStream(wav(true)));
    // 70 is the RIFF length: "WAVE" 4, plus fmt 8+16, plus LIST 8+18, plus data 8+8.
    assertEquals(70, data.getChunkSize());
    assertEquals(WavData.WAVE_FORMAT_PCM, data.getAudioFormat());
    assertEquals(2, data.getChannel());
    assertEquals(44100, data.getSampleRate());
    assertEquals(4, data.getBlockAlign());
    assertEquals(16, data.getSampleBits());
    assertTrue(Arrays.equals(DATA, data.getData()));
  }

  /**
   * An odd chunk before data is followed by its pad byte.
   */
  public void test_odd_chunk_before_data() throws Exception {
    byte[] plain = wav(false);
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    // Offset 8 skips the RIFF header, and the 28 bytes are "WAVE" plus the 24-byte fmt chunk;
    // offset 36 then picks up the 16-byte data chunk.
    body.write(plain, 8, 28);
    chunk(body, "note", "abc".getBytes());
    body.write(0);
    body.write(plain, 36, 16);
    ByteArrayOutputStream riff = new ByteArrayOutputStream();
    chunk(riff, "RIFF", body.toByteArray());
    WavData data = WavParser.parse(new ByteArrayInputStream(riff.toByteArray()));
    assertTrue(Arrays.equals(DATA, data.getData()));
  }

  public void test_not_riff_wave() {
    byte[] notWave = wav(false);
    // Turns "WAVE" into "AAVE", so the RIFF header stays intact but the form type is wrong.
    notWave[8] = 'A';
    byte[][] inputs = { "not a riff file".getBytes(), notWave };
    for (int i = 0; i < inputs.length; i++) {
      try {
        WavParser.parse(new ByteArrayInputStream(inputs[i]));
        fail("parsed " + i);
      } catch (RiffParseErrorException e) {
      }
    }
  }

  public void test_avi_size() throws Exception {
    // The AVI parser is expected to report the same 70-byte RIFF length for a WAV image.
    assertEquals(70, AviParser.parse(new ByteArrayInputStream(wav(true))).getChunkSize());
  }

  /**
   * 16-bit stereo at 44100 Hz: fmt (16 bytes), optionally LIST INFO holding INAM "abcde" (odd, so
   * one pad byte; list length 18), then data (8 bytes).
   */
  static byte[] wav(boolean withList) {
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    body.writeBytes("WAVE".getBytes());
    // Little-endian fields: format 1, 2 channels, 44100 Hz (0xAC44), byte rate 176400, block align
    // 4, 16 bits.
    chunk(body, "fmt ", new byte[] { 1, 0, 2, 0, 0x44, (byte) 0xac, 0, 0, 0x10, (byte) 0xb1, 2, 0, 4, 0, 16, 0 });
    if (withList) {
      ByteArrayOutputStream list = new ByteArrayOutputStream();
      list.writeBytes("INFO".getBytes());
      chunk(list, "INAM", "abcde".getBytes());
      list.write(0);
      chunk(body, "LIST", list.toByteArray());
    }
    chunk(body, "data", DATA);
    ByteArrayOutputStream riff = new ByteArrayOutputStream();
    chunk(riff, "RIFF", body.toByteArray());
    return riff.toByteArray();
  }

  private static void chunk(ByteArrayOutputStream out, String name, byte[] bytes) {
    int length = bytes.length;
    out.writeBytes(name.getBytes());
    // The length is written little-endian, low byte first. chunk adds no pad byte, so callers must
    // write it themselves after an odd payload.
    out.writeBytes(new byte[] { (byte) length, (byte) (length >> 8), (byte) (length >> 16), (byte) (length >> 24) });
    out.writeBytes(bytes);
  }
}
