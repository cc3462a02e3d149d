/*
 * Fetches one page of search results and leaves them on the activity for SearchResultHandler. The
 * page index and the URL-encoded keyword fill the {0} and {1} slots of the activity's search URL.
 * The total, the page items and the has-more flag are stored on the activity, and icons are loaded
 * for a non-empty page. The given message code is sent last, even after a failure.
 */
package com.nd.android.softmgr.activity;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;

import com.nd.android.softmgr.downloadmgr.PageResult;

class SearchRequestTask implements Runnable {
    final SoftMgrSearchActivity activity;
    
    private final int messageCode;
    
    SearchRequestTask(SoftMgrSearchActivity activity, int messageCode) {
        this.activity = activity;
        this.messageCode = messageCode;
    }

    @Override
    public void run() {
        try{
            String keyword = URLEncoder.encode(activity.keyword);
            String url = activity.searchUrl.replace("{0}", "" + activity.pageIndex)
                    .replace("{1}", keyword);
            PageResult result = SoftMgrUtil.fetchSoftPage(url, activity.appContext);
            activity.totalCount = result.totalCount;
            activity.pendingResults = result.items;
            activity.hasMore = !result.atLastPage;
            if(activity.pendingResults != null){
                if(activity.pendingResults.size() > 0){
                    activity.loadIcons(activity.pendingResults);
                }
            }
        }catch(Exception e){
            // Both branches send the same code. 10004 means the first page failed, and the handler
            // shows the no-connection view. 10005 means a later page failed, and the handler shows
            // the scroll no-data view.
            if (e instanceof MalformedURLException || e instanceof IOException
                    || e instanceof SocketTimeoutException) {
                if(activity.pageIndex == 1){
                    activity.sendMessage(10004);
                }
                else{
                    activity.sendMessage(10005);
                }
            } else {
                e.printStackTrace();
                activity.sendMessage(activity.pageIndex == 1 ? 10004 : 10005);
            }
            // Cleared so that the following message finds no page and adds nothing.
            activity.pendingResults = null;
        }
        // The handler treats 10001 as a fresh search and 10003 as an appended page.
        activity.sendMessage(messageCode);
    }
}
