/*
 * Walks the chosen files and directories and counts each file's line separators: lone CR, lone LF
 * and CRLF pairs. It shows one table row per file, with an icon when the file uses exactly one
 * separator style. The class fills in the hooks of FileListStandard. beforeConstract loads the
 * icons and defines the columns, and beforeExecute takes a snapshot of the extension filter that
 * acceptFile later reads. execFile recurses into directories and builds a row per accepted file,
 * and parseValues turns that row's strings back into counts to pick the icon. If beforeExecute has
 * not run, wildcards stays null and every file is accepted.
 */
package org.fensafen.xucker.returncode;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;
import org.fensafen.xucker.commons.io.LineSeparatorCountInputStream;
import org.fensafen.xucker.commons.swt.series.ResultData;
import org.fensafen.xucker.commons.swt.series.fls.FileListStandard;
import org.fensafen.xucker.commons.util.WildCard;

public class ReturnCodeChecker extends FileListStandard {

	Image macImage;
	Image unixImage;
	Image winImage;
	Image unknownImage;
	/**
	 * Null means no filter, so acceptFile takes every file; it is refreshed from the canvas before
	 * each run.
	 */
	WildCard[] wildcards;
	
	
	/**
	 * Standalone launcher: builds the tool in a closable, minimisable, resizable shell and runs
	 * the SWT event loop until the shell is disposed.
	 */
	public static void main(String[] args)  {
		
		Display display = new Display();
		Shell shell = new Shell(display,SWT.CLOSE | SWT.MIN | SWT.RESIZE);
		new ReturnCodeChecker(shell);

		shell.open();
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) display.sleep();
        }
        display.dispose();
	}

	public ReturnCodeChecker(Shell shell) {
		super(shell);
	}

	protected void afterConstract() {
		fileListCanvas.setVisibleFilterExtensions(true);
	}

	/**
	 * The column order defined here is relied on elsewhere: execFile writes values by index into
	 * resultColumnText, and parseValues reads indexes 1 to 3 as the Win, Unix and Mac counts.
	 * resultColumnWidth pairs with the texts by position.
	 */
	protected void beforeConstract() {
		macImage = new Image(shell.getDisplay(),ReturnCodeChecker.class.getClassLoader().getResourceAsStream("org/fensafen/xucker/returncode/resource/mac.png"));
		unixImage = new Image(shell.getDisplay(),ReturnCodeChecker.class.getClassLoader().getResourceAsStream("org/fensafen/xucker/returncode/resource/unix.png"));
		winImage = new Image(shell.getDisplay(),ReturnCodeChecker.class.getClassLoader().getResourceAsStream("org/fensafen/xucker/returncode/resource/win.png"));
		unknownImage = new Image(shell.getDisplay(),ReturnCodeChecker.class.getClassLoader().getResourceAsStream("org/fensafen/xucker/returncode/resource/unknown.png"));
		
		ICON_RESOURCE = "org/fensafen/xucker/returncode/resource/icon.png";
		APP_NAME = "akJ ReturnCode Checker"; 
		EXEC_LABEL = "調べる";
		HOMEPAGE_URL = "http://www.product-site.example/product/returncode.html";
		version= 0.2;
		resultColumnText =new String[]{"名前","Win改行","Unix改行","Mac改行","byte数","ディレクトリー"};
		resultColumnWidth = new int[]{115,60,60,60,55,125};
	}

	protected void beforeExecute() {
		wildcards = fileListCanvas.getWildCards();
	}
	/**
	 * Matches only the file name, not its path, and accepts on the first wildcard that matches; an
	 * empty array rejects every file.
	 */
	private boolean acceptFile(File file) {
		if(wildcards == null) {
			return true;
		}
		for (int i = 0; i < wildcards.length; i++) {
			if(wildcards[i].match(file.getName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Anything that is not an accepted regular file takes the else branch. For a rejected plain
	 * file, list() returns null, so nothing further happens, while a directory is walked depth
	 * first.
	 */
	public void execFile(File file) {
		if(file.isFile() && acceptFile(file)) {
			LineSeparatorCountInputStream lscis = null;
			try {
				lscis = new LineSeparatorCountInputStream(new FileInputStream(file));
				BufferedInputStream bi = new BufferedInputStream(lscis,10*1024); 
				// The stream has to be read to the end, because LineSeparatorCountInputStream only
				// counts separators that pass through it.
				try {
					while(bi.read() != -1) {
					}
				} finally {
					bi.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				// the counts of a file that could not be read to the end are not reported
				return;
			} 
			// the file could not be opened
			if(lscis == null) {
				return;
			}
			
			// The three counts are disjoint: a CRLF pair raises only rn, so "a\r\nb" gives r=0,
			// n=0, rn=1.
			int r = lscis.getR();
			int rn = lscis.getRn();
			int n = lscis.getN();
			ResultData rd = new ResultData();
			rd.setValue(resultColumnText[0], file.getName());
			rd.setValue(resultColumnText[1], ""+rn);
			rd.setValue(resultColumnText[2], ""+n);
			rd.setValue(resultColumnText[3], ""+r);
			rd.setValue(resultColumnText[4], ""+file.length());
			rd.setValue(resultColumnText[5], file.getParent());
			this.addResult(rd);
			
		} else {
			String[] list = file.list();
			if(list != null) {
				for (int i = 0; i < list.length; i++) {
					execFile(new File(file,list[i]));
				}
			}
		}
	}
	/**
	 * Values arrive as the strings stored by execFile and are parsed back into numbers. An icon
	 * names a platform only when exactly one count is nonzero: win=3, unix=0, mac=0 gives the
	 * Windows icon. Mixed files such as win=2 with unix=1, and files with no separators at all,
	 * get the unknown icon.
	 */
	public void parseValues(TableItem tableItem, String[] values) {
		tableItem.setText(values);
		
		int win = Integer.parseInt(values[1]);
		int unix = Integer.parseInt(values[2]);
		int mac = Integer.parseInt(values[3]);
		
		if(mac == 0 && unix == 0 && win > 0) {
			tableItem.setImage(0,winImage);
		} else if(mac == 0 && unix > 0 && win == 0) {
			tableItem.setImage(unixImage);
		} else if(mac > 0 && unix == 0 && win == 0) {
			tableItem.setImage(macImage);
		} else {
			tableItem.setImage(unknownImage);
		}
	}
	/**
	 * This tool adds no options to the option group.
	 */
	protected void createOptionUI(Group optionUIGroup) {
	}
	
}
