/*
 * Reports success to its caller and closes at once, without ever showing a screen.
 */
package com.nd.android.pandahomepro.cutscreen;

import android.app.Activity;
import android.os.Bundle;

public class DoCutActivity extends Activity  {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(Activity.RESULT_OK);
		finish();
	}
}
