/*
 * Runs the file-list window as a standalone demo. When the button is pressed it prints the
 * absolute path of each listed file, and it offers one checkbox option.
 */
package org.fensafen.xucker.commons.swt.series.fls;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;

public class Sample extends FileListStandard {
	public Sample(Shell shell) {
		super(shell);
	}

	public static void main(String[] args) {
		// This is the standard SWT loop: events are dispatched until the shell is disposed, then
		// the display is released.
		Display display = new Display();

		Shell shell = new Shell(display, SWT.CLOSE | SWT.MIN);
		new Sample(shell);
		shell.open();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		display.dispose();
	}

	@Override
	protected void afterConstract() {
	}

	@Override
	protected void beforeConstract() {
		//実行結果の欄
		super.resultColumnText = new String[] { "状態", "ファイル名", "エラー内容", "ディレクトリー" };
		super.resultColumnWidth = new int[] { 50, 120, 120, 130 };

		HOMEPAGE_URL = "http://www.sample-site.example/product/";
		APP_NAME = "App";
		ICON_RESOURCE = "org/fensafen/xucker/commons/resource/icon.png";
		EXEC_LABEL = "exec";
	}

	@Override
	public void execFile(File file) {
		System.out.println(file.getAbsolutePath());
	}

	Button showNormalHtmlCheckButton;
	@Override
	protected void createOptionUI(Group optionGroup) {
		//オプションの構成
		// The base shell uses a GridLayout, so the group takes GridData; its own children are laid
		// out in a row.
		GridData data = new GridData();
		data.widthHint = 470;
		optionGroup.setLayoutData(data);
		optionGroup.setLayout(new RowLayout());

		// Adding this checkbox keeps the option group from being disposed by the base constructor.
		showNormalHtmlCheckButton = new Button(optionGroup, SWT.CHECK);
		showNormalHtmlCheckButton.setText("エラーでないHTMLも結果に表示する");
		RowData data2 = new RowData();
		data2.width = 200;
		showNormalHtmlCheckButton.setLayoutData(data2);
	}
}
