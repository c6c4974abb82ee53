/*
 * Builds a two-column, three-row table in a real shell, selects rows 0 and 2, copies them, and
 * reads the clipboard text back.
 */
package org.fensafen.xucker.commons.swt.ui;

import junit.framework.TestCase;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class CopyTableTest extends TestCase {

	public void test_copy_selected_rows() {
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		try {
			// HIDE_SELECTION is combined with the MULTI and FULL_SELECTION that CopyTable adds, so
			// two rows can be selected.
			CopyTable copyTable = new CopyTable(shell, SWT.HIDE_SELECTION);
			Table table = copyTable.getTable();
			new TableColumn(table, SWT.NONE);
			new TableColumn(table, SWT.NONE);
			for (int i = 0; i < 3; i++) {
				new TableItem(table, SWT.NONE).setText(new String[] { "a" + i, "b" + i });
			}
			table.setSelection(new int[] { 0, 2 });
			copyTable.execCopy();

			Clipboard clipboard = new Clipboard(display);
			String text = (String) clipboard.getContents(TextTransfer.getInstance());
			clipboard.dispose();
			String sep = System.getProperty("line.separator");
			// Row 1 is skipped. Each selected row becomes its cells joined by a tab, and every
			// line, the last included, ends with the platform separator.
			assertEquals("a0\tb0" + sep + "a2\tb2" + sep, text);
		} finally {
			shell.dispose();
		}
	}
}
