/*
 * Stand-in for com.nd.commplatform.page.BasePageView of the vendor platform SDK (account sign-in,
 * social pages, virtual-currency shop and recharge) that no registry serves. Each page of the
 * stand-in is one line of text telling that no one is signed in: nothing signs in, the balance is
 * 0 and nothing can be bought.
 */
package com.nd.commplatform.page;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BasePageView extends LinearLayout {

	private final TextView text;

	private final String message;

	protected BasePageView(Context context, String message) {
		super(context);
		this.message = message;
		text = new TextView(context);
		addView(text);
	}

	/** Called each time the page is shown. */
	public void prepare() {
		text.setText(message);
	}
}
