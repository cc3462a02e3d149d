/*
 * Applies results from DownloadingActivity's background tasks on the UI thread. Each message hides
 * the loading view. Code 20000 redraws the list after an icon batch. Code 20001 redraws it, sets
 * the title to the on-downloading text with a count in parentheses, shows the empty view when
 * there are no items, and clears the activity's refreshing flag.
 */
package com.nd.android.pandahome2.downloadmgr;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

class DownloadingHandler extends Handler {
    final DownloadingActivity activity;
    
    DownloadingHandler(DownloadingActivity downloadingActivity) {
        activity = downloadingActivity;
    }

    public void handleMessage(Message msg) {
        activity.loadingView.setVisibility(View.GONE);
        switch (msg.what) {
        case 20000:
            activity.downloadingAdapter.notifyDataSetChanged();
            break;
        // Sent by DownloadingListLoaderTask after it finishes, by DownloadingItemRemovedReceiver
        // after a removal, and by the service connection on disconnect.
        case 20001:
            // A non-empty list sets the title to title plus "(n)", as "(3)". Otherwise the title
            // reads "(0)" and the empty view shows its text without drawables.
            activity.downloadingAdapter.notifyDataSetChanged();
            // Unlike the empty branch, the non-empty branch does not change the empty view's
            // visibility.
            if (activity.downloadingItems != null && activity.downloadingItems.size() > 0) {
                String tilteOnDownloading = activity
                        .getString(R.string.common_on_downloading);
                StringBuffer buf = new StringBuffer();
                buf.append(tilteOnDownloading).append("(").append(
                        activity.downloadingItems.size()).append(")");
                activity.titleView.setText(buf.toString());
            } else {
                activity.titleView.setText(activity.getString(R.string.common_on_downloading) + "(0)");
                ((TextView) activity.emptyView
                        .findViewById(R.id.tv_nodata_main))
                        .setText(activity
                                .getText(R.string.common_no_downloading));
                ((TextView) activity.emptyView
                        .findViewById(R.id.tv_nodata_main))
                        .setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                                null);
                activity.emptyView.setVisibility(View.VISIBLE);
            }
            // Cleared only on code 20001, so the refreshing flag stays set until a full list
            // update has been applied.
            activity.refreshing = false;
            break;
        default:
            break;
        }
    }
    
}
