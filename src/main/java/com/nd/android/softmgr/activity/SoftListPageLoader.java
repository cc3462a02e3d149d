/*
 * Fetches page pageIndex of currentUrl into pendingList, starts loading its items, and ends by
 * posting the given result code to the activity's handler. On a connection failure it first sends
 * 10003 for the first page, or 10004 for a later one.
 */
package com.nd.android.softmgr.activity;

import android.os.Message;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import com.nd.android.softmgr.downloadmgr.PageResult;

class SoftListPageLoader implements Runnable {
    final SoftMgrSoftListActivity activity;
    private final int resultCode;

    SoftListPageLoader(SoftMgrSoftListActivity _activity, int _code) {
        activity = _activity;
        resultCode = _code;
    }

    public void run() {
        try {
            // The page number is appended to currentUrl as is; a URL ending in "pi=" with
            // pageIndex 3 becomes "…pi=3".
            PageResult result = SoftMgrUtil.fetchSoftPage(activity.currentUrl + activity.pageIndex, activity.context);
            activity.pendingList = result.items;
            activity.pageLoading=result.atLastPage;
            if (activity.pendingList != null && activity.pendingList.size() > 0) {
                activity.loadSofts(result.items);
            }
            activity.pageIndex++;
            activity.hasMore = true;
        } catch (Exception e) {
            activity.hasMore = false;
            if (e instanceof MalformedURLException || e instanceof IOException || e instanceof SocketTimeoutException) {
                // pageIndex advances only on success, so a value of 1 marks the first page.
                if (activity.pageIndex == 1) {
                    activity.sendMessage(10003);
                } else {
                    activity.sendMessage(10004);
                }
            }
            else {
                e.printStackTrace();
            }
            // A null list makes the handler's result branch skip appending.
            activity.pendingList = null;
        }
        Message msg = new Message();
        msg.what = resultCode;
        activity.handler.sendMessage(msg);
    }

}
