package org.fensafen.xucker.commons.swt.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * A table made directly in the parent, whose selected rows can be copied to the clipboard as
 * text.
 */
public class CopyTable {

	private Table table;

	public CopyTable(Composite parent, int style) {
		// MULTI and FULL_SELECTION are always added, so several whole rows can be selected and
		// copied.
		table = new Table(parent, style | SWT.MULTI | SWT.FULL_SELECTION);
	}

	public Table getTable() {
		return table;
	}

	/**
	 * Cells are separated by tabs, one line per selected row.
	 */
	public void execCopy() {
		TableItem[] items = table.getSelection();
		if (items.length == 0) {
			return;
		}
		// A table with no columns still shows one, read as column 0.
		int columns = Math.max(1, table.getColumnCount());
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < items.length; i++) {
			for (int j = 0; j < columns; j++) {
				if (j > 0) {
					text.append("\t");
				}
				text.append(items[i].getText(j));
			}
			// Every row ends with the platform separator, the last one included.
			text.append(System.getProperty("line.separator"));
		}
		Clipboard clipboard = new Clipboard(table.getDisplay());
		clipboard.setContents(new Object[] { text.toString() }, new Transfer[] { TextTransfer.getInstance() });
		clipboard.dispose();
	}
}
