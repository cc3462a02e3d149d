/*
 * Dialog button listener that turns the edit field's current text into a pay URL. It sends that
 * URL to the activity handler as message 6 with follow-up code 4.
 */
package com.nd.android.util.payment.space;

import android.content.DialogInterface;
import android.os.Message;
import android.widget.EditText;

class InputPayListener implements DialogInterface.OnClickListener {    
	final LittlePayActivity activity;

	private final EditText text;

	InputPayListener(LittlePayActivity activity, final EditText dialogView) {
		this.activity = activity;
		this.text = dialogView;
	}

	public void onClick(DialogInterface dialog, int which) {
		Message message = activity.handler.obtainMessage(
				6,
				new Object[] {
						activity.buildPayUrl(text.getText().toString()),
						4 });
		activity.handler.sendMessage(message);
	}
}
