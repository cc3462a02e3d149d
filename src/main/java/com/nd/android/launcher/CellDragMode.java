/*
 * Three drag states for a cell: none, move or grow.
 */
package com.nd.android.launcher;

enum CellDragMode {
	None, Move, Grow;
}
