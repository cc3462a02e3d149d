/*
 * Forwards each screen change to the layout's Handler as a Message whose arg1 is the new screen
 * index. Without a handler the change is dropped.
 */
package com.nd.android.pandahome2.appencrypt;

import android.os.Message;

class ScrollLayoutListener implements OnScreenChangeListener {
	final ScrollLayout scrollLayout; 

	ScrollLayoutListener(ScrollLayout tis){
		this.scrollLayout = tis;
	}
	
	@Override
	public void onScreenChanged(int currentScreen) {
		if(scrollLayout.handler != null){
			Message msg = new Message();
			msg.arg1 = currentScreen;
			scrollLayout.handler.sendMessage(msg);
		}
	}
}
