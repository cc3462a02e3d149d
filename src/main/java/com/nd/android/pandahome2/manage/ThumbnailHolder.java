/*
 * Per-thumbnail state for the slide show chooser: the image path, a soft reference to the loaded
 * bitmap, and checked and ready flags. At construction the references are null and the flags are
 * false.
 */
package com.nd.android.pandahome2.manage;

import java.lang.ref.SoftReference;

class ThumbnailHolder
{

    ThumbnailHolder(SlideShowChooser chooser)
    {
    	this.chooser = chooser;
        bitmapRef = null;
        path = null;
        checked = false;
        ready = false;
    }
    final SlideShowChooser chooser;
    boolean checked;
    boolean ready;
    SoftReference bitmapRef;
    String path;
}
