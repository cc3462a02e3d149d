/*
 * Queued download request: the action XML, the title, the theme id, and an attempt count that the
 * worker raises each time.
 */
package com.nd.android.util.payment.space;

class DownloadTask {
	final LittlePayService owner;
	
	public String action;
	public String title;
	public String themeId;
	public int retryCount;
	
	DownloadTask(LittlePayService service) {
		this.owner = service;
	}
}
