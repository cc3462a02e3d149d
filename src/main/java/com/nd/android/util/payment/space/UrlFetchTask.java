/*
 * Runnable that loads a URL as an XML Document off the main thread. It posts the Document, or on
 * failure the exception's message, to the activity handler under the code it was given.
 */
package com.nd.android.util.payment.space;

import android.os.Message;

import com.nd.android.util.AppUtil;

import org.w3c.dom.Document;

class UrlFetchTask implements Runnable {
	final LittlePayActivity activity;
	
	private String url;
	private int what;

	public UrlFetchTask(LittlePayActivity activity, String url, int what) {
		this.activity = activity;
		this.url = url;
		this.what = what;
	}

	@Override
	public void run() {
		Document document = null;

		try {
			AppUtil.logDebug("UrlGetTask=" + url);
			document = UrlDocumentLoader.loadDocument(url);
		} catch (Exception e) {
			// The error goes back as a String, which PayResultHandler shows in dialog 8; a null
			// message arrives as a null payload instead.
			Message message = activity.handler.obtainMessage(what,
					e.getMessage());
			activity.handler.sendMessage(message);
			return;
		}

		Message message = activity.handler.obtainMessage(what, document);
		activity.handler.sendMessage(message);
	}
}
