/*
 * Drives the Slider's frame loop. Each message whose what is 1000 advances the slider one
 * animation step, and that step may post the next message.
 */
package com.nd.android.pandahome2.dockbar;

import android.os.Handler;
import android.os.Message;

/**
 * Slider 的 消息处理类
 */
class SlideHandler extends Handler {
	final Slider slider;

	SlideHandler(Slider slider) {
		this.slider = slider;
	}

	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message m) {
		switch (m.what) {
		case 1000:
			slider.stepAnimation();
			break;
		}
	}
}
