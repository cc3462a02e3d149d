/*
 * Holds the label and package name of one receiver found by LockStatReceiver, plus a reference
 * back to that receiver.
 */
package com.nd.android.pandahome2.datacollection.receiver;

public class LockStatInfo {
	final LockStatReceiver receiver;
	
	public String label;
	public String packageName;
	
	public LockStatInfo(LockStatReceiver receiver) {
		this.receiver = receiver;
		label = null;
		packageName = null;
	}
}
