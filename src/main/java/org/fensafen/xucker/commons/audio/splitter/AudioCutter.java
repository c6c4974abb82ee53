package org.fensafen.xucker.commons.audio.splitter;

import java.io.File;
import java.io.IOException;

/**
 * Writes time ranges of an audio file to new files.
 */
public interface AudioCutter {

	public void cut(File inputFile, long startmillisecond, long endmillisecond, File outputFile)
			throws IOException;

	/**
	 * Range i, from startmillisecond[i] to endmillisecond[i], is written to outputFile[i].
	 */
	public void cut(File inputFile, long[] startmillisecond, long[] endmillisecond, File[] outputFile)
			throws IOException;
}
