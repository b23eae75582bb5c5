/*
 * Holds a float width and compares it by value, so it can serve as a set key or a list entry.
 */
package janus.tools.strokechooser;

class WidthItem {

	private float width;

	public WidthItem(float width) {
		this.width = width;
	}

	public float getWidth() {
		return width;
	}

	public boolean equals(Object o) {
		if(! (o instanceof WidthItem)) return false;
		WidthItem other = (WidthItem) o;
		// Float.compare counts NaN as equal to NaN and 0.0 as different from -0.0, matching the
		// floatToIntBits hash.
		return Float.compare(width, other.width) == 0;
	}

	public int hashCode() {
		return Float.floatToIntBits(width);
	}

	public String toString() {
		return Float.toString(width);
	}

}
