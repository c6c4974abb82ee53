/*
 * Holds only the RIFF size field that AviParser reads from a stream header.
 */
package tmp.org.jpn.xucker.commons.audio.wav;

public class AviData {
private int chunkSize;

public int getChunkSize() {
  return chunkSize;
}

public void setChunkSize(int chunkSize) {
  this.chunkSize = chunkSize;
}
}
