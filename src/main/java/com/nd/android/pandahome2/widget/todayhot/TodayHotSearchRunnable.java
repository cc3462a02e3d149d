/*
 * Fetches and parses search results for the URL, retrying for up to 10 seconds, then builds the
 * grid adapter and signals the handler. The whole loop holds the activity's monitor, so two
 * searches run one after the other instead of overlapping.
 */
package com.nd.android.pandahome2.widget.todayhot;

import com.nd.android.util.AppUtil;

import java.util.ArrayList;

class TodayHotSearchRunnable implements Runnable {
    
    final TodayHotSearchActivity activity;
    private final String url;

    TodayHotSearchRunnable(TodayHotSearchActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }
    
    @Override
    public void run() {
        activity.uiHandler.sendEmptyMessage(1);
        long loadStart = System.currentTimeMillis();
        long loadEnd = loadStart;

        synchronized (activity) {
        while (true) {
            loadEnd = System.currentTimeMillis();
            String content = AppUtil.fetchUrlContentDefault(url);
            activity.results = TodayHotView4x3.parserPopularTodayList(content);
            // A response that is not null but parses to nothing counts as an empty result, which
            // ends the loop with zero items.
            if (activity.results == null && content != null) {
                activity.results = new ArrayList(); // the server answered: nothing matches
            }
            if (activity.results != null) {
                activity.pageIndex = activity.results.size();
                // Icons are downloaded before the adapter is built and before 0 is sent.
                ComponentGridAdapter.downloadIcons(activity.results); // off the UI thread
                activity.adapter = new ComponentGridAdapter(activity.results, activity);
                break;
            }

            // give up after 10 seconds of retries
            if (loadEnd - loadStart > 10000L) {
                // On timeout, pageIndex is reset to 0 and -1 reports that there is no network.
                activity.pageIndex = 0;
                activity.uiHandler.sendEmptyMessage(-1);
                return;
            }
        }
        activity.uiHandler.sendEmptyMessage(0);
        }
    }
}
