/*
 * Holds what WavParser extracts from a WAVE stream: the RIFF size field, the fmt fields, the data
 * body and any other chunks in the order read. The setters store values unchecked, and toString
 * lists them for display.
 */
package tmp.org.jpn.xucker.commons.audio.wav;

import java.util.Vector;

public class WavData {
  /**
   * Raw RIFF size field, stored as read.
   */
  private int chunkSize;
  private int audioFormat;
  private int channel;
  private int sampleRate;
  private int sampleBits;
  /**
   * Bytes per sample frame across all channels, as read from the fmt chunk.
   */
  private int blockAlign;
  /**
   * Body of the data chunk; null until setData.
   */
  private byte[] data;

  //ファイルの任意の位置に入れられるサブチャンク
  private Vector subChunkVec=new Vector();
  
  public String toString() {
    String ret="<Wav\n";
    ret+="chunkSize="+chunkSize+"\n";
    ret+="audioFormat="+audioFormat+"\n";
    ret+="channel="+channel+"\n";
    ret+="sampleRate="+sampleRate+"\n";
    ret+="blockAlign="+blockAlign+"\n";
    ret+="sampleBits="+sampleBits+"\n";
    ret+="dataSize="+getDataSize()+"\n";
    ret+="></Wav>";
    return ret;
  }

  //wavファイルにサブチャンクを追加する
  public void addSubChunk(String id,byte[] bytes){
    // Builds the inner SubChunk declared below, not the package's SubChunk class; the array is
    // stored as given.
    SubChunk chunk=new SubChunk(id,bytes);
    subChunkVec.addElement(chunk);
  }
  
  /**
   * Inner class, so each instance belongs to a WavData; inside WavData it shadows the package's
   * SubChunk.
   */
  public class SubChunk{
    String id;
    byte[] bytes;
    
    public byte[] getBytes() {
      return bytes;
    }

    public SubChunk(String id,byte[] bytes){
      this.id=id;
      this.bytes=bytes;
    }
    
    public String getId() {
      return id;
    }
    public void setBytes(byte[] bytes) {
      this.bytes = bytes;
    }
    public void setId(String id) {
      this.id = id;
    }
    
  }

  public int getChunkSize() {
    return chunkSize;
  }
  
  public int getAudioFormat() {
    return audioFormat;
  }
  public int getChannel() {
    return channel;
  }
  public byte[] getData() {
    return data;
  }
  public int getSampleBits() {
    return sampleBits;
  }
  public int getSampleRate() {
    return sampleRate;
  }

  public void setAudioFormat(int audioFormat) {
    this.audioFormat = audioFormat;
  }
  public void setChannel(int channel) {
    this.channel = channel;
  }

  public void setData(byte[] data) {
    this.data = data;
  }
  public void setSampleBits(int sampleBits) {
    this.sampleBits = sampleBits;
  }
  public void setSampleRate(int sampleRate) {
    this.sampleRate = sampleRate;
  }
  
  //フォーマットID。PCMなら1
  public static int WAVE_FORMAT_UNKNOWN = 0x0000;
  public static int WAVE_FORMAT_PCM = 0x0001;
  public int getBlockAlign() {
    return blockAlign;
  }
  public void setBlockAlign(int blockAlign) {
    this.blockAlign = blockAlign;
  }
  public int getDataSize() {
    // Throws NullPointerException while data is unset, and toString calls this.
    return this.data.length;
  }
  public void setChunkSize(int chunkSize) {
    this.chunkSize = chunkSize;
  }
}
