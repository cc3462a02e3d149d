/*
 * Background worker that calls the listener once with a null view and dismisses the owning dialog
 * in finally, so the dialog closes even if the listener throws.
 */
package com.nd.android.util;

import android.view.View;

class DialogClickThread extends Thread {
	final ClickProgressDialog dialog;
	private View.OnClickListener listener = null;
	
	public DialogClickThread(ClickProgressDialog dialog, View.OnClickListener listener){
		this.dialog = dialog;
		this.listener = listener;
	}
	
	@Override
	public void run() {

		try {
			listener.onClick(null);
		} catch (Throwable e) {
			e.printStackTrace();
		}finally{
			dialog.dismissDialog();
		}

	}
}
