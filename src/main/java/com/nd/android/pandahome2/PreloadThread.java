/*
 * Background thread that requests ThemeDrawables menu icons 0 to 5 and discards them, warming them
 * before use.
 */
package com.nd.android.pandahome2;

import com.nd.android.pandahome2.theme.ThemeDrawables;

public class PreloadThread extends Thread {
	@Override
	public void run() {
		for (int i = 0; i < 6; i++) {
			ThemeDrawables.getMenuIcon(i);
		}
	}
}
