/*
 * Stand-in for the outside MP3 encoder class that the splitter calls, which can't be had. It is
 * written from its one caller: it encodes the whole PCM source to MP3 with jump3r's LameEncoder
 * at the bit rate that the splitter sets in the system property tritonus.lame.effective.bitrate.
 */
package gpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import de.sciss.jump3r.lowlevel.LameEncoder;

public class Mp3Encoder {

	public static AudioInputStream getConvertedStream(AudioInputStream source, AudioFormat.Encoding targetEncoding)
			throws IOException {
		AudioFormat sourceFormat = source.getFormat();
		int bitRate = Integer.getInteger("tritonus.lame.effective.bitrate", LameEncoder.BITRATE_AUTO).intValue();
		LameEncoder encoder = new LameEncoder(sourceFormat, bitRate, LameEncoder.CHANNEL_MODE_AUTO,
				LameEncoder.QUALITY_MIDDLE, false);
		byte[] pcm = new byte[encoder.getPCMBufferSize()];
		byte[] mp3 = new byte[encoder.getMP3BufferSize()];
		ByteArrayOutputStream encoded = new ByteArrayOutputStream();
		int size;
		while ((size = source.read(pcm, 0, pcm.length)) > 0) {
			encoded.write(mp3, 0, encoder.encodeBuffer(pcm, 0, size, mp3));
		}
		encoded.write(mp3, 0, encoder.encodeFinish(mp3));
		encoder.close();

		AudioFormat targetFormat = new AudioFormat(targetEncoding, sourceFormat.getSampleRate(),
				AudioSystem.NOT_SPECIFIED, sourceFormat.getChannels(), AudioSystem.NOT_SPECIFIED,
				AudioSystem.NOT_SPECIFIED, false);
		return new AudioInputStream(new ByteArrayInputStream(encoded.toByteArray()), targetFormat,
				AudioSystem.NOT_SPECIFIED);
	}
}
