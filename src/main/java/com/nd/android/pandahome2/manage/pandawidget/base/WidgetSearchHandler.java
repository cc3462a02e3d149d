/*
 * Handles UI-thread messages from the search thread. Code 257 finishes a search page: it redraws
 * the list, hides both wait layouts, clears searching and shows the result title. Code 258 only
 * redraws the list.
 */
package com.nd.android.pandahome2.manage.pandawidget.base;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nd.android.pandahomepro.R;

import java.util.List;

class WidgetSearchHandler extends Handler {

	final WidgetSearchActivity activity;
	
	WidgetSearchHandler(WidgetSearchActivity activity) {
		
		this.activity = activity;
		
	}
	
	public void handleMessage(Message msg) {

		WidgetSearchAdapter adapter = (WidgetSearchAdapter) activity.listView.getAdapter();

		// The runnable that appends results is posted before message 257, so by the time 257 is
		// handled this list already holds the new page.
		List data = adapter.items;

		switch (msg.what) {

		case 257:

			adapter.notifyDataSetChanged();

			activity.waitLayout.setVisibility(View.GONE);

			activity.waitLayout2.setVisibility(View.GONE);

			activity.searching = false;
			
			// Display pageCount info
			if (data.isEmpty()) {
				
				// With no results the title shows "0" instead of dataStore.pageNum.
				activity.resultTitle.setText(String.format(activity.context.getResources().getString(R.string.theme_search_result), activity.keyword, "0"));
				
			} else {
				
				activity.resultTitle.setText(String.format(activity.context.getResources().getString(R.string.theme_search_result), activity.keyword, activity.dataStore.pageNum));
				
			}
			
			// The result layout is shown for empty results too.
			activity.resultLayout.setVisibility(View.VISIBLE);

			// falls through to refresh the list
		case 258:
			
			adapter.notifyDataSetChanged();
			
			break;

		}

	}
	
}
