package tmp.org.jpn.xucker.commons.audio.wav;

import java.io.InputStream;

// wavファイルの共通ヘッダを解析する
//subChunk にデータ位置を記録するバージョン
public class RiffWavParser extends RiffParser {

  public SubChunk parseSubChunk(String name, int length, InputStream input)
      throws RiffParseErrorException {
    SubChunk chunk = super.parseSubChunk(name, length, input);
    // currentRead has not yet counted length, so this is the offset just past the 8-byte header.
    chunk.setDataPointer(currentRead);
    return chunk;
  }
}
