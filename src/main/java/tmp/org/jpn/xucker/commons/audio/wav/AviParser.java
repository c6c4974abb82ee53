/*
 * Checks a stream for the RIFF and WAVE tags, stores the size field in an AviData, reads past the
 * first sub-chunk and closes the stream. Every read goes through the inherited RiffUtil helpers,
 * so a stream that ends early or has bad tags surfaces as RiffParseErrorException.
 */
package tmp.org.jpn.xucker.commons.audio.wav;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AviParser extends RiffUtil{
public static AviData parse(InputStream stream) throws RiffParseErrorException{
  BufferedInputStream input = new BufferedInputStream(stream);
  AviData aviData = new AviData();

  if (!isValidString(input, "RIFF")) throw new RiffParseErrorException("not format 'WAVE'");
  // The 4-byte size is little-endian and is stored as read, never checked against the stream.
  aviData.setChunkSize(parseLitteleEndian(input,4));
  if (!isValidString(input, "WAVE")) throw new RiffParseErrorException("not format 'WAVE'");
  parseSubChunks(input, aviData);
  
  try {
    // Only reached when every check passes, so on an error the stream is left open; a close
    // failure is printed and the data is still returned.
    stream.close();
  } catch (IOException e1) {
    e1.printStackTrace();
  }
  return aviData;
}
private static void parseComment(BufferedInputStream input, AviData data) {
}
// 最初のサブチャンクを1つだけ読み飛ばす
private static void parseSubChunks(BufferedInputStream input, AviData data) throws RiffParseErrorException{
  readString(input, 4);
  int chunkSize = parseLitteleEndian(input, 4);
  // The whole body is read into memory; a negative size makes readByte throw before reading.
  readByte(input, chunkSize);
}

/**
 * Needs at least 16 bytes: format at 0-1, channels 2-3, rate 4-7, block align 12-13, bits 14-15,
 * all little-endian; bytes 8-11 are decoded and dropped.
 */
private static void parseFormat(byte[] bytes,WavData data) throws RiffParseErrorException {
  if(bytes.length < 16) throw new RiffParseErrorException("format length is wrong");
  data.setAudioFormat(toNumber(bytes, 0, 2));
  data.setChannel(toNumber(bytes, 2, 2));
  data.setSampleRate(toNumber(bytes, 4, 4));
  toNumber(bytes, 8, 4);
  data.setBlockAlign(toNumber(bytes, 12, 2));
  data.setSampleBits(toNumber(bytes, 14, 2));
}
private static void parseData(byte[] bytes,WavData data) {
  data.setData(bytes);
}

}
