package org.fensafen.xucker.commons.audio.splitter;

/**
 * Handed to a cutter by its caller; the cutter stops once isStopped answers true.
 */
public interface StopperOfAudioCutter {

	/**
	 * When it answers true from the start, the cutter writes no output file.
	 */
	public boolean isStopped();
}
