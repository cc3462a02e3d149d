/*
 * Background job that fetches the next page of the required-software list and reports to the
 * activity's UI handler. It picks the primary or backup base URL by locale and appends the page
 * index. It then stores the total and the sorted items on the activity, starts icon loading and
 * advances the page. On success and on failure alike, it ends by sending the message code given at
 * construction.
 */
package com.nd.android.softmgr.activity;

import android.os.Message;

import com.nd.android.softmgr.downloadmgr.PageResult;
import com.nd.android.softmgr.util.FormatUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.Collections;

class ReqSoftFetchRunnable implements Runnable {

	private final int messageWhat;
	final SoftMgrReqSoftActivity activity;
	
	ReqSoftFetchRunnable(final SoftMgrReqSoftActivity activity,final int messageWhat) {
		this.activity = activity;
		this.messageWhat = messageWhat;
	}
	
	@Override
	public void run() {
		try {
			PageResult pageResult;
			String url;
			if(FormatUtils.isChinese())
				url = activity.primaryUrl + activity.pageIndex;
			else
				url = activity.backupUrl + activity.pageIndex;
			pageResult = SoftMgrUtil.fetchSoftPage(url,
			        activity.context);

			activity.lastRefresh = pageResult.totalCount;
			activity.queuedItems = pageResult.items;
			if (activity.queuedItems != null) {
				if (activity.queuedItems.size() > 0) {
					Collections.sort(activity.queuedItems, activity.sortComparator);
					activity.loadIcons(pageResult.items);
				}
			}

			// The index is only advanced after a successful fetch, so a failure leaves the same
			// page to fetch.
			activity.pageIndex++;

		} catch (Exception e) {
			if (e instanceof MalformedURLException || e instanceof IOException
					|| e instanceof SocketTimeoutException) {
				activity.postMessage(10003);
			} else {
				e.printStackTrace();
			}
			// Cleared so that the handler sees no new items after a failed fetch.
			activity.queuedItems = null;
		}

		Message message = new Message();
		message.what = messageWhat;
		activity.uiHandler.sendMessage(message);
	}
}
