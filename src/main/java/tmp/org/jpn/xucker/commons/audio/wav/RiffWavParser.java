package tmp.org.jpn.xucker.commons.audio.wav;

import java.io.IOException;
import java.io.InputStream;

// wavファイルの共通ヘッダを解析する
//subChunk にデータ位置を記録するバージョン
public class RiffWavParser extends RiffParser {

  public SubChunk parseSubChunk(String name, int length, InputStream input)
      throws RiffParseErrorException {
    try {
      input.skip(length);
    } catch (IOException e) {
      throw new RiffParseErrorException("subChunkParse:" + name + " faild");
    }
    SubChunk chunk = new SubChunk(name, length);
    // currentRead has not yet counted length, so this is the offset just past the 8-byte header.
    chunk.setDataPointer(currentRead);
    return chunk;
  }
}
