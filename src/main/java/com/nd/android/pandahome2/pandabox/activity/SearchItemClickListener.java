/*
 * Starts a query for the letter group at the clicked position. It empties the shared results list
 * first, so old matches are not kept while AppSearchQueryThread runs.
 */
package com.nd.android.pandahome2.pandabox.activity;

import android.view.View;
import android.widget.AdapterView;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final AppSearchActivity owner;
	
	SearchItemClickListener(AppSearchActivity owner) {
		this.owner = owner;
	}

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
    	String keyword = owner.letterGroups[position];
    	
    	owner.results.clear();
    	new AppSearchQueryThread(this, keyword).start();
    }
}
