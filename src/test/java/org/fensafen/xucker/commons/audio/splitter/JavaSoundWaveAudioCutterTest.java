/*
 * Runs the cutter on both sample formats with its buffer on and off, on two ranges in one call,
 * with a stopper that is already set, and on a file that is not audio.
 */
package org.fensafen.xucker.commons.audio.splitter;

import java.io.File;
import java.nio.file.Files;

import javax.sound.sampled.AudioFormat;

public class JavaSoundWaveAudioCutterTest extends AudioFileTestCase {

	public void test_cut_one_range() throws Exception {
		AudioFormat[] formats = { STEREO, MONO };
		for (int i = 0; i < formats.length; i++) {
			byte[] data = source(formats[i], 2);
			// in.wav is rewritten for each format, so the clips are checked before the next format
			// replaces it.
			File input = writeWav(new File(dir, "in.wav"), formats[i], data);
			for (int mode = 0; mode < 2; mode++) {
				File output = new File(dir, "out" + mode + ".wav");
				JavaSoundWaveAudioCutter cutter = new JavaSoundWaveAudioCutter();
				// Mode 0 turns the buffer on and mode 1 turns it off. Both must give the same clip
				// and leave no descriptor open on the input.
				cutter.setUseBuffer(mode == 0);
				cutter.cut(input, 250, 1250, output);
				assertClip(output, formats[i], data, 250, 1250);
				assertClosed(input);
			}
		}
	}

	public void test_cut_several_ranges_and_stop() throws Exception {
		byte[] data = source(MONO, 2);
		File input = writeWav(new File(dir, "in.wav"), MONO, data);
		File[] outputs = { new File(dir, "1.wav"), new File(dir, "2.wav") };
		JavaSoundWaveAudioCutter cutter = new JavaSoundWaveAudioCutter();
		// Starts, ends and outputs pair up by index: 0–500 ms goes to 1.wav and 1000–1800 ms goes
		// to 2.wav.
		cutter.cut(input, new long[] { 0, 1000 }, new long[] { 500, 1800 }, outputs);
		assertClip(outputs[0], MONO, data, 0, 500);
		assertClip(outputs[1], MONO, data, 1000, 1800);

		File stopped = new File(dir, "3.wav");
		// A stopper that answers true from the start must keep the cutter from creating any
		// output.
		cutter.setStopper(new StopperOfAudioCutter() {
			public boolean isStopped() {
				return true;
			}
		});
		cutter.cut(input, new long[] { 0 }, new long[] { 500 }, new File[] { stopped });
		assertFalse(stopped.exists());
	}

	public void test_not_audio() throws Exception {
		File input = new File(dir, "text.wav");
		Files.write(input.toPath(), "not audio at all".getBytes());
		File output = new File(dir, "out.wav");
		JavaSoundWaveAudioCutter cutter = new JavaSoundWaveAudioCutter();
		// Any exception would fail the test, so both calls, with the buffer off and then on, must
		// return normally without writing the output.
		cutter.cut(input, 0, 500, output);
		cutter.setUseBuffer(true);
		cutter.cut(input, 0, 500, output);
		assertFalse(output.exists());
	}
}
