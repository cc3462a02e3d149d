/*
 * Seals onCreate so subclasses set themselves up in init, which runs after context holds the base
 * context.
 */
package com.nd.android.pandahomepro;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public abstract class BaseActivity extends Activity {

	protected abstract void init();

	public Context context;

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getBaseContext();
		init();
	}
}
