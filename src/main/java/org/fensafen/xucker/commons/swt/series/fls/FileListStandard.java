/*
 * Builds a reusable SWT window for tools that take a list of files, run an action on each one and
 * show one table row per result. The constructor lays out the shell from top to bottom: the file
 * list, an optional option group, an execute button and a result table. It calls the subclass hook
 * beforeConstract first and afterConstract last. The menu items, the button and the table all
 * report to widgetSelected, which picks a handler by comparing the event source with the stored
 * widgets.
 */
package org.fensafen.xucker.commons.swt.series.fls;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.fensafen.xucker.commons.swt.series.ResultData;
import org.fensafen.xucker.commons.swt.ui.CopyTable;
import org.fensafen.xucker.commons.swt.ui.FileListComposite;

public abstract class FileListStandard implements SelectionListener {

	protected FileListComposite fileListCanvas;

	protected Button execButton;

	protected Table resultTable;

	protected double version = 0.1d;

	protected Shell shell;

	protected String[] resultColumnText = new String[] { "label1", "label2" };

	protected int[] resultColumnWidth = new int[] { 100, 100 };

	protected CopyTable copyTable;

	protected String HOMEPAGE_URL = "http://www.sample-site.example/product/";

	protected String APP_NAME = "App";

	protected String ICON_RESOURCE = "org/fensafen/xucker/commons/resource/icon.png";

	protected String EXEC_LABEL = "exec";

	protected Menu menuBar;

	protected MenuItem cascademenu1;

	protected MenuItem file;

	protected MenuItem folder;

	protected MenuItem exit;

	protected MenuItem cascademenu6;

	protected MenuItem copy;

	protected MenuItem cascademenu3;

	protected MenuItem versionMenu;

	protected MenuItem homepage;

	protected Group optionGroup;

	//メインの処理
	public FileListStandard(Shell shell) {
		this.shell = shell;

		// This runs before anything is built, so a subclass can replace the column arrays, labels,
		// name and icon path used below. A subclass's own field initializers would run only after
		// this constructor returns, which is too late for these values.
		beforeConstract();

		menuBar = new Menu(shell, SWT.BAR);
		createMenu(shell, menuBar);
		shell.setMenuBar(menuBar);

		Image icon = new Image(shell.getDisplay(), this.getClass().getClassLoader().getResourceAsStream(ICON_RESOURCE));
		shell.setImage(icon);
		shell.setText(APP_NAME + " v" + version);
		shell.setBounds(0, 0, 500, 405);

		shell.setLayout(new GridLayout(1, false));

		//ファイルを追加したり削除したりする
		fileListCanvas = new FileListComposite(shell, SWT.NONE);
		fileListCanvas.setVisibleFilterExtensions(false);
		GridData fileListData = new GridData(GridData.FILL_HORIZONTAL);
		fileListData.heightHint = 120;
		fileListCanvas.setLayoutData(fileListData);

		//オプション周り
		optionGroup = new Group(shell, SWT.NONE);
		optionGroup.setText("オプション");
		createOptionUI(optionGroup);

		// If createOptionUI added no widgets, the empty group is disposed so it takes no space.
		// The optionGroup field still refers to the disposed widget afterwards.
		if (optionGroup.getChildren().length==0) {
			optionGroup.dispose();
		}

		//実行ボタン
		execButton = new Button(shell, SWT.NONE);
		execButton.setText(EXEC_LABEL);
		execButton.addSelectionListener(this);
		GridData execButtonData = new GridData(GridData.FILL_HORIZONTAL);
		execButtonData.heightHint = 60;
		execButton.setLayoutData(execButtonData);

		//結果の一覧
		copyTable = new CopyTable(shell, SWT.HIDE_SELECTION);
		resultTable = copyTable.getTable();
		resultTable.setHeaderVisible(true);
		resultTable.setLinesVisible(true);
		resultTable.addSelectionListener(this);
		GridData resultTableData = new GridData(GridData.FILL_BOTH);
		resultTableData.heightHint = 120;
		resultTable.setLayoutData(resultTableData);

		// The two arrays are paired by index, one column per entry. A mismatch stops construction
		// before any column is created.
		if (resultColumnText.length != resultColumnWidth.length) {
			throw new RuntimeException("column name and width differ");
		}

		for (int i = 0; i < resultColumnText.length; i++) {
			TableColumn resultColumn = new TableColumn(resultTable, SWT.NONE);
			resultColumn.setText(resultColumnText[i]);
			resultColumn.setWidth(resultColumnWidth[i]);
		}

		afterConstract();
	}

	protected abstract void createOptionUI(Group optionGroup);

	protected abstract void afterConstract();

	protected abstract void beforeConstract();

	//メニューの構築
	protected void createMenu(Shell shell, Menu menuBar) {

		// Each push item below registers this object as its listener, so its clicks come back
		// through widgetSelected.
		Menu cascademenu1_menu = new Menu(shell, SWT.DROP_DOWN);
		cascademenu1 = new MenuItem(menuBar, SWT.CASCADE);
		cascademenu1.setText("ファイル");
		cascademenu1.setMenu(cascademenu1_menu);

		file = new MenuItem(cascademenu1_menu, SWT.PUSH);
		file.setText("ファイルの追加");
		file.addSelectionListener(this);

		folder = new MenuItem(cascademenu1_menu, SWT.PUSH);
		folder.setText("フォルダーの追加");
		folder.addSelectionListener(this);
		
		new MenuItem(cascademenu1_menu, SWT.SEPARATOR);

		exit = new MenuItem(cascademenu1_menu, SWT.PUSH);
		exit.setText("終了");
		exit.addSelectionListener(this);

		Menu cascademenu6_menu = new Menu(menuBar);
		cascademenu6 = new MenuItem(menuBar, SWT.CASCADE);
		cascademenu6.setText("編集");
		cascademenu6.setMenu(cascademenu6_menu);

		copy = new MenuItem(cascademenu6_menu, SWT.PUSH);
		copy.setText("コピー");
		copy.addSelectionListener(this);

		Menu cascademenu3_menu = new Menu(shell, SWT.DROP_DOWN);
		cascademenu3 = new MenuItem(menuBar, SWT.CASCADE);
		cascademenu3.setText("ヘルプ");
		cascademenu3.setMenu(cascademenu3_menu);

		versionMenu = new MenuItem(cascademenu3_menu, SWT.PUSH);
		versionMenu.setText("バージョン");
		versionMenu.addSelectionListener(this);

		homepage = new MenuItem(cascademenu3_menu, SWT.PUSH);
		homepage.setText("ホームページ");
		homepage.addSelectionListener(this);
	}

	//メイン画面からのイベントを検知
	public void widgetSelected(SelectionEvent event) {
		// Handlers are chosen by identity against the widget fields. If a subclass replaces one of
		// those fields after construction, that widget's handler no longer runs. A source that
		// matches none of them is ignored here.
		Object target = event.getSource();
		if (target == null) {
			System.out.println("target==null");
		} else if (target == fileListCanvas) {
			do_filelist1();
		} else if (target == execButton) {
			do_executeButton();
		} else if (target == resultTable) {
			do_table1();
		} else if (target == file) {
			execAddFile();
		} else if (target == folder) {
			execAddFolder();
		} else if (target == exit) {
			execExit();
		} else if (target == copy) {
			execCopy();
		} else if (target == versionMenu) {
			execVersion();
		} else if (target == homepage) {
			execHomepage();
		}
		
		// This is called for every event, after any matching handler, so an override also sees
		// clicks on the built-in widgets.
		otherWidgetSelected(event);
	}

	protected void otherWidgetSelected(SelectionEvent event) {
		//オーバーライド用
	}


	public void do_filelist1() {
		System.out.println("filelist1");
	}

	public void do_executeButton() {
		// The table is cleared before the hooks run, so it shows only this run's results. The
		// button stays disabled while the loop runs on the UI thread.
		resultTable.removeAll();
		execButton.setEnabled(false);
		beforeExecute();
		String[] fileList = fileListCanvas.getFiles();
		// Files are passed in the order getFiles returns them. The button is re-enabled once this
		// loop and afterExecute return, whether or not work started by execFile has finished.
		for (int i = 0; i < fileList.length; i++) {
			execFile(new File(fileList[i]));
		}
		afterExecute();
		execButton.setEnabled(true);
	}

	protected void beforeExecute() {
	}

	protected void afterExecute() {
	}

	//非同期処理が可能ならスレッドを使う；addResultはsyncExecしてね。
	public abstract void execFile(File file);

	public void do_table1() {
	}

	public void execExit() {
		shell.close();
	}

	public void execAddFile() {
		fileListCanvas.execAddFile();
	}

	public void execAddFolder() {
		fileListCanvas.execAddFolder();
	}

	public void execCopy() {
		copyTable.execCopy();
	}

	public void addResult(final ResultData data) {
		// This creates an SWT TableItem, so it must run on the display thread.
		final TableItem item = new TableItem(resultTable, SWT.NONE);

		if (data.getColor() != null) {
			item.setForeground(data.getColor());
		}

		// Each column's header text is the key for its value. With columns {"状態","ファイル名"}, the row
		// becomes {data.getValue("状態"), data.getValue("ファイル名")}.
		String[] values = new String[resultColumnText.length];

		for (int i = 0; i < values.length; i++) {
			values[i] = data.getValue(resultColumnText[i]);
		}

		parseValues(item, values);
	}

	protected void parseValues(TableItem item, String[] values) {
		item.setText(values);
	}

	public void execHomepage() {
		// Hands the homepage address to the program associated with the html extension. If no such
		// program is found, nothing happens.
		Program program = Program.findProgram("html");
		if (program != null) {
			program.execute(HOMEPAGE_URL);
		}
	}

	public void execVersion() {
		MessageBox box = new MessageBox(shell, SWT.OK | SWT.ICON_INFORMATION);
		box.setMessage(APP_NAME + " v" + version + "\r\n\r\n" + "License CPL or Apache2.0\r\n (c)タロウ  2004\r\n"
				+ HOMEPAGE_URL);
		box.open();
	}

	public void widgetDefaultSelected(SelectionEvent event) {
	}

	public FileListComposite getFileListCanvas() {
		return fileListCanvas;
	}

	public void setFileListCanvas(FileListComposite fileListCanvas) {
		this.fileListCanvas = fileListCanvas;
	}

}
