/*
 * Writes files with CRLF, LF, lone CR and mixed separators into a temporary folder with one sub
 * folder, then checks each table row. A row holds the name, the count of each kind, the byte size,
 * the folder and the image. The filter field limits which files are checked, and once it is
 * emptied skip.dat is checked too. A second test opens the main window and checks its two tabs.
 */
package org.fensafen.xucker.returncode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import junit.framework.TestCase;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * Runs the checker's own window under a display: a folder goes into the list, a filter is typed
 * and the exec button is pressed.
 */
public class ReturnCodeCheckerTest extends TestCase {

	private Shell shell;

	private File dir;

	protected void setUp() throws IOException {
		shell = new Shell(Display.getDefault());
		dir = Files.createTempDirectory("returncode").toFile();
		write("win.txt", "a\r\nb\r\n");
		write("unix.txt", "a\nb\nc\n");
		// One of each kind: a CRLF, an LF, and a final lone CR that can only be settled at end of
		// input.
		write("mix.txt", "a\r\nb\nc\r");
		write("skip.dat", "x\n");
		new File(dir, "sub").mkdir();
		// mac.txt is found only if the added folder is searched into its sub folders, and its row
		// must name the sub folder.
		write("sub/mac.txt", "a\rb\r");
	}

	protected void tearDown() {
		shell.dispose();
		// mac.txt is deleted first so the emptied sub folder can be removed by the loop below.
		new File(dir, "sub/mac.txt").delete();
		File[] files = dir.listFiles();
		for (int i = 0; i < files.length; i++) {
			files[i].delete();
		}
		dir.delete();
	}

	public void test_execute() throws IOException {
		ReturnCodeChecker checker = new ReturnCodeChecker(shell);
		Table table = (Table) find(shell, Table.class);
		checker.do_executeButton();
		// With nothing in the list, exec adds no rows.
		assertEquals(0, table.getItemCount());

		checker.getFileListCanvas().addFile(dir.getAbsolutePath());
		Text filter = (Text) find(shell, Text.class);
		filter.setText("*.txt");
		checker.do_executeButton();
		// Four .txt files, one of them in sub; skip.dat is filtered out.
		assertEquals(4, table.getItemCount());
		// Columns 1 to 4 are the CRLF, LF and CR counts and the size: "a\r\nb\r\n" has two CRLFs
		// in 6 bytes.
		assertRow(table, "win.txt", "2", "0", "0", "6", dir, checker.winImage);
		assertRow(table, "unix.txt", "0", "3", "0", "6", dir, checker.unixImage);
		assertRow(table, "mac.txt", "0", "0", "2", "4", new File(dir, "sub"), checker.macImage);
		// mix.txt has all three kinds, so it gets the unknown image; its 7 bytes are a, CR, LF, b,
		// LF, c, CR.
		assertRow(table, "mix.txt", "1", "1", "1", "7", dir, checker.unknownImage);

		filter.setText("");
		checker.do_executeButton();
		// Five rows, not nine, so each run replaces the table's earlier rows. skip.dat's "x\n" is
		// one LF in 2 bytes.
		assertEquals(5, table.getItemCount());
		assertRow(table, "skip.dat", "0", "1", "0", "2", dir, checker.unixImage);
		// every checked file is closed again
		File[] fds = new File("/proc/self/fd").listFiles();
		for (int i = 0; i < fds.length; i++) {
			// Any descriptor resolving into dir would mean a checked file was left open.
			assertFalse(fds[i].getCanonicalPath().startsWith(dir.getCanonicalPath()));
		}
	}

	public void test_main_opens_with_two_tabs() {
		new ReturnCodeMain(shell);
		shell.open();
		TabFolder tabFolder = (TabFolder) find(shell, TabFolder.class);
		assertEquals(2, tabFolder.getItemCount());
		assertEquals("判定", tabFolder.getItem(0).getText());
		assertEquals("変換", tabFolder.getItem(1).getText());
		assertNotNull(tabFolder.getItem(0).getControl());
	}

	private void assertRow(Table table, String name, String win, String unix, String mac, String bytes,
			File folder, Image image) {
		TableItem[] items = table.getItems();
		for (int i = 0; i < items.length; i++) {
			if (items[i].getText(0).equals(name)) {
				assertEquals(win, items[i].getText(1));
				assertEquals(unix, items[i].getText(2));
				assertEquals(mac, items[i].getText(3));
				assertEquals(bytes, items[i].getText(4));
				assertEquals(folder.getAbsolutePath(), items[i].getText(5));
				// assertSame: the row must carry the checker's own Image object, not just an equal
				// one.
				assertSame(image, items[i].getImage());
				return;
			}
		}
		fail("no row for " + name);
	}

	private void write(String name, String text) throws IOException {
		FileOutputStream out = new FileOutputStream(new File(dir, name));
		out.write(text.getBytes());
		out.close();
	}

	private static Control find(Composite parent, Class type) {
		Control[] children = parent.getChildren();
		for (int i = 0; i < children.length; i++) {
			// Depth first, checking a child before its descendants, so the first Table or Text in
			// child order is returned; null if none exists.
			if (type.isInstance(children[i])) {
				return children[i];
			}
			if (children[i] instanceof Composite) {
				Control found = find((Composite) children[i], type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
