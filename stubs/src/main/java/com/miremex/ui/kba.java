// Stand-in for the application's class that hides strings from a reader. It decodes nothing:
// it renders the longs it is given as hexadecimal, a stable, opaque name.
package com.miremex.ui;

public class kba {

	private final long[] values;

	public kba(long[] values) {
		this.values = values;
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder();
		for (long value : values) {
			text.append(String.format("%016x", value));
		}
		return text.toString();
	}
}
