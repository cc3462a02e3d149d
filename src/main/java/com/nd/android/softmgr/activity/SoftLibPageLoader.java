/*
 * Fetches one page of the library for the selected sort id. It sorts the items with the activity's
 * comparator, starts their icon loading and reports back with the result code it was built with. A
 * connection failure reports 10004 instead.
 */
package com.nd.android.softmgr.activity;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.Collections;

import com.nd.android.softmgr.downloadmgr.PageResult;
import com.nd.android.softmgr.util.FormatUtils;

class SoftLibPageLoader implements Runnable {
    final SoftMgrSoftLibActivity activity;
    private final int resultCode;

    SoftLibPageLoader(SoftMgrSoftLibActivity _activity, int _code) {
        activity = _activity;
        resultCode = _code;
    }

    public void run() {
        try {
            String url = "";
            if (FormatUtils.isChinese()) {
                // The template's {pi} takes the page number and {typeId} the sort id; for page 2
                // of sort 0, "{pi}" becomes "2" and "{typeId}" becomes "0".
                url = activity.softListUrl.replace("{pi}", "" + activity.pageNumber).replace("{typeId}", "" + activity.selectedSort);
            } else {
                url = activity.softListBackupUrl.replace("{pi}", "" + activity.pageNumber).replace("{typeId}", "" + activity.selectedSort);
            }
            PageResult result = SoftMgrUtil.fetchSoftPage(url, activity.appContext);
            activity.lastLoadTime = result.totalCount;
            activity.categories = result.items;
            if (activity.categories != null && activity.categories.size() > 0) {
                Collections.sort(activity.categories, activity.sortComparator);
                activity.loadIcons(activity.categories);
            }
            // Advanced only after a successful fetch, so a failed page is requested again next
            // time.
            activity.pageNumber++;
        } catch (Exception e) {
            if (e instanceof MalformedURLException || e instanceof IOException || e instanceof SocketTimeoutException) {
                activity.sendMessage(10004);
                // Returning here skips the result code, so only the handler's 10004 branch runs
                // and categories keeps its previous value.
                return;
            } else {
                e.printStackTrace();
            }
            activity.categories = null;
        }
        activity.sendMessage(resultCode);
    }

}
