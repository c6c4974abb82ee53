package org.fensafen.xucker.commons.swt.series.fls;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import junit.framework.TestCase;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class SampleTest extends TestCase {

	/**
	 * The option group sits in the shell's GridLayout, so opening lays it out without a
	 * ClassCastException and its check box shows; exec prints each entry's path.
	 */
	public void test_opens_and_prints_each_path() {
		Shell shell = new Shell(Display.getDefault());
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			Sample sample = new Sample(shell);
			shell.open();
			// Forces a layout, which is where a wrong layout data type on the group would fail.
			shell.layout(true, true);
			assertFalse(sample.optionGroup.isDisposed());
			assertTrue(sample.showNormalHtmlCheckButton.isVisible());
			assertTrue(sample.showNormalHtmlCheckButton.getSize().x > 0);

			sample.getFileListCanvas().addFile("/tmp/b.txt");
			sample.getFileListCanvas().addFile("/tmp/a");
			// Output is captured only around exec, and System.out is restored in finally even on
			// failure.
			System.setOut(new PrintStream(printed, true));
			sample.do_executeButton();
		} finally {
			System.setOut(out);
			shell.dispose();
		}
		String sep = System.getProperty("line.separator");
		// Paths are printed in the order added, not sorted.
		assertEquals("/tmp/b.txt" + sep + "/tmp/a" + sep, printed.toString());
	}
}
