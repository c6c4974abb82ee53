/*
 * Reads a WAVE stream into a WavData: checks the RIFF and WAVE tags, stores the size field, walks
 * chunks up to the data chunk, then closes the caller's stream. fmt bodies are decoded into
 * fields, the data body is stored whole, and any other chunk is kept as a named byte array.
 * Parsing stops at the data chunk, so later chunks are never read.
 */
package tmp.org.jpn.xucker.commons.audio.wav;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class WavParser extends RiffUtil{
public static WavData parse(InputStream stream) throws RiffParseErrorException{
  BufferedInputStream input = new BufferedInputStream(stream);
  WavData wavData = new WavData();

  if (!isValidString(input, "RIFF")) throw new RiffParseErrorException("not format 'WAVE'");
  wavData.setChunkSize(parseLitteleEndian(input,4));
  if (!isValidString(input, "WAVE")) throw new RiffParseErrorException("not format 'WAVE'");
  parseSubChunks(input, wavData);
  parseComment(input,wavData);
  
  try {
    // Only the success path closes the stream; after an exception it stays open for the caller.
    stream.close();
  } catch (IOException e1) {
    e1.printStackTrace();
  }
  return wavData;
}
private static void parseComment(BufferedInputStream input, WavData data) {
}
private static void parseSubChunks(BufferedInputStream input, WavData data) throws RiffParseErrorException{
  while(true){
    // With no end check, a stream that ends before any data chunk makes this read throw, which is
    // how the loop ends then.
    String chunkName = readString(input, 4);

    int chunkSize = parseLitteleEndian(input, 4);
    // The whole body is read into memory; a chunk cut short yields a shorter array rather than an
    // error.
    byte[] bytes = readByte(input, chunkSize);
    if(chunkName.equals("fmt ")){
      parseFormat(bytes, data);
    }else if(chunkName.equals("data")){
      parseData(bytes, data);
      // Returns right after the data chunk, so its pad byte and anything after are left unread.
      return;
    }else{
      data.addSubChunk(chunkName, bytes);
    }
    // An odd body is followed by one pad byte.
    if(chunkSize%2==1) readByte(input, 1);
  }
}
/**
 * Bytes past the first 16 of the fmt body are ignored.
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
