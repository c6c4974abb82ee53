/*
 * Leaf chunk that can carry a body array and the stream offset where that body starts; data starts
 * as an empty array.
 */
package tmp.org.jpn.xucker.commons.audio.wav;

// wavファイル形式の終端チャンク（このチャンクがデータそのもの)
// nameでチャンクの種類かわかる
// 今の所dataの中身を読み取っていない。
public class SubChunk extends AbstractChunk{

  private byte[] data=new byte[0];
  /**
   * Offset counted from the stream start; RiffWavParser sets it, and it is 0 otherwise.
   */
  private long dataPointer;
  public SubChunk(String name, long length) {
    super(name, length);
  }
  
public byte[] getData() {
  return data;
}
public void setData(byte[] data) {
  this.data = data;
}

  public long getDataPointer() {
    return dataPointer;
  }

  public void setDataPointer(long dataPointer) {
    this.dataPointer = dataPointer;
  }
}
