/*
 * Holds the name and length of one RIFF chunk; the parsers build trees of these and set both
 * values through the constructor.
 */
package tmp.org.jpn.xucker.commons.audio.wav;

// wavファイル形式のチャンクの基礎のクラス
// nameでチャンクの種類かわかる
public abstract class AbstractChunk {
  private String name;
  /**
   * For a list chunk this length includes its 4-byte sub-name, so children cover length minus 4
   * bytes.
   */
  private long length;

  public AbstractChunk(String name, long length) {
    this.name = name;
    this.length = length;
  }

  public String toString() {
    return new StringBuffer("Chunk:")
        .append("name=")
        .append(name)
        .append(" ")
        .append("length=")
        .append(length)
        .toString();
  }

  public long getLength() {
    return length;
  }
  public String getName() {
    return name;
  }
  public void setLength(long length) {
    this.length = length;
  }
  public void setName(String name) {
    this.name = name;
  }
  
}
