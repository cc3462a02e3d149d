/*
 * Runnable that asks the cleaner for an amount and, only when it is negative, toasts its magnitude
 * in megabytes.
 */
package com.nd.android.pandahome2.widget.memoryclean;

import android.widget.Toast;

class MemoryCleanToastTask implements Runnable {

	final MemoryClean1x1 cleaner;

	MemoryCleanToastTask(MemoryClean1x1 memoryClean) {
		cleaner = memoryClean;
	}

	public void run() {
		int i = cleaner.processAmountAndproportion(true, true);
		// For example, -120 shows releasedMessage followed by "120M".
		if (i < 0) {
			Toast toast = Toast.makeText(cleaner.context, (new StringBuilder())
					.append(cleaner.releasedMessage).append(-i).append("M")
					.toString(), 0);
			toast.show();
		}
	}
}
