/*
 * Starts a new widget search from the keyword box. A blank keyword, or one containing %, $, &,
 * </>, <> or a single quote, gets a toast instead. Otherwise the result list is cleared, the wait
 * layout is shown, page 1 is requested and the soft keyboard is hidden.
 */
package com.nd.android.pandahome2.manage.pandawidget.base;

import android.view.View;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;

class WidgetSearchClickListener implements View.OnClickListener {

	final WidgetSearchActivity activity;
	
	WidgetSearchClickListener(WidgetSearchActivity activity) {
		
		this.activity = activity;
		
	}
	
	public void onClick(View view) {

		activity.keyword = activity.keywordInput.getText().toString();

		if (activity.keyword.trim().equals("")) {

			Toast.makeText(activity.context, R.string.theme_shop_search_no_keyword, 2000).show();

		} else {
			
			String keyword = activity.keyword.trim();
			
			if (keyword.indexOf("%") != -1 || keyword.indexOf("$") != -1 || keyword.indexOf("&") != -1 || keyword.indexOf("</>") != -1 || keyword.indexOf("<>") != -1 || keyword.indexOf("'") != -1) {
				
				Toast.makeText(activity.context, R.string.widget_search_illegale, 2000).show();
				
				return;
				
			}

			WidgetSearchAdapter adapter = (WidgetSearchAdapter) activity.listView.getAdapter();
			// Clearing and notifying before the search empties the screen and resets the adapter's
			// page count, so paging starts again at page 1.
			adapter.clearItems();

			adapter.notifyDataSetChanged();

			activity.waitLayout.setVisibility(View.VISIBLE);

			// Search data from server
			activity.keyword = activity.keywordInput.getText().toString();
			activity.page = 1;
			activity.search(activity.keyword, activity.page);

			AppUtil.hideSoftKeyboard(activity.context, activity.keywordInput);
			
		}

	}

}
