package org.fensafen.xucker.commons.swt.series;

import java.util.Hashtable;

import org.eclipse.swt.graphics.Color;

/**
 * One result row; each value is kept under the label of its column.
 */
public class ResultData {

	/**
	 * setValue with a null label or value throws, as Hashtable refuses nulls; getValue gives null
	 * for an unset label.
	 */
	private Hashtable values = new Hashtable();

	//nullなら表の標準の色
	private Color color;

	private boolean valid;

	public void setValue(String label, String value) {
		values.put(label, value);
	}

	public String getValue(String label) {
		return (String) values.get(label);
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}
}
