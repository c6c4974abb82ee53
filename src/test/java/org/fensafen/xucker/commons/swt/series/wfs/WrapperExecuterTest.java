/*
 * Drives WrapperExecuter through its Copy subclass, which turns each input file into a command
 * line and fills one result row per file. The tests cover copying a folder tree into a mirrored
 * output folder with an extension filter and a new extension, a command path that does not exist,
 * a name without a dot, and a command whose output overflows a pipe. Each test works in its own
 * temporary folder, made in setUp and removed recursively in tearDown.
 */
package org.fensafen.xucker.commons.swt.series.wfs;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import junit.framework.TestCase;

import org.fensafen.xucker.commons.swt.series.ResultData;

/**
 * Copies a folder tree with /bin/cp, one call per file.
 */
public class WrapperExecuterTest extends TestCase {

	private File dir;

	private File input;

	private File output;

	protected void setUp() throws IOException {
		dir = Files.createTempDirectory("wrapper").toFile();
		input = new File(dir, "in");
		// mkdirs creates in as well, so the files below can be written into both folders.
		new File(input, "sub").mkdirs();
		Files.write(new File(input, "a.txt").toPath(), "a".getBytes());
		Files.write(new File(input, "sub/b.txt").toPath(), "b".getBytes());
		Files.write(new File(input, "sub/c.dat").toPath(), "c".getBytes());
		// out is left uncreated. The copy test expects the executer to build in/ and in/sub/ under
		// it, and the missing-command test expects it never to appear.
		output = new File(dir, "out");
	}

	protected void tearDown() {
		delete(dir);
	}

	public void test_copy_each_file() throws IOException {
		WrapperExecuter executer = new Copy();
		executer.setCommandPath("/bin/cp");
		executer.setOutput(output);
		executer.setOutputExtension("bak");
		// Only .txt files are copied, so c.dat gets no counterpart. The extension is replaced, so
		// a.txt becomes a.bak.
		executer.setAllowExtension(new String[] { ".txt" });
		executer.addFile(input.getAbsolutePath());
		executer.execute();

		assertEquals("a", new String(Files.readAllBytes(new File(output, "in/a.bak").toPath())));
		assertEquals("b", new String(Files.readAllBytes(new File(output, "in/sub/b.bak").toPath())));
		assertFalse(new File(output, "in/sub/c.bak").exists());
		// One row, b.txt: a.txt was copied but Copy marks it invalid, and c.dat was filtered out,
		// so only valid rows come back.
		ResultData[] results = executer.getResultData();
		assertEquals(1, results.length);
		assertEquals("b.txt", results[0].getValue("name"));
	}

	public void test_missing_command() {
		WrapperExecuter executer = new Copy();
		executer.setCommandPath(new File(dir, "no-such-command").getAbsolutePath());
		executer.setOutput(output);
		executer.addFile(input.getAbsolutePath());
		try {
			executer.execute();
			fail();
		} catch (IOException e) {
		}
		// The failed launch must surface as an IOException and leave no output folder.
		assertFalse(output.exists());
	}

	public void test_name_without_dot() throws IOException {
		File readme = new File(input, "README");
		Files.write(readme.toPath(), "r".getBytes());
		WrapperExecuter executer = new Copy();
		executer.setCommandPath("/bin/cp");
		// No output folder is set, and the copy is expected beside its input, with the extension
		// appended to the dotless name.
		executer.setOutputExtension("bak");
		executer.addFile(readme.getAbsolutePath());
		executer.execute();
		assertEquals("r", new String(Files.readAllBytes(new File(input, "README.bak").toPath())));
	}

	/**
	 * A command that writes more than a pipe holds, to its output and to its errors, still ends.
	 */
	public void test_long_output() throws Exception {
		final WrapperExecuter executer = new Copy() {
			protected String[] createArgs(File inputFile, File outputFile) {
				// sh -c binds $0 and $1 to the two paths that follow the script. Each seq writes
				// about 589 kB, far more than a pipe holds, so cp is reached only if both streams
				// are drained.
				return new String[] { commandPath, "-c", "seq 100000; seq 100000 >&2; cp \"$0\" \"$1\"",
						inputFile.getPath(), outputFile.getPath() };
			}
		};
		executer.setCommandPath("/bin/sh");
		executer.addFile(new File(input, "a.txt").getAbsolutePath());
		executer.setOutputExtension("bak");
		Thread run = new Thread() {
			public void run() {
				try {
					executer.execute();
				} catch (IOException e) {
				}
			}
		};
		// The daemon thread and the 60 s join let a hung execute end in a failed assertion rather
		// than a blocked run.
		run.setDaemon(true);
		run.start();
		run.join(60000);
		assertTrue(new File(input, "a.bak").exists());
	}

	/**
	 * Marks valid only the results of the sub folder.
	 */
	static class Copy extends WrapperExecuter {
		protected String[] createArgs(File inputFile, File outputFile) {
			return new String[] { commandPath, inputFile.getAbsolutePath(), outputFile.getAbsolutePath() };
		}

		protected void setResultValue(ResultData result, String rootFolder, File outputDir, File file,
				File outputFile) {
			result.setValue("name", file.getName());
			// Valid only when the file's direct parent folder is named sub.
			result.setValid(file.getParentFile().getName().equals("sub"));
		}
	}

	private static void delete(File file) {
		File[] files = file.listFiles();
		// listFiles returns null for a plain file, which ends the recursion.
		for (int i = 0; files != null && i < files.length; i++) {
			delete(files[i]);
		}
		file.delete();
	}
}
