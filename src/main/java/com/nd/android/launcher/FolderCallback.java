package com.nd.android.launcher;

/**
 * Notified when a folder opens and when it closes.
 */
public interface FolderCallback
{
	void onOpen();
	void onClose();
}
