/*
 * Holds one list row's label and package name, both null until the controller fills them.
 */
package com.nd.android.pandahome2.lockscreen;

public class LockAppItem {
	final LockListController owner;

	public LockAppItem(LockListController lockListController) {
		this.owner = lockListController;
		label = null;
		packageName = null;
	}

	public String label;
	public String packageName;
	
}
