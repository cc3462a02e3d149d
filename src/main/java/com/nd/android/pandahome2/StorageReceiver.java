/*
 * Updates the bar's storage indicator from low-storage and storage-ok broadcasts. It loads the
 * matching icon into the bar's spareDrawable, sets it above the storage label and refreshes the
 * label text.
 */
package com.nd.android.pandahome2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 存储接收器类.
 */
class StorageReceiver extends BroadcastReceiver {
  /** 主面板. */
  final PandaNotificationBar bar;

  StorageReceiver(PandaNotificationBar bar) {
    this.bar = bar;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent.getAction().equals(Intent.ACTION_DEVICE_STORAGE_LOW)) {
        bar.spareDrawable = bar.loadDrawable("stat_notify_disk_full");
        // Bounds must be set, because setCompoundDrawables uses the drawable's existing bounds and
        // does not size it.
        bar.spareDrawable.setBounds(0, 0, 36, 36);
    } else if (intent.getAction().equals(Intent.ACTION_DEVICE_STORAGE_OK)) {
        bar.spareDrawable = bar.loadDrawable("stat_notify_disk_ok");
        bar.spareDrawable.setBounds(0, 0, 36, 36);
    }
    // Runs for any received action; actions other than the two above reapply whatever
    // spareDrawable already holds.
    bar.storageFlag.setCompoundDrawables(null, bar.spareDrawable, null, null);
    bar.updateStorageText();
  }
}
