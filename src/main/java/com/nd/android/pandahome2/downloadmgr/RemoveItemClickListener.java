/*
 * Deletes one downloaded item after the user confirms. It removes the file, drops the item from
 * DownloadedActivity's list, posts 20001 to refresh the count, and cancels the item's
 * notification.
 */
package com.nd.android.pandahome2.downloadmgr;

import android.content.DialogInterface;

class RemoveItemClickListener implements DialogInterface.OnClickListener {
    final DownloadedActivity activity;
    private final DownloadItem item;

    RemoveItemClickListener(DownloadedActivity downloadedActivity, DownloadItem downloadItem) {
        activity = downloadedActivity;
        item = downloadItem;
    }

    /**
     * The button index is ignored. The item is removed from the list before 20001 is sent, so the
     * refreshed label already shows the new count.
     */
    public void onClick(DialogInterface dialog, int which) {
        
        activity.deleteFile(item);
        
        activity.items.remove(item);

        activity
                .sendMessage(20001);
        
        // The notification id is stored as a string. If it does not parse as an int,
        // NumberFormatException is thrown after the list has already changed.
        activity.notificationManager.cancel(Integer.parseInt(item
                .getNotificationId()));

    }
}
