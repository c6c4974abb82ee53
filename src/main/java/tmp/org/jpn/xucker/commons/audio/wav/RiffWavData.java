/*
 * Same as RiffData; adds no fields or behaviour of its own.
 */
package tmp.org.jpn.xucker.commons.audio.wav;

//wav,aviファイルなどの基本になるデータ
public class RiffWavData extends RiffData{

  public RiffWavData(String name, int length) {
    super(name, length);
  }
}
