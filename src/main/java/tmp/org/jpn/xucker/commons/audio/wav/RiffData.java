/*
 * Root of a parsed RIFF tree; RiffParser names it by the form type after the size.
 */
package tmp.org.jpn.xucker.commons.audio.wav;

//wav,aviファイルなどの基本になるデータ
public class RiffData extends ListChunk {

  public RiffData(String name, int length) {
    super(name, length);
  }
}
