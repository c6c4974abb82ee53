/*
 * Shared fixture for the cutter and splitter tests. setUp gives each test a fresh temporary
 * folder, writeWav puts a WAV of known bytes into it, and assertClip compares a cut file with
 * those bytes. tearDown deletes the folder's files and then the folder. assertClosed reads
 * /proc/self/fd, which Linux provides.
 */
package org.fensafen.xucker.commons.audio.splitter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import junit.framework.TestCase;

/**
 * WAV files that the test writes itself, with 4-byte and 2-byte frames, and the check of a clip
 * cut from them.
 */
public abstract class AudioFileTestCase extends TestCase {

	/**
	 * 44.1 kHz, 16-bit, two channels, signed little-endian: 4 bytes per frame.
	 */
	static final AudioFormat STEREO = new AudioFormat(44100, 16, 2, true, false);

	/**
	 * 8 kHz, 16-bit mono: 2 bytes per frame.
	 */
	static final AudioFormat MONO = new AudioFormat(8000, 16, 1, true, false);

	protected File dir;

	protected void setUp() throws IOException {
		dir = Files.createTempDirectory("cutter").toFile();
	}

	protected void tearDown() {
		File[] files = dir.listFiles();
		// Only direct entries are deleted; a sub folder left behind would keep dir from being
		// removed.
		for (int i = 0; i < files.length; i++) {
			files[i].delete();
		}
		dir.delete();
	}

	static byte[] source(AudioFormat format, int seconds) {
		// Always a whole number of frames: MONO for 2 s gives 8000 × 2 × 2 = 32000 bytes.
		byte[] data = new byte[(int) format.getFrameRate() * format.getFrameSize() * seconds];
		for (int i = 0; i < data.length; i++) {
			// The i / 256 term shifts the pattern between 256-byte blocks, so a clip taken from
			// the wrong offset does not match by chance.
			data[i] = (byte) (i * 7 + i / 256);
		}
		return data;
	}

	static File writeWav(File file, AudioFormat format, byte[] data) throws IOException {
		AudioInputStream stream = new AudioInputStream(new ByteArrayInputStream(data), format,
				data.length / format.getFrameSize());
		AudioSystem.write(stream, AudioFileFormat.Type.WAVE, file);
		return file;
	}

	/**
	 * The clip holds exactly the frames of the range, and they are the source's.
	 */
	static void assertClip(File file, AudioFormat format, byte[] data, long start, long end) throws Exception {
		AudioInputStream clip = AudioSystem.getAudioInputStream(file);
		// Frames are rounded down from the rate. Example: MONO from 250 to 1250 ms gives start
		// frame 2000 and 10000 − 2000 = 8000 frames, which is 16000 bytes.
		long startFrame = (long) format.getFrameRate() * start / 1000;
		long frames = (long) format.getFrameRate() * end / 1000 - startFrame;
		assertEquals(frames, clip.getFrameLength());
		byte[] bytes = clip.readAllBytes();
		clip.close();
		int frameSize = format.getFrameSize();
		byte[] expected = Arrays.copyOfRange(data, (int) startFrame * frameSize,
				(int) (startFrame + frames) * frameSize);
		assertTrue(Arrays.equals(expected, bytes));
	}

	/**
	 * No file descriptor of this process is left open on file.
	 */
	static void assertClosed(File file) throws IOException {
		// Each entry is a link to an open file, and getCanonicalPath resolves it to that file's
		// path.
		File[] fds = new File("/proc/self/fd").listFiles();
		for (int i = 0; i < fds.length; i++) {
			assertFalse("open: " + file, file.getCanonicalPath().equals(fds[i].getCanonicalPath()));
		}
	}
}
