/*
 * Applies search outcomes to the search screen. SearchRequestTask and SearchResultAppendTask leave
 * data in the activity's pendingResults, totalCount and results fields, then send a code. Each
 * code here redraws the list, appends a page, or shows the no-data or no-connection view.
 * imageLoadTask is the list's adapter.
 */
package com.nd.android.softmgr.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

class SearchResultHandler extends Handler {
    final SoftMgrSearchActivity activity;
    
    SearchResultHandler(SoftMgrSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message, whatever its code, first hides the loading view and clears the loading
        // flag.
        activity.loadingView.setVisibility(View.GONE);
        activity.loading = false;
        switch(msg.what){
            case 10000:
                if(activity.imageLoadTask != null){
                    // No adapter exists before the first 10001, so icon redraws are skipped until
                    // then.
                    activity.imageLoadTask.notifyDataSetChanged();
                }
                break;
            case 10003:
                // 10003 appends a fetched page to the results already shown.
                activity.scrollLoadingView.setVisibility(View.GONE);
                if(activity.pendingResults != null){
                    if(activity.pendingResults.size() > 0){
                        activity.results.addAll(activity.pendingResults);
                        activity.currentCountView.setText(activity.getString(R.string.common_current_result) + activity.results.size());
                        // Relies on the adapter installed by an earlier 10001.
                        activity.imageLoadTask.notifyDataSetChanged();
                    }
                }
                break;
            case 10005:
                // 10005 is a later page that failed to load. The list stays as it was.
                activity.scrollNoDataView.setVisibility(View.VISIBLE);
                break;
            // 10001 is a fresh search. It replaces the results and installs a new adapter, or
            // shows the no-data view, saying there is nothing, when the page is empty or null;
            // after a failure (10004, sent before it) the view already shows and keeps its words.
            // Its Refresh searches the same word again.
            case 10001:
                if(activity.pendingResults == null || activity.pendingResults.size() == 0){
                    if(activity.noDataView.getVisibility() != View.VISIBLE){
                        activity.noDataView.setVisibility(View.VISIBLE);
                        ((TextView) activity.noDataView.findViewById(R.id.tv_nodata_error)).setText(R.string.common_no_data);
                    }
                    activity.noDataView.findViewById(R.id.btn_nodata_reflash).setOnClickListener(new SearchRetryClickListener(activity));
                }
                else{
                    activity.results.clear();
                    activity.results.addAll(activity.pendingResults);
                    // A new adapter over the refilled results list replaces the old one.
                    activity.imageLoadTask = new SearchListAdapter(activity,activity.appContext, activity.results);
                    activity.resultList.setAdapter(activity.imageLoadTask);
                }
                // The counts are updated in both branches. After an empty search the current count
                // still shows the size of the earlier results, since they are not cleared.
                activity.totalCountView.setText(activity.getString(R.string.common_search_result) + activity.totalCount);
                activity.currentCountView.setText(activity.getString(R.string.common_current_result) + activity.results.size());
                break;
            // A first-page network failure says No connection beside the retry button.
            case 10004:
                activity.noDataView.setVisibility(View.VISIBLE);
                TextView text = (TextView) activity.noDataView.findViewById(R.id.tv_nodata_error);
                Button retry = (Button) activity.noDataView.findViewById(R.id.btn_nodata_reflash);
                text.setText(R.string.common_no_connection);
                retry.setOnClickListener(new SearchRetryClickListener(activity));
                break;
        }
    }
}
