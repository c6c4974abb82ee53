/*
 * Checks the splitter's WAV output byte for byte in both buffer modes, its MP3 output by its first
 * frame header and its size, and that non-audio input leaves no output file.
 */
package org.fensafen.xucker.commons.audio.splitter;

import java.io.File;
import java.nio.file.Files;

public class WaveAudioMP3AbleSplitterTest extends AudioFileTestCase {

	public void test_split_to_wave() throws Exception {
		byte[] data = source(MONO, 2);
		File input = writeWav(new File(dir, "in.wav"), MONO, data);
		for (int mode = 0; mode < 2; mode++) {
			File output = new File(dir, "out" + mode + ".wav");
			WaveAudioMP3AbleSplitter splitter = new WaveAudioMP3AbleSplitter();
			splitter.setUseBuffer(mode == 0);
			// The splitter takes start and end before the files, unlike the cutter.
			splitter.split(500, 1500, input, output);
			assertClip(output, MONO, data, 500, 1500);
			assertClosed(input);
		}
	}

	public void test_split_to_mp3() throws Exception {
		// Three seconds of stereo source, so the 500–2500 ms range lies inside it.
		File input = writeWav(new File(dir, "in.wav"), STEREO, source(STEREO, 3));
		File output = new File(dir, "out.mp3");
		WaveAudioMP3AbleSplitter splitter = new WaveAudioMP3AbleSplitter();
		splitter.setFormat(WaveAudioMP3AbleSplitter.MP3);
		splitter.split(500, 2500, input, output);
		byte[] mp3 = Files.readAllBytes(output.toPath());
		// an MPEG frame header starts with eleven set bits
		assertEquals(0xff, mp3[0] & 0xff);
		// Only the top three bits of the second byte belong to the sync word, so the rest are
		// masked off.
		assertEquals(0xe0, mp3[1] & 0xe0);
		// 2 s at 128 kbps is 32000 bytes, give or take the encoder's first and last frames
		assertTrue("size " + mp3.length, mp3.length > 31000 && mp3.length < 35000);
	}

	public void test_not_audio() throws Exception {
		File input = new File(dir, "text.wav");
		Files.write(input.toPath(), "not audio at all".getBytes());
		File output = new File(dir, "out.wav");
		WaveAudioMP3AbleSplitter splitter = new WaveAudioMP3AbleSplitter();
		splitter.split(0, 500, input, output);
		splitter.setUseBuffer(true);
		// The second attempt runs with the buffer on; after both, no output may exist.
		splitter.split(0, 500, input, output);
		assertFalse(output.exists());
	}
}
