package com.nd.android.pandahome2.shortcut;

import android.graphics.Bitmap;

/**
 * The background thread to load contact photo.
 */
class BitmapLoaderThread extends Thread {

    /**
     * The instance of the contact list adapter.
     */
    final ContactAdapter host;

    String key;
    /**
     * The current viewing item.
     */
    ContactViewHolder item;

    /**
     * Constructor of the BitmapLoaderThread.
     * 
     * @param host The instance of the contact list adapter.
     * @param key The key passed by the adapter.
     * @param item The viewing item.
     */
    public BitmapLoaderThread(ContactAdapter host, String key, ContactViewHolder item) {
        this.host = host;
        this.key = key;
        this.item = item;
    }

    @Override
    public void run() {
        // Runs at background priority so photo loading does not compete with the UI thread.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        // The photo loads on this thread. Only the handler's post touches views, because views may
        // only change on the main thread.
        final Bitmap bitmap = ShortcutHelper.loadContactPhoto(host.context, key);
        host.handler.post(new PhotoLoadedRunnable(this, bitmap));
    }

}
