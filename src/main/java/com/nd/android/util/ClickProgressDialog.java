/*
 * A progress dialog that shows itself as soon as it is built and runs the given click listener on
 * a DialogClickThread. That thread calls dismissDialog when the listener returns or throws, so the
 * dialog stays up exactly as long as the work. The listener receives a null view. The two
 * constructors without a cancelable argument make the dialog non-cancelable. The timestamp is only
 * stored and returned here.
 */
package com.nd.android.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

public class ClickProgressDialog extends ProgressDialog {
	
	private DialogClickThread clickThread = null;
	
	private View.OnClickListener clickListener;
	
	public ClickProgressDialog(Context context, String message, View.OnClickListener listener) {
		// Passes a null title, so no title is set.
		this(context, null, message, listener);
	}
	
	public ClickProgressDialog(Context context, String message, View.OnClickListener listener, boolean cancelable) {
		this(context, null, message, listener, cancelable);
	}
	
	public ClickProgressDialog(Context context, String title, String message, View.OnClickListener listener) {
		super(context);
		// Non-cancelable means the back key cannot close the dialog, so only the worker thread's
		// dismissal ends it.
		setCancelable(false);
		clickListener = listener;
		
		if (title != null)
			setTitle(title);
		setMessage(message);
		
		// Called last so the title and message are in place before the dialog appears.
		showAndStartClick();
	}
	
	public ClickProgressDialog(Context context, String title, String message, View.OnClickListener listener, boolean cancelable) {
		super(context);
		setCancelable(cancelable);
		clickListener = listener;
		
		if (title != null)
			setTitle(title);
		setMessage(message);
		
		showAndStartClick();
	}
	
	// Shows the dialog and runs the listener on a background thread; the dialog is dismissed when it finishes
	private void showAndStartClick(){
		show();
		clickThread = new DialogClickThread(this, clickListener);
		clickThread.start();
	}

	/**
	 * Package-private hook for DialogClickThread, which calls it from the worker thread.
	 */
	final void dismissDialog() {
		dismiss();
	}
	private long timestamp;
	public long getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	


}
