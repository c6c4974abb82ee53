/*
 * Runs an external command once per input file, walking directories recursively, and collects a
 * ResultData for each file. execute checks that the command file exists, then passes each added
 * path through preExecute and doExecute. Those derive the output file, call callCommand and let
 * setResultValue fill in the result. Subclasses supply the command line through createArgs and can
 * read options stored with setValue. Results accumulate in resultVector across runs and are read
 * back with getResultData.
 */
package org.fensafen.xucker.commons.swt.series.wfs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.apache.commons.lang.ArrayUtils;
import org.fensafen.xucker.commons.swt.series.ResultData;

public abstract class WrapperExecuter {

	protected File output;

	//入力ファイルの一覧
	protected List fileList = new Vector();

	//コマンドファイルのファイルパス
	protected String commandPath = "";

	//入力させるファイルの拡張子
	protected String[] allowExtension;
	
	//出力ファイルの拡張子
	protected String outputExtension;

	protected List resultVector = new Vector();

	//デバッグモード
	protected boolean isDebug;

	//プリントモード
	protected boolean isPrint;

	//コマンドの実行をしない場合。
	protected boolean isShowOnly;

	public boolean isDebug() {
		return isDebug;
	}

	public void setDebug(boolean isDebug) {
		this.isDebug = isDebug;
	}

	public boolean isPrint() {
		return isPrint;
	}

	public void setPrint(boolean isPrint) {
		this.isPrint = isPrint;
	}

	public boolean isShowOnly() {
		return isShowOnly;
	}

	public void setShowOnly(boolean isShowOnly) {
		this.isShowOnly = isShowOnly;
	}

	//コマンドの値
	protected Hashtable valueHash = new Hashtable();

	protected String[] resultLabel;

	public void setValue(String name, String value) {
		valueHash.put(name, value);
	}

	public void setValue(String name, int value) {
		// The int is stored as its decimal text, so after setValue("n", 3), getValue("n") returns
		// "3".
		valueHash.put(name, value + "");
	}

	public String getValue(String name) {
		return (String) valueHash.get(name);
	}

	public String getCommandPath() {
		return commandPath;
	}

	public void setCommandPath(String commandPath) {
		this.commandPath = commandPath;
	}

	public void addFile(String path) {
		fileList.add(path);
	}

	//メイン処理
	public void execute() throws IOException {
		if (commandPath == null) {
			throw new IOException("command file not exsits :" + commandPath);
		}

		File f = new File(commandPath);
		if (!f.exists()) {
			throw new IOException("command file not exsits :" + commandPath);
		}

		// Paths are handled in the order they were added. A RuntimeException from one path stops
		// the remaining ones.
		String[] paths = (String[]) fileList.toArray(new String[fileList.size()]);
		for (int i = 0; i < paths.length; i++) {
			preExecute(new File(paths[i]));

		}
	}

	private void preExecute(File file) {
		String rootFolder;
		// The input's parent folder becomes the base for relative paths, so the input's own name
		// is kept under the output folder. For example, adding /in/docs with output /out maps
		// /in/docs/a/b.txt to /out/docs/a/b.txt before the extension is changed.
		if (output != null) {
			rootFolder = toEndsWithFileSeparator(file.getParent());
			doExecute(rootFolder, output, file);
		} else {
			doExecute(null, null, file);
		}

	}

	//ファイル区切り文字で終わるようにする
	private String toEndsWithFileSeparator(String parent) {
		if (!parent.endsWith(System.getProperty("file.separator"))) {
			return parent + System.getProperty("file.separator");
		} else {
			return parent;
		}
	}

	//ディレクトリは再帰的にたどり、ファイルにはコマンドを実行する
	protected void doExecute(String rootFolder, File outputDir, File file) {

		if (file.exists() == false)
			return;

		File outputFile = null;

		if (file.isDirectory()) {

			String[] list = file.list();
			if (list != null) {

				for (int i = 0; i < list.length; i++) {
					File tmp = new File(file, list[i]);

					// Subfolders are always entered, and only files found inside a folder are
					// filtered by extension. A file added directly is therefore run whatever its
					// extension.
					if (!tmp.isDirectory()) {
						if (isTargetExtensionFile(tmp) == false) {
							continue;
						}
					}

					doExecute(rootFolder, outputDir, tmp);
				}
			}
		} else {

			if (outputDir != null) {
				outputFile = toOutputFile(new File(outputDir, getRelativePath(file, rootFolder)));
			} else {
				// Without an output folder, the output sits next to the input with only its
				// extension changed. If outputExtension is also null, the output is the input file
				// itself.
				outputFile = toOutputFile(file);
			}
			callCommand(file, outputFile);
			ResultData result = new ResultData();
			setResultValue(result,rootFolder, outputDir, file, outputFile);
			// A result is built even when the command failed, and it is kept only if
			// setResultValue made it valid.
			if (result.isValid()) {
				resultVector.add(result);
			}
		}

	}

	public ResultData[] getResultData() {
		return (ResultData[]) resultVector.toArray(new ResultData[resultVector.size()]);
	}

	protected abstract void setResultValue(ResultData result, String rootFolder, File outputDir, File file,
			File outputFile);

	/**
	 * Returns the part of the absolute path after basePath. It throws if the path does not start
	 * with basePath, if basePath lacks a trailing separator, or if the path is a directory.
	 */
	protected String getRelativePath(File file, String basePath) {
		//ファイルパスとペースパスが異なる場合に例外を吐く。
		if (!file.getAbsolutePath().startsWith(basePath)) {
			throw new RuntimeException("not start basePath");
		}

		if (!basePath.endsWith(System.getProperty("file.separator"))) {
			throw new RuntimeException("basepath not ends with file separator");
		}

		if (file.isDirectory()) {
			throw new RuntimeException("file is must file");
		}

		return file.getAbsolutePath().substring(basePath.length());
	}

	/**
	 * Replaces the last extension, adding a leading dot if needed. With "pdf", a.b.txt becomes
	 * a.b.pdf. A name with no dot gets the extension added.
	 */
	public File toOutputFile(File file) {
		if (outputExtension == null) {
			return file;
		}

		String extension = outputExtension;
		if (!extension.startsWith(".")) {
			extension = "." + extension;
		}

		File resultFile = null;
		int index = file.getName().lastIndexOf(".");
		if (index != -1) {
			resultFile = new File(file.getParent(), file.getName().substring(0, index) + extension);
		} else {
			resultFile = new File(file.getParent(), file.getName() + extension);
		}
		return resultFile;

	}

	protected boolean isTargetExtensionFile(File tmp) {
		//対象が存在しな場合はどんなファイルでもあり。
		if (allowExtension == null) {
			return true;
		}

		for (int i = 0; i < allowExtension.length; i++) {
			// The name is lowercased but the allowed entries are not, so entries must be
			// lowercase. For example, "A.PDF" matches "pdf", but no name matches "PDF".
			if (tmp.getName().toLowerCase().endsWith(allowExtension[i])) {
				return true;
			}

		}

		return false;
	}

	protected void callCommand(File inputFile, File outputFile) {

		if (!outputFile.exists()) {
			outputFile.getParentFile().mkdirs();
		}

		String[] args = createArgs(inputFile, outputFile);
		try {

			if (isPrint) {
				printArgs(args);
			}

			// isPrint only echoes the arguments. With isShowOnly set, nothing is started, but
			// results are still recorded.
			if (!isShowOnly) {
				Process process = new ProcessBuilder(args).redirectError(ProcessBuilder.Redirect.DISCARD).start();
				// Output is read to the end before waitFor, so the process does not block on a
				// full pipe; it is shown only in debug mode. Errors from the command are discarded.
				String log = this.readAll(process.getInputStream());
				if (isDebug) {
					System.out.println("[log]");
					System.out.println(log);
				}
				process.waitFor();
				process.getInputStream().close();
				process.getOutputStream().close();
			}

		} catch (Exception e) {
			// Failures to start or wait for the command are printed and swallowed, so processing
			// continues with the next file.
			e.printStackTrace();
		}
	}

	protected abstract String[] createArgs(File inputFile, File outputFile);

	/**
	 * Reads single bytes until the end of the stream and turns each byte into one char, without
	 * charset decoding. A read error is printed and the text read so far is returned.
	 */
	public static String readAll(InputStream reader) {
		StringBuffer text = new StringBuffer();

		try {
			int c;
			while ((c = reader.read()) != -1) {
				text.append((char) c);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return text.toString();
	}

	protected boolean isTrueValue(String key) {

		if (valueHash.get(key) != null) {
			String value = (String) valueHash.get(key);
			// Only the exact text "true" counts. A missing key or any other text gives false.
			if (value.equals("true")) {
				return true;
			}
		}

		return false;
	}

	public File getOutput() {
		return output;
	}

	public void setOutput(File file) {
		this.output = file;
	}

	public void setResultLabel(String[] labels) {
		// ArrayUtils.clone copies the array and returns null for null, so the caller's array is
		// not stored.
		this.resultLabel = (String[]) ArrayUtils.clone(labels);
	}

	public String[] getAllowExtension() {
		return (String[]) ArrayUtils.clone(allowExtension);
	}

	public void setAllowExtension(String[] allowExtension) {
		this.allowExtension = (String[]) ArrayUtils.clone(allowExtension);
	}

	public String getOutputExtension() {
		return outputExtension;
	}

	public void setOutputExtension(String outputExtension) {
		this.outputExtension = outputExtension;
	}

	public String[] getResultLabel() {
		return (String[]) ArrayUtils.clone(this.resultLabel);
	}

	protected void printArgs(String[] args) {
		for (int i = 0; i < args.length; i++) {
			System.out.print(args[i] + " ");
		}
		System.out.println();
	}
}
