package org.fensafen.xucker.commons.audio.splitter;

import java.io.File;

/**
 * Writes one time range of an audio file to a new file.
 */
public interface AudioSplitter {

	/**
	 * The range comes first here, then the input and output files.
	 */
	public void split(long startmillisecond, long endmillisecond, File inputFile, File outputFile);
}
