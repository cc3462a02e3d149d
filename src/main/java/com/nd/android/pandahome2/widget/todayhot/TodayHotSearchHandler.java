/*
 * Updates the search screen from TodayHotSearchRunnable's messages. 1 shows the progress bar and
 * the searching text, 0 shows the results, and -1 shows the no-network text.
 */
package com.nd.android.pandahome2.widget.todayhot;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nd.android.pandahomepro.R;

class TodayHotSearchHandler extends Handler {
    
    final TodayHotSearchActivity activity;
    
    TodayHotSearchHandler(TodayHotSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                activity.progressBar.setVisibility(View.GONE);
                // The runnable builds the adapter before it sends 0.
                activity.resultGrid.setAdapter(activity.adapter);
                // In the title, {1} is the keyword and {2} is pageIndex, which the runnable sets
                // to the result count. For example, the keyword "clock" with 3 results fills the
                // two placeholders with "clock" and "3".
                String resultTitle = activity.searchResultTitle.replace("{1}", activity.keyword).replace("{2}",
                        Integer.toString(activity.pageIndex));
                activity.resultText.setText(resultTitle);
                break;
            case 1:
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.resultText.setText(R.string.todayhot_searching);
                break;
            case -1:
                activity.progressBar.setVisibility(View.GONE);
                activity.resultText.setText(R.string.panda_wallpaper_no_net);
                break;
            default:
                break;
        }
    }
}
