package org.fensafen.xucker.commons.audio;

import javax.sound.sampled.AudioFormat;

public class AudioUtils {

	/**
	 * Byte offset of millisecond in the decoded stream, always a whole number of frames: frame
	 * rate x ms / 1000, rounded down, times the frame size.
	 */
	public static long countByteAt(AudioFormat format, long millisecond) {
		// Example: 44100 frames/s and 250 ms give 11025 frames, so byte 44100 with 4-byte frames.
		long frames = (long) ((double) format.getFrameRate() * millisecond / 1000);
		return frames * format.getFrameSize();
	}
}
