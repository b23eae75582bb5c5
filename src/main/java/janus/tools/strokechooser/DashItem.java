/*
 * Wraps an optional dash array as a list value; a null array prints as "Continuous", and two items
 * are equal when their arrays hold the same elements, compared with Arrays.equals.
 */
package janus.tools.strokechooser;

import java.util.Arrays;

class DashItem {
	
	private float dash[];
	
	public DashItem() {
		this(null);
	}

	public DashItem(float dash[]) {
		this.dash = dash;
	}

	public float[] getDash() {
		return dash;
	}
	
	public boolean equals(Object o) {
		if(! (o instanceof DashItem)) return false;
		DashItem other = (DashItem) o;
		return Arrays.equals(dash, other.dash);
	}
	
	/**
	 * The hash uses only the array length, so items that are equal always share a hash; for
	 * example, {4,2} gives 19 and null gives 17.
	 */
	public int hashCode() {
		if(dash == null) return 17;
		return 17 + dash.length;
	}
	
	public String toString() {
		if(dash == null) return "Continuous";
		StringBuffer sb = new StringBuffer();
		for(int i=0; i<dash.length; i++) {
			sb.append(i > 0 ? "," : "");
			sb.append(dash[i]);
		}
		return sb.toString();
	}
	
}
