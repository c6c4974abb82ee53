/*
 * Lays out the file list and its controls on a two-column grid: the multi-select list on the left
 * and a column of add and remove buttons on the right. A filter row spans both columns underneath.
 * Paths are added as given, with no check for duplicates, and getFiles returns them in list order.
 * The filter row's visibility decides whether getWildCards returns anything. Hiding the row also
 * excludes it from the grid, and the method then returns null.
 */
package org.fensafen.xucker.commons.swt.ui;

import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;
import org.fensafen.xucker.commons.util.WildCard;

/**
 * The list of chosen files and folders, in the order they were added, with buttons to add and
 * remove entries and an optional row of wildcard filters.
 */
public class FileListComposite extends Composite {

	private List fileList;

	private Composite filterComposite;

	private Text filterText;

	public FileListComposite(Composite parent, int style) {
		super(parent, style);
		setLayout(new GridLayout(2, false));

		fileList = new List(this, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		fileList.setLayoutData(new GridData(GridData.FILL_BOTH));

		Composite buttons = new Composite(this, SWT.NONE);
		buttons.setLayout(new FillLayout(SWT.VERTICAL));
		buttons.setLayoutData(new GridData(GridData.FILL_VERTICAL));
		Button addFileButton = new Button(buttons, SWT.NONE);
		addFileButton.setText("ファイルの追加");
		addFileButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				execAddFile();
			}
		});
		Button addFolderButton = new Button(buttons, SWT.NONE);
		addFolderButton.setText("フォルダーの追加");
		addFolderButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				execAddFolder();
			}
		});
		Button removeButton = new Button(buttons, SWT.NONE);
		removeButton.setText("削除");
		removeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Removes every selected entry in one call; with nothing selected the index array
				// is empty and the list is unchanged.
				fileList.remove(fileList.getSelectionIndices());
			}
		});

		//フィルター（;区切りのワイルドカード）
		filterComposite = new Composite(this, SWT.NONE);
		filterComposite.setLayout(new GridLayout(2, false));
		GridData filterData = new GridData(GridData.FILL_HORIZONTAL);
		// Spanning both grid columns puts the filter row on its own line below the list and the
		// buttons.
		filterData.horizontalSpan = 2;
		filterComposite.setLayoutData(filterData);
		Label filterLabel = new Label(filterComposite, SWT.NONE);
		filterLabel.setText("フィルター");
		filterText = new Text(filterComposite, SWT.BORDER);
		filterText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}

	public void execAddFile() {
		FileDialog dialog = new FileDialog(getShell(), SWT.OPEN | SWT.MULTI);
		// open returns null when the dialog is cancelled. getFileNames gives bare names, so each
		// one is joined to the dialog's folder to make an absolute path.
		if (dialog.open() != null) {
			String[] names = dialog.getFileNames();
			for (int i = 0; i < names.length; i++) {
				addFile(new File(dialog.getFilterPath(), names[i]).getAbsolutePath());
			}
		}
	}

	public void execAddFolder() {
		DirectoryDialog dialog = new DirectoryDialog(getShell());
		String path = dialog.open();
		if (path != null) {
			addFile(path);
		}
	}

	public void addFile(String path) {
		fileList.add(path);
	}

	public String[] getFiles() {
		return fileList.getItems();
	}

	public void setVisibleFilterExtensions(boolean visible) {
		filterComposite.setVisible(visible);
		((GridData) filterComposite.getLayoutData()).exclude = !visible;
		layout();
	}

	/**
	 * One WildCard per pattern in the filter field, or null when the filter row is hidden or
	 * empty.
	 */
	public WildCard[] getWildCards() {
		// A hidden row means no filtering, even if text remains in the field.
		if (!filterComposite.getVisible()) {
			return null;
		}
		Vector wildCards = new Vector();
		StringTokenizer tokenizer = new StringTokenizer(filterText.getText(), ";");
		while (tokenizer.hasMoreTokens()) {
			// Example: " *.txt; ;a?c " yields tokens " *.txt", " " and "a?c ". Trimming leaves
			// "*.txt", "" and "a?c", and the empty one is skipped.
			String pattern = tokenizer.nextToken().trim();
			if (pattern.length() > 0) {
				wildCards.add(new WildCard(pattern));
			}
		}
		// Null, not an empty array, when only blanks or semicolons were typed, so callers see the
		// same result as for a hidden row.
		if (wildCards.size() == 0) {
			return null;
		}
		return (WildCard[]) wildCards.toArray(new WildCard[wildCards.size()]);
	}
}
