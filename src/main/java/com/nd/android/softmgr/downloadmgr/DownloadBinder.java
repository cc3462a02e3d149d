package com.nd.android.softmgr.downloadmgr;

import android.os.Binder;

/**
 * Hands the running download service to the screens bound to it.
 */
public class DownloadBinder extends Binder {
	private final DownloadService service;

	DownloadBinder(DownloadService service) {
		this.service = service;
	}

	public DownloadService getService() {
		return service;
	}
}
