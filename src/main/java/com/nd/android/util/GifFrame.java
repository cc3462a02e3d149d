/*
 * Holds one composed GIF frame bitmap and its delay in milliseconds.
 */
package com.nd.android.util;

import android.graphics.Bitmap;

class GifFrame {
	public GifFrame(Bitmap im, int del) {
		this.image = im;
		this.delay = del;
	}  
	
	public Bitmap image; 
	public int delay;
}
