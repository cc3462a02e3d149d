/*
 * On each message, recycles the image before last, moves the current image to previousImage and
 * advances currentIndex with wraparound. It then loads the new image, fits it and starts
 * owner.transition from the previous image to the new one.
 */
package com.nd.android.util.widget;

import android.os.Handler;
import android.os.Message;

class SwitchHandler extends Handler {
	final ImageSwitcher owner;
	SwitchHandler(ImageSwitcher owner) {
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message msg) {
		if(owner.previousImage != null && owner.previousImage.bitmap != null) {
			owner.previousImage.bitmap.recycle();
			owner.previousImage = null;
			System.gc();
		}
		owner.previousImage = owner.currentImage;
		if(owner.currentIndex+1 >= owner.imagePaths.size()) {
			owner.currentIndex = 0;
		} else {
			owner.currentIndex++;
		}
		owner.viewHeight = owner.getHeight();
		owner.viewWidth = owner.getWidth();
		
		// A return here or after a failed load sends no new message, so switching stops until
		// setTransition runs again, although the index has already moved.
		if(owner.viewWidth == 0 || owner.viewHeight == 0) {
			return;//view not ready yet;
		}
		owner.currentImage = new SwitchImage(owner, ((String)owner.imagePaths.get(owner.currentIndex)));
		owner.currentImage.loadBitmap();
		if(owner.currentImage.bitmap == null) {
			return;//load image failed
		}
		owner.currentImage.fitCenter();
		owner.transition.start(owner.previousImage, owner.currentImage, owner.backgroundColor);
		owner.animationStep = 0;
		owner.transitioning = true;
		owner.invalidate();
	}
}
