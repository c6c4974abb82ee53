/*
 * Tests the ADPCM decoder against hand-worked values and an encode-then-decode round trip, reading
 * decoded output as 16-bit little-endian samples. The round trip shows two 4-bit codes per byte.
 */
package tmp.org.jpn.xucker.commons.audio.wav;

import java.io.ByteArrayOutputStream;

import junit.framework.TestCase;

public class LibYamaha2608Test extends TestCase {

  /**
   * Code 7 from the start gives 15*127/8 = 238 and the step becomes 127*153/64 = 303; 7 again adds
   * 15*303/8 = 568, and code F (negative) then takes 15*724/8 = 1357 away.
   */
  public void test_decode_known_codes() {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The high nibble is decoded first, so 0x77 gives codes 7 and 7, and 0xf0 gives F. The count
    // of 3 stops before the trailing 0.
    new LibYamaha2608().YM2608ADPCM_Decode(new byte[] { 0x77, (byte) 0xf0 }, out, 3);
    short[] pcm = toShorts(out.toByteArray());
    assertEquals(3, pcm.length);
    assertEquals(238, pcm[0]);
    // 238 + 568 = 806.
    assertEquals(806, pcm[1]);
    // 806 − 1357 = −551.
    assertEquals(-551, pcm[2]);
  }

  /**
   * Each decoded sample stays within the smallest step (127/8 = 15) of a slow ramp.
   */
  public void test_encode_then_decode_follows_ramp() {
    byte[] ramp = new byte[200];
    for (int i = 0; i < ramp.length; i++) {
      // Climbs by one every two samples, from 0 to 99.
      ramp[i] = (byte) (i / 2);
    }
    LibYamaha2608 lib = new LibYamaha2608();
    ByteArrayOutputStream codes = new ByteArrayOutputStream();
    lib.YM2608ADPCM_Encode(ramp, codes, ramp.length);
    // Two 4-bit codes per byte: 200 samples become 100 bytes.
    assertEquals(100, codes.size());
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    lib.YM2608ADPCM_Decode(codes.toByteArray(), out, ramp.length);
    short[] pcm = toShorts(out.toByteArray());
    for (int i = 0; i < ramp.length; i++) {
      assertTrue(i + ": " + pcm[i], Math.abs(pcm[i] - ramp[i]) <= 15);
    }
  }

  private static short[] toShorts(byte[] bytes) {
    short[] values = new short[bytes.length / 2];
    for (int i = 0; i < values.length; i++) {
      // The low byte is read unsigned and the high byte keeps its sign, giving a signed 16-bit
      // value.
      values[i] = (short) ((bytes[2 * i] & 0xff) | (bytes[2 * i + 1] << 8));
    }
    return values;
  }
}
