package tmp.org.jpn.xucker.commons.audio.wav;

import java.io.IOException;
import java.io.InputStream;

public class RiffParser {
/**
 * Bytes consumed since parse(InputStream) began, including the 12-byte RIFF header; RiffWavParser
 * records it as a data offset.
 */
protected int currentRead;

  RiffData rootChunk;

  public RiffData parse(InputStream input) throws RiffParseErrorException {
    currentRead = 0;
    if (!RiffUtil.isValidString(input, "RIFF"))
      throw new RiffParseErrorException("not format 'WAVE'");
    currentRead += 4;
    int length = RiffUtil.parseLitteleEndian(input, 4);
    currentRead += 4;
    String name = RiffUtil.readString(input, 4);
    currentRead += 4;

    rootChunk = new RiffData(name,length);
    // The RIFF size counts the 4-byte form type already read, so only length - 4 bytes of children
    // remain.
    parse(rootChunk, input, length - 4);
    return rootChunk;
  }

  // return => read byte
  public long parse(ListChunk chunk, InputStream input, long maxByte) throws RiffParseErrorException {
    long readByte = 0;
    String name = null,subName = null;
    do {
      name = RiffUtil.readString(input, 4);
      readByte += 4;
      currentRead += 4;
      int length = RiffUtil.parseLitteleEndian(input, 4);
      readByte += 4;
      currentRead += 4;
      if (isListChunk(name)) {
        subName=RiffUtil.readString(input,4);
        currentRead += 4;
        ListChunk newChunk = new ListChunk(subName,length);
        chunk.addChunk(newChunk);
        // length covers the 4-byte list type plus the children, so readByte adding the whole
        // length below already includes that type.
        parse(newChunk, input, length - 4);
      } else {
        SubChunk newChunk = this.parseSubChunk(name,length,input);
        chunk.addChunk(newChunk);
        // The children of a list were counted as they were read; only a body is counted here.
        currentRead += length;
        // An odd body is followed by one pad byte.
        if(length%2==1){
          try {
            input.skip(1);
            readByte+=1;
            currentRead+=1;
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
      readByte += length;
      // Stops exactly at maxByte. Going past it means a size field disagrees with its parent, and
      // it throws with the tree so far. A list with maxByte 0 still reads one header first and so
      // throws.
      if(readByte==maxByte) break;
      else if (readByte>maxByte)
        throw new RiffParseErrorException("over sub read="+readByte+"max="+maxByte+" "+name+"/"+subName+"\n"+RiffUtil.toTreeText(rootChunk, ""));
    } while (readByte <= maxByte);

    return readByte;
  }

  private boolean isListChunk(String name) {
    if (name.equals("LIST"))
      return true;
    else
      return false;
  }

  public SubChunk parseSubChunk(String name, int length, InputStream input)
      throws RiffParseErrorException {
    try {
      // The body is skipped without being read; RiffWavParser overrides this to record the offset.
      // skip may pass fewer bytes than asked, such as only what a buffer holds, so it is repeated
      // until the body is passed or the stream ends.
      long left = length;
      while (left > 0) {
        long skipped = input.skip(left);
        if (skipped <= 0) {
          if (input.read() < 0) break;
          skipped = 1;
        }
        left -= skipped;
      }
    } catch (IOException e) {
      throw new RiffParseErrorException("subChunkParse:" + name + " faild");
    }
    return new SubChunk(name, length);
  }
}
