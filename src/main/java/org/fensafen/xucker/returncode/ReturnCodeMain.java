/*
 * Builds a small window centred on the primary monitor, containing a tab folder with a "判定"
 * (judge) tab and a "変換" (convert) tab. Only the judge tab gets a control, a single push button.
 */
package org.fensafen.xucker.returncode;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public class ReturnCodeMain {

	// シェルの大きさ
	private int width = 200;
	/**
	 * Used for centring: on a 1920x1080 monitor the shell is placed at x=(1920-200)/2=860,
	 * y=(1080-200)/2=440.
	 */
	private int height = 200;

	/**
	 * メインメソッド
	 */
	public static void main(String[] args) {

		Display display = new Display();
		Shell shell = new Shell(display);
		new ReturnCodeMain(shell);

		shell.open();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		display.dispose();
	}

	/**
	 * コンストラクタ
	 */
	public ReturnCodeMain(Shell shell) {

		// メインディスプレイの大きさの情報
		Rectangle monitor = Display.getDefault().getPrimaryMonitor().getBounds();

		// タブフォルダーの作成
		TabFolder tabFolder = new TabFolder(shell, SWT.NONE);

		// シェルの属性の指定
		shell.setBounds((monitor.width - width) / 2, (monitor.height - height)
				/ 2, width, height);
		shell.setText("akJ 改行コード判定・変換器");

		// FillLayout lets the tab folder, the shell's only child, take the whole client area.
		shell.setLayout(new FillLayout(SWT.VERTICAL));

		// 各タブの作成
		TabItem judgeTab = new TabItem(tabFolder,SWT.NONE); // 判定タブ
		TabItem convertTab = new TabItem(tabFolder,SWT.NONE); // 変換タブ
		
		// 変換タブの属性指定
		convertTab.setText("変換");
		convertTab.setToolTipText("ファイルの改行コードを変換します");
		
		// 判定タブの属性指定
		judgeTab.setText("判定");
		judgeTab.setToolTipText("単独のファイルを判定します。");
		
		{
			// 判定タブの中身の指定
			Button dropFile = new Button(tabFolder,SWT.NONE);
			dropFile.setText("button");
			// The convert tab is given no control, so selecting it shows an empty page.
			judgeTab.setControl(dropFile);
			
			
			
		}
		
		
	}
	


}
