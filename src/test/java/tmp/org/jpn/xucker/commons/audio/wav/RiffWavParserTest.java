package tmp.org.jpn.xucker.commons.audio.wav;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;

import junit.framework.TestCase;

public class RiffWavParserTest extends TestCase {

  /**
   * Each pointer is the byte offset of a chunk's body in the file: fmt at 20, INAM at 56 after
   * LIST's 8-byte header and its type, data at 70 after INAM's pad byte.
   */
  public void test_tree_and_data_pointers() throws Exception {
    RiffData root = new RiffWavParser().parse(new ByteArrayInputStream(WavParserTest.wav(true)));
    // WAVE 70 is 4 for the type, 24 for fmt, 26 for LIST and 16 for data; INAM shows 5, leaving
    // out its pad byte.
    assertEquals("WAVE 70\n    fmt  16\n    INFO 18\n        INAM 5\n    data 8\n", RiffUtil.toTreeText(root, ""));
    assertEquals(20, ((SubChunk) root.getChunkAt(0)).getDataPointer());
    assertEquals(56, ((SubChunk) ((ListChunk) root.getChunkAt(1)).getChunkAt(0)).getDataPointer());
    assertEquals(70, ((SubChunk) root.getChunkAt(2)).getDataPointer());

    root = new RiffWavParser().parse(new ByteArrayInputStream(WavParserTest.wav(false)));
    // Without LIST, data's body follows the 12-byte RIFF header, fmt's 24 bytes and data's own
    // 8-byte header: 44.
    assertEquals(44, ((SubChunk) root.getChunkAt(1)).getDataPointer());
  }

  /**
   * A small buffer skips only what it holds, and one parser reads a second file from offset 0 again.
   */
  public void test_short_skip_and_second_parse() throws Exception {
    RiffWavParser parser = new RiffWavParser();
    for (int i = 0; i < 2; i++) {
      RiffData root = parser.parse(new BufferedInputStream(new ByteArrayInputStream(WavParserTest.wav(true)), 16));
      assertEquals("WAVE 70\n    fmt  16\n    INFO 18\n        INAM 5\n    data 8\n", RiffUtil.toTreeText(root, ""));
      assertEquals(70, ((SubChunk) root.getChunkAt(2)).getDataPointer());
    }
  }

  public void test_size_past_parent() {
    // Byte 52 is the low byte of INAM's size field, whose header starts at 48; its 8 header bytes
    // plus 7 make 15.
    byte[] wav = WavParserTest.wav(true);
    // INAM claims 7 bytes, which runs past the 14 left in its list
    wav[52] = 7;
    try {
      new RiffParser().parse(new ByteArrayInputStream(wav));
      fail();
    } catch (RiffParseErrorException e) {
    }
  }
}
