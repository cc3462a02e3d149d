/*
 * Updates the downloaded-items screen on the UI thread in response to messages from
 * DownloadedActivity's loader tasks. Every message first hides the loading view. Code 20000 only
 * redraws the list, which is how icon batches appear. Code 20001 also decides between a count
 * label and the empty view. Other codes just leave the loading view hidden.
 */
package com.nd.android.pandahome2.downloadmgr;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

class DownloadedHandler extends Handler {
    
        final DownloadedActivity activity;
        
        DownloadedHandler(DownloadedActivity downloadedActivity) {
            activity = downloadedActivity;
        }

        public void handleMessage(Message msg) {
            activity.loadingView.setVisibility(View.GONE);
            // The loading view is hidden before the switch, so even an unknown code removes it.
            switch (msg.what) {
            case 20000:
                activity.adapter.notifyDataSetChanged();
                break;
            case 20001:
                // A null list counts as empty. For 3 items the label reads the has-downloaded text
                // followed by ":3", and the empty view is hidden.
                if (activity.items != null && activity.items.size() > 0) {
                    activity.adapter.notifyDataSetChanged();
                    activity.emptyView.setVisibility(View.GONE);
                    String tilteOnDownloading = activity
                            .getString(R.string.common_has_download);
                    StringBuffer buf = new StringBuffer();
                    buf.append(tilteOnDownloading).append(":").append(
                            activity.items.size());
                    activity.downloadingLabel.setText(buf.toString());
                } else {
                    // In the empty case the adapter is not notified. The empty view text is
                    // replaced and its compound drawables are cleared on all four sides.
                    TextView textView = ((TextView) activity.emptyView
                            .findViewById(R.id.tv_nodata_main));
                    textView.setText(activity
                            .getText(R.string.common_no_downloaded_data));
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                            null);
                    activity.emptyView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
            }
        }

}
