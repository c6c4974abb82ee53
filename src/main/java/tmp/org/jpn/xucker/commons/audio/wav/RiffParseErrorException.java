/*
 * Checked exception the RIFF readers throw for bad tags, lengths or failed reads.
 */
package tmp.org.jpn.xucker.commons.audio.wav;

public class RiffParseErrorException extends Exception{
  public RiffParseErrorException(String message){
    super(message);
  }

}
