/*
 * Sorts the uninstall screen's list when a sort tab is clicked, toggling the direction on repeated
 * clicks. It checks the clicked tab and unchecks the previous one. It then picks a comparator from
 * SortComparators by tab and by the last sort state, and updates that tab's arrow. Finally it
 * sorts activity.softList in place, posts message 10000 and scrolls to the top.
 */
package com.nd.android.softmgr.activity;

import android.view.View;
import android.widget.CheckedTextView;

import com.nd.android.pandahomepro.R;

import java.util.Collections;

class SortTabClickListener implements View.OnClickListener {
	private final int titleAscState;
	private final int titleDescState;
	private final int usetimeAscState;
	private final int usetimeDescState;
	private final int sizeAscState;
	private final int sizeDescState;
	private CheckedTextView selectedTab;
	private int sortState;
	final SoftMgrUninstallActivity activity;
	
	SortTabClickListener(final SoftMgrUninstallActivity activity) {
		this.activity = activity;
		this.selectedTab = activity.sortUseTime;

		titleAscState = 12000;
		titleDescState = 12001;
		usetimeAscState = 12002;
		usetimeDescState = 12003;
		sizeAscState = 12004;
		sizeDescState = 12005;
		// The starting state matches selectedTab, usetime descending, so the first click on that
		// tab switches it to ascending.
		sortState = usetimeDescState;
		
	}

	@Override
	public void onClick(View v) {
		((CheckedTextView)v).setChecked(true);
		if (selectedTab != null && selectedTab.getId() != v.getId()) {
			selectedTab.setChecked(false);
		}
		this.selectedTab = (CheckedTextView)v;


		switch (v.getId()) {
		case R.id.tv_sort_title:
			// The title and size tabs start ascending from any state other than their own
			// ascending one, including after another tab was active.
			if (sortState == titleAscState) {
				activity.comparator = SortComparators.nameDescending();
				sortState = titleDescState;
				activity.sortTitle.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.soft_mgr_sort_down_selector, 0, 0, 0);
			} else {
				activity.comparator = SortComparators.nameAscending();
				sortState = titleAscState;
				activity.sortTitle.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.soft_mgr_sort_up_selector, 0, 0, 0);
			}
			break;
		case R.id.tv_sort_size:
			if (sortState == sizeAscState) {
				activity.comparator = SortComparators.sizeDescending();
				sortState = sizeDescState;
				activity.sortSize.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.soft_mgr_sort_down_selector, 0, 0, 0);
			} else {
				activity.comparator = SortComparators.sizeAscending();
				sortState = sizeAscState;
				activity.sortSize.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.soft_mgr_sort_up_selector, 0, 0, 0);
			}
			break;

		case R.id.tv_sort_usetime:
			// The usetime tab flips the other way, from descending to ascending and otherwise to
			// descending, and it sorts by version.
			if (sortState == usetimeDescState) {
				activity.comparator = SortComparators.versionAscending();
				sortState = usetimeAscState;
				activity.sortUseTime.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.soft_mgr_sort_up_selector, 0, 0, 0);
			} else {
				activity.comparator = SortComparators.versionDescending();
				sortState = usetimeDescState;
				activity.sortUseTime.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.soft_mgr_sort_down_selector, 0, 0, 0);
			}
			break;
		}

		// If an unlisted view was clicked, the list is still sorted, using whatever comparator the
		// activity already holds.
		Collections.sort(activity.softList, activity.comparator);
		activity.sendMessage(10000);
		activity.listView.setSelection(0);
	}
}
