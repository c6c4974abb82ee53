/*
 * Cuts a time range out of an audio file that Java Sound can read and saves it as a new WAVE file.
 * For each cut, insplit turns the millisecond bounds into byte offsets using the input's format.
 * It skips to the start offset and copies raw audio bytes until the span length is reached. The
 * copied bytes are staged in memory or in a temporary file, depending on useBuffer. They are then
 * wrapped in a new AudioInputStream with the input's format and written out as WAVE. An optional
 * stopper is checked before each chunk read and before each clip of a batch, and ends the work
 * early.
 */
package org.fensafen.xucker.commons.audio.splitter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.fensafen.xucker.commons.audio.AudioUtils;

public class JavaSoundWaveAudioCutter implements AudioCutter {
	/**
	 * Shared logger; trace messages that need string building are guarded by isTraceEnabled.
	 */
	public static Log log = LogFactory.getLog(JavaSoundWaveAudioCutter.class);
	/**
	 * When true, the clipped bytes are held in memory; when false (the default), they pass through
	 * a temporary file.
	 */
	private boolean useBuffer;
	/**
	 * Package-private and null by default; while it is null, no stop checks happen.
	 */
	StopperOfAudioCutter stopper;

	/**
	 * @uml.property  name="useBuffer"
	 */
	public boolean isUseBuffer() {
		return useBuffer;
	}

	/**
	 * @param useBuffer  Bufferを通すか
	 * @uml.property  name="useBuffer"
	 */
	public void setUseBuffer(boolean useBuffer) {
		this.useBuffer = useBuffer;
	}

	/**
	 * Copies the audio data between the two millisecond positions into output, with no file
	 * header. The offsets come from AudioUtils.countByteAt with the stream's own format, so the
	 * copied length is endByte minus startByte.
	 */
	private void insplit(
		long startmillisecond,
		long endmillisecond,
		File inputFile,
		OutputStream output)
		throws UnsupportedAudioFileException, IOException {

		AudioInputStream audioInputStream = AudioSystem.getAudioInputStream(inputFile);

		AudioFormat format = audioInputStream.getFormat();

		long startByte = AudioUtils.countByteAt(format, startmillisecond);
		long endByte = AudioUtils.countByteAt(format, endmillisecond);
		long playByte = endByte - startByte;
		if (log.isTraceEnabled()) {
			log.trace(new StringBuffer("start:").append(startByte).toString());
			log.trace(new StringBuffer("end:").append(endByte).toString());
			log.trace(new StringBuffer("play:").append(playByte).toString());
			log.trace(
				new StringBuffer("bit:").append(
					format.getChannels()
						* (format.getSampleSizeInBits() / 8)
						* format.getFrameRate()).toString());
		}

		audioInputStream.skip(startByte);
		int readBytes = 0;
		// Each read asks for up to 1028 bytes.
		byte[] bytedata = new byte[1028];
		long readedByte = 0;
		// The loop ends at end of stream (read returns -1 and continue falls back to this test),
		// once playByte bytes are out, or when the stopper reports stopped.
		while (readBytes != -1) {
			if(stopper!=null){
				// Stopping closes the stream and returns normally, so the caller goes on with
				// whatever bytes were written so far.
				if(stopper.isStopped()){
					audioInputStream.close();
					return;
				}
			}
			readBytes =
				audioInputStream.read(bytedata, 0, bytedata.length);
			if (readBytes < 0)
				continue;
			// Trims the last chunk so that exactly playByte bytes are written in total. For
			// example, with playByte 3000, two full reads bring readedByte to 2056; a third read
			// of 1028 reaches 3084, so only min(944, 1028) = 944 bytes are written.
			if (readedByte + readBytes >= playByte) {
				output.write(
					bytedata,
					0,
					Math.min(
						(int) (playByte - readedByte),
						readBytes));
				break;
			}
			output.write(bytedata, 0, readBytes);
			readedByte += readBytes;
		}
		audioInputStream.close();
	}
	
	/**
	 * Same copy as the File overload, but it reads from a stream the caller supplies.
	 */
	private void insplit(
			long startmillisecond,
			long endmillisecond,
			InputStream input,
			OutputStream output)
			throws UnsupportedAudioFileException, IOException {

			AudioInputStream audioInputStream = AudioSystem.getAudioInputStream(input);

			AudioFormat format = audioInputStream.getFormat();

			long startByte = AudioUtils.countByteAt(format, startmillisecond);
			long endByte = AudioUtils.countByteAt(format, endmillisecond);
			long playByte = endByte - startByte;
			if (log.isTraceEnabled()) {
				log.trace(new StringBuffer("start:").append(startByte).toString());
				log.trace(new StringBuffer("end:").append(endByte).toString());
				log.trace(new StringBuffer("play:").append(playByte).toString());
				log.trace(
					new StringBuffer("bit:").append(
						format.getChannels()
							* format.getSampleSizeInBits()
							* format.getFrameRate()).toString());
			}

			audioInputStream.skip(startByte);
			int readBytes = 0;
			byte[] bytedata = new byte[1028];
			long readedByte = 0;
			while (readBytes != -1) {
				if(stopper!=null){
					if(stopper.isStopped()){
						audioInputStream.close();
						return;
					}
				}
				readBytes =
					audioInputStream.read(bytedata, 0, bytedata.length);
				if (readBytes < 0)
					continue;
				if (readedByte + readBytes >= playByte) {
					output.write(
						bytedata,
						0,
						Math.min(
							(int) (playByte - readedByte),
							readBytes));
					break;
				}
				output.write(bytedata, 0, readBytes);
				readedByte += readBytes;
			}
			audioInputStream.close();
		}
		
	/**
	 * Cuts one clip through a ByteArrayOutputStream, so the whole clip must fit in memory.
	 * UnsupportedAudioFileException is logged at fatal level and swallowed; IOException reaches
	 * the caller.
	 */
	private void splitFileBuffer(
		long startmillisecond,
		long endmillisecond,
		File inputFile,
		File outputFile)
		throws IOException {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();

		try {
			// Opening and closing the input right away makes a missing or unreadable file fail
			// with an IOException before any audio parsing.
			new FileInputStream(inputFile).close();
			insplit(startmillisecond, endmillisecond,inputFile, bout);
			bout.close();
			// The input is opened again only to read its AudioFormat, because insplit closes its
			// own stream.
			AudioInputStream audioInputStream =
				AudioSystem.getAudioInputStream(inputFile);

			AudioFormat audioFormat = audioInputStream.getFormat();
			audioInputStream.close();

			// The frame length is the byte count divided by the frame size: 40000 bytes of 16-bit
			// stereo (4-byte frames) gives 10000 frames.
			AudioInputStream clipInput =
				new AudioInputStream(
					new ByteArrayInputStream(bout.toByteArray()),
					audioFormat,
					bout.size() / audioFormat.getFrameSize());
			FileOutputStream output = new FileOutputStream(outputFile);

			int writtenBytes =
				AudioSystem.write(
					clipInput,
					AudioFileFormat.Type.WAVE,
					output);
			log.trace(new StringBuffer("write:").append(writtenBytes).toString());

			clipInput.close();
			output.close();
		} catch (UnsupportedAudioFileException e) {
			log.fatal("", e);
		}
	}

	/**
	 * Cuts one clip, choosing memory or temp-file staging by useBuffer.
	 */
	public void cut(
		File inputFile,
		long startmillisecond,
		long endmillisecond,

		File outputFile)
		throws IOException {
		if (log.isTraceEnabled()) {
			log.trace(
				new StringBuffer(String.valueOf(startmillisecond))
					.append(",")
					.append(endmillisecond)
					.append(",")
					.append(inputFile.getAbsolutePath())
					.append(",")
					.append(outputFile.getAbsolutePath()).toString());
		}
		if (useBuffer) {
			splitFileBuffer(
				startmillisecond,
				endmillisecond,
				inputFile,
				outputFile);
		} else {
			splitFileTmpFile(
				startmillisecond,
				endmillisecond,
				inputFile,
				outputFile);
		}
	}

	/**
	 * Cuts several clips from one input. The three arrays are read at the same index, so
	 * endmillisecond and outputFile must be at least as long as startmillisecond. The stopper is
	 * checked before each clip, and clips already written stay on disk.
	 */
	public void cut(
		File inputFile,
		long[] startmillisecond,
		long[] endmillisecond,
		File[] outputFile)
		throws IOException {
		for (int i = 0; i < startmillisecond.length; i++) {
			if(stopper!=null){
				if(stopper.isStopped()){
					return;
				}
			}
			if (log.isTraceEnabled()) {
				log.trace(
					new StringBuffer(String.valueOf(startmillisecond[i]))
						.append(",")
						.append(endmillisecond[i])
						.append(",")
						.append(inputFile.getAbsolutePath())
						.append(",")
						.append(outputFile[i].getAbsolutePath()).toString());
			}
			if (useBuffer) {
				splitFileBuffer(
					startmillisecond[i],
					endmillisecond[i],
					inputFile,
					outputFile[i]);
			} else {
				splitFileTmpFile(
					startmillisecond[i],
					endmillisecond[i],
					inputFile,
					outputFile[i]);
			}
		}
	}

	/**
	 * Same flow as splitFileBuffer, but the span bytes are staged in a temp file with prefix
	 * "wavsplitter" in the default temp directory.
	 */
	private void splitFileTmpFile(
		long startmillisecond,
		long endmillisecond,
		File inputFile,
		File outputFile)
		throws IOException {
		try {
			File tmpFile = File.createTempFile("wavsplitter", ".wav");
			log.trace(
				new StringBuffer("create tmp:").append(
					tmpFile.getAbsolutePath()).toString());
			FileOutputStream fout = new FileOutputStream(tmpFile);
			new FileInputStream(inputFile).close();
			insplit(startmillisecond, endmillisecond,inputFile, fout);
			fout.close();
			AudioInputStream audioInputStream =
				AudioSystem.getAudioInputStream(inputFile);

			AudioFormat audioFormat = audioInputStream.getFormat();
			audioInputStream.close();

			// The frame count comes from the temp file's size, which holds only raw span bytes
			// with no header.
			AudioInputStream clipInput =
				new AudioInputStream(
					new FileInputStream(tmpFile),
					audioFormat,
					tmpFile.length() / audioFormat.getFrameSize());
			FileOutputStream output = new FileOutputStream(outputFile);

			int writtenBytes =
				AudioSystem.write(
					clipInput,
					AudioFileFormat.Type.WAVE,
					output);

			log.trace(new StringBuffer("write:").append(writtenBytes).toString());

			clipInput.close();
			output.close();
			// The temp file is removed after the output is written; the delete result is only
			// traced.
			boolean result= tmpFile.delete();
			log.trace(new StringBuffer("delte tmp:").append(result).toString());
		} catch (UnsupportedAudioFileException e) {
			log.fatal("", e);
		}
	}

	/**
	 * @param stopper The stopper to set.
	 */
	public void setStopper(StopperOfAudioCutter stopper) {
		// Passing null turns stop checks off.
		this.stopper = stopper;
	}
}
