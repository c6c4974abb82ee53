/*
 * Holds an ordered list of child chunks under one name and length, so parsers can build a chunk
 * tree; toString prints this chunk and then each direct child on its own line.
 */
package tmp.org.jpn.xucker.commons.audio.wav;

import java.util.Vector;

//リスト構造のデータチャンク
public class ListChunk extends AbstractChunk {
  /**
   * getChunkAt casts elements to AbstractChunk, which addChunk guarantees.
   */
  Vector chunkList = new Vector();

  public ListChunk(String name, long length) {
    super(name, length);
  }

  public int countChunk(){
    return chunkList.size();
  }

  public void addChunk(AbstractChunk chunk) {
    chunkList.addElement(chunk);
  }
  
  public void removeChunk(AbstractChunk chunk) {
    chunkList.removeElement(chunk);
  }

  public AbstractChunk getChunkAt(int index){
    return (AbstractChunk) chunkList.elementAt(index);
  }

  public String toString() {
    String ret = super.toString()+"\n";
    for (int i = 0; i < countChunk(); i++) {
      ret += " "+getChunkAt(i).toString()+"\n";
    }

    return ret;
  }
  
}
