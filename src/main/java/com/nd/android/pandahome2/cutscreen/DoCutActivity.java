/*
 * Gives a startActivityForResult caller an immediate OK result with no UI. setResult comes before
 * finish so that the result is delivered.
 */
package com.nd.android.pandahome2.cutscreen;

import android.app.Activity;
import android.os.Bundle;

/**
 * 空的Activity，启动后立即返回RESULT_OK并关闭
 * 
 * */
public class DoCutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setResult(RESULT_OK);
		finish();
	}

}
