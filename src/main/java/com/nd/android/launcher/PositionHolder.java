/*
 * Holds a name together with a position and an index, both starting at -1.
 */
package com.nd.android.launcher;

class PositionHolder {
	public String name;
	public int position = -1;
	public int index = -1;
}
