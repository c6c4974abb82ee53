/*
 * Trims a time range from an audio file and writes it as WAVE or, when format is MP3, as MP3
 * produced by Mp3Encoder. Each split copies the span's raw bytes, located by millisecond-to-byte
 * conversion, into memory or a temp file, depending on useBuffer. It then wraps those bytes in an
 * AudioInputStream with the input's format and writes them in the chosen type. There is no stop
 * hook, and split throws nothing: every failure is logged and swallowed, so a caller only sees the
 * result through the output file. The constructor sets a process-wide system property that fixes
 * the encoding bitrate.
 */
package org.fensafen.xucker.commons.audio.splitter;

import gpl.Mp3Encoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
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
import org.tritonus.share.sampled.AudioFileTypes;
import org.tritonus.share.sampled.Encodings;

/**
 * Wave,MP3ファイルの分割
 * 
 * WAVE形式のAudioファイルをtrimしてくれます
 * MP3への変換機能も有しています
 * 変換時のビットレートは128kbpsで固定です
 */
public class WaveAudioMP3AbleSplitter implements AudioSplitter {
	/**
	 * Shared logger for all instances.
	 */
	public static Log log =
		LogFactory.getLog(WaveAudioMP3AbleSplitter.class);
	/**
	 * Default false, so split stages bytes in a temp file unless this is set.
	 */
	private boolean useBuffer;
	/**
	 * コンストラクタ
	 * 
	 * ビットレート128kbpsでエンコードすることを定義（同じエンコーダを使う他への影響を考えるとあまり美しくはないなぁ）
	 */
	public WaveAudioMP3AbleSplitter(){
		// System properties are JVM-wide, and this one is set again on every construction.
		System.setProperty("tritonus.lame.effective.bitrate", "128");
	}

	/**
	 * Values for format; any value other than MP3 produces WAVE output.
	 */
	public static final int WAVE = 0;
	public static final int MP3 = 1;

	/**
	 * @return  output format (WAVE or MP3)
	 * @uml.property  name="format"
	 */
	public int getFormat() {
		return format;
	}

	/**
	 * @param format  encoding format
	 * @uml.property  name="format"
	 */
	public void setFormat(int format) {
		this.format = format;
	}

	/**
	 * @uml.property  name="format"
	 */
	private int format = WAVE;

	 
	/**
	 * @uml.property  name="useBuffer"
	 */
	public boolean isUseBuffer(){
		return useBuffer;
	}
	
	/**
	 * @param useBuffer  Bufferを通すか
	 * @uml.property  name="useBuffer"
	 */
	public void setUseBuffer(boolean useBuffer){
		this.useBuffer=useBuffer;
	}

	/**
	 * Copies the span's audio bytes, with no header, into output. The last chunk is trimmed so
	 * that exactly endByte minus startByte bytes are written. For example, with 1500 to go and
	 * 1028-byte reads, the second chunk adds only min(472, 1028) = 472 bytes.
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
		byte[] bytedata = new byte[1028];
		long readedByte = 0;
		// Ends at end of stream (a -1 read falls back to this test through continue) or once the
		// span is complete.
		while (readBytes != -1) {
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
	 * Stream overload of the same copy; it reads from a stream the caller supplies.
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
	 * バッファを通しての処理
	 * @param startmillisecond
	 * @param endmillisecond
	 * @param inputFile
	 * @param outputFile
	 */
	private void splitFileBuffer(
		long startmillisecond,
		long endmillisecond,
		File inputFile,
		File outputFile) {
			// Holds the whole clip in memory before it is written.
			ByteArrayOutputStream bout = new ByteArrayOutputStream();

			try {
				// Opening and closing the input first makes an unopenable file fail with
				// FileNotFoundException, which is caught and logged below.
				new FileInputStream(inputFile).close();
				insplit(startmillisecond, endmillisecond,inputFile, bout);
				bout.close();
				// The input is reopened only to read its format, because insplit closed its
				// stream.
				AudioInputStream audioInputStream =
					AudioSystem.getAudioInputStream(inputFile);

				AudioFormat audioFormat = audioInputStream.getFormat();
				audioInputStream.close();

				// The frame length is bytes divided by frame size: 88200 bytes with 4-byte frames
				// gives 22050 frames.
				AudioInputStream clipInput =
					new AudioInputStream(
						new ByteArrayInputStream(bout.toByteArray()),
						audioFormat,
						bout.size() / audioFormat.getFrameSize());
				FileOutputStream output = new FileOutputStream(outputFile);

				// Starts at -1 so the trace line prints -1 if no write sets it.
				int writtenBytes = -1;
				// MP3 path: clipInput is converted by Mp3Encoder to the MPEG1L3 encoding and
				// written with the type that Tritonus AudioFileTypes returns for MP3. Both the
				// encoded stream and clipInput are closed afterwards.
				if (this.format == MP3) {
					AudioFileFormat.Type targetType =
						AudioFileTypes.getType("MP3", "mp3");
					// The variable is reused for the encoded stream, which is closed once written.
					audioInputStream =
						Mp3Encoder.getConvertedStream(
							clipInput,
							Encodings.getEncoding("MPEG1L3"));
					writtenBytes =
						AudioSystem.write(
							audioInputStream,
							targetType,
							output);
					audioInputStream.close();

				} else {
					writtenBytes =
						AudioSystem.write(
							clipInput,
							AudioFileFormat.Type.WAVE,
							output);
				}
				log.trace(new StringBuffer("write:").append(writtenBytes).toString());

				clipInput.close();
				output.close();
			} catch (FileNotFoundException e) {
				log.fatal("", e);
			} catch (UnsupportedAudioFileException e) {
				log.fatal("", e);
			} catch (IOException e) {
				log.fatal("", e);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * Trims one clip, choosing memory or temp-file staging by useBuffer; the output type follows
	 * format.
	 */
	public void split(
		long startmillisecond,
		long endmillisecond,
		File inputFile,
		File outputFile) {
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
	 * Same flow as splitFileBuffer, but the span bytes are staged in a temp file with prefix
	 * "wavsplitter" in the default temp directory, so long clips need not fit in the heap.
	 */
	private void splitFileTmpFile(
			long startmillisecond,
			long endmillisecond,
			File inputFile,
			File outputFile) {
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

					// The frame count comes from the temp file's length, which holds only raw span
					// bytes.
					AudioInputStream clipInput =
						new AudioInputStream(
							new FileInputStream(tmpFile),
							audioFormat,
							tmpFile.length() / audioFormat.getFrameSize());
					FileOutputStream output = new FileOutputStream(outputFile);

					int writtenBytes = -1;
					// Same MP3-or-WAVE choice as in splitFileBuffer.
					if (this.format == MP3) {
						AudioFileFormat.Type targetType =
							AudioFileTypes.getType("MP3", "mp3");
						audioInputStream =
							Mp3Encoder.getConvertedStream(
								clipInput,
								Encodings.getEncoding("MPEG1L3"));
						writtenBytes =
							AudioSystem.write(
								audioInputStream,
								targetType,
								output);
						audioInputStream.close();

					} else {
						writtenBytes =
							AudioSystem.write(
								clipInput,
								AudioFileFormat.Type.WAVE,
								output);
					}

					log.trace(new StringBuffer("write:").append(writtenBytes).toString());

					clipInput.close();
					output.close();
					// The temp file is deleted after the output is written; the result is only
					// traced.
					boolean result= tmpFile.delete();
					log.trace(new StringBuffer("delte tmp:").append(result).toString());
				} catch (FileNotFoundException e) {
					log.fatal("", e);
				} catch (UnsupportedAudioFileException e) {
					log.fatal("", e);
				} catch (IOException e) {
					log.fatal("", e);
				} catch (Exception e) {
					log.fatal("", e);
				}
			}

}
