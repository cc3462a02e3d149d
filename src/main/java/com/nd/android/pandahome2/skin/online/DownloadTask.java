/*
 * Holds one skin download: the owning service, a key string and the skin item.
 */
package com.nd.android.pandahome2.skin.online;

class DownloadTask {
	final DownloadService service;
	String key;
	SkinItem info;
	
	DownloadTask(final DownloadService service){
		this.service = service;
	}
}
