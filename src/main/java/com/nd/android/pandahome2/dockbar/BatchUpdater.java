/*
 * Collects items through addItem under a lock and, when run, adds them all to the adapter and then
 * notifies it once. On the first run with replaceFirst set, the adapter is cleared before the
 * batch is added; later runs only append. addItem returns true once four or more items are
 * waiting.
 */
package com.nd.android.pandahome2.dockbar;

import com.nd.android.launcher.ItemInfo;

import java.util.ArrayList;

/**
 * Adds queued items to the adapter in batches, clearing it first on the first run if asked to.
 */
@SuppressWarnings({ "unchecked" }) 
class BatchUpdater implements Runnable {
    private final DockBarAdapter adapter;
    private final ArrayList pending;
    private boolean replaceFirst = true;

    BatchUpdater(DockBarAdapter adapter, boolean replaceFirst) {
        this.replaceFirst = replaceFirst;
    	this.adapter = adapter;
        this.pending = new ArrayList(4);
    }

    boolean addItem(ItemInfo item) {
        synchronized (pending) {
            pending.add(item);
            return pending.size() >= 4;
        }
    }

    public void run() {
    	DockBarAdapter adapter = this.adapter;
    	if (adapter != null) {
    		if (replaceFirst)
    		{
    			adapter.setNotifyOnChange(false);
    			adapter.clear();
    			replaceFirst = false;
    		}

    		final ArrayList pending = this.pending;
    		// Adding the items and clearing the list happen under the same lock as addItem. An
    		// item queued concurrently therefore lands in this batch or the next one, and is not
    		// dropped.
    		synchronized (pending) {
    		final int count = pending.size();
    		for (int i = 0; i < count; i++) {
    			adapter.setNotifyOnChange(false);
    			adapter.add((ItemInfo) pending.get(i));
    		}

    		pending.clear();
    		}
    		adapter.notifyDataSetChanged();
    	}
    }
}
