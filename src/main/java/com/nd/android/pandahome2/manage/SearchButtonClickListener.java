/*
 * Click handler for the search screen. It hides the soft keyboard, then acts only for the search
 * button: it either broadcasts the trimmed query and closes the screen, or shows a toast asking
 * the user to check the input.
 */
package com.nd.android.pandahome2.manage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;

class SearchButtonClickListener implements View.OnClickListener {

	final Search search;
	SearchButtonClickListener(Search search) {
		this.search = search;
	}
	
	@Override
	public void onClick(View view) {
		// Hiding the keyboard can throw, e.g. when no view has focus. The error is ignored so the
		// search still runs.
		try {
			((InputMethodManager) this.search.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.search.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {

		}
		// Views with any other id only get the keyboard hidden.
		switch (view.getId()) {
		default:
			break;
		case R.id.search:
			// hasSearchText decides whether the query is sent; the text itself is trimmed only
			// when it is put into the intent.
			if (this.search.hasSearchText()) {
				Intent intent = new Intent("com.nd.android.pandahome2.intent.theme.searchresult");
				// The query is sent in the extra q, with the extra flag set to the string 4.
				intent.putExtra("flag", "4");
				intent.putExtra("q", "" + this.search.searchInput.getText().toString().trim());
				this.search.sendBroadcast(intent);
				this.search.finish();
			} else {
				AppUtil.logAndToast(AppUtil.getAppString(R.string.msg_check_input));
			}
		}
	}
}
