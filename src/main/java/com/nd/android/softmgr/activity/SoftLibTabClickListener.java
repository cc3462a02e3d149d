/*
 * Click handler for the software-library toolbar. The all-software tab shows or hides the category
 * panel, and the search tab opens SoftMgrSearchActivity with category 11101. Any other view is
 * handled as a sort tab: repeat clicks switch its direction, the comparator goes on the activity
 * and the arrow icon and checked state are updated. The activity's apps are then sorted in place,
 * 10000 is sent and the list scrolls to the top.
 */
package com.nd.android.softmgr.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;

import com.nd.android.pandahomepro.R;

import java.util.Collections;

class SoftLibTabClickListener implements View.OnClickListener {
	
	final SoftMgrSoftLibActivity activity;
	// 当前选定的排序选项
	private CheckedTextView selectedTab;
	// 最小的排序动作代码
	private final int updateAscCode = 12000;
	private final int updateDescCode = 12001;
	private final int hotAscCode = 12002;
	private final int hotDescCode = 12003;
	// 排序动作代码
	private int sortCode;
	
	SoftLibTabClickListener(SoftMgrSoftLibActivity activity) {
		this.activity = activity;
		this.selectedTab = activity.sortHotView;
		// The code starts as hot descending to match the hot tab taken as selected, so the first
		// click on either hot or update gives ascending.
		sortCode = hotDescCode;
	}
	
	
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.tv_all_soft) {
			if (activity.allSoftPanel.getVisibility() == View.VISIBLE) {
				activity.hideCategory();
			} else {
				activity.showCategory();
			}
		} else if (view.getId() == R.id.tv_softlib_search) {// 布局跳转搜索
			Intent intent = new Intent(activity.appContext,
					SoftMgrSearchActivity.class);
			intent.putExtra("extra_search_cate", 11101);
			activity.startActivity(intent);
		} else {
			// 快速选择事件监听
			switch (view.getId()) {
			// A view that is neither update nor hot leaves the comparator unchanged, but it is
			// still checked and the apps are re-sorted with the current comparator.
			case R.id.tv_sort_update:
				if (sortCode == updateAscCode) {
					activity.sortComparator = SortComparators.updateDescending();
					sortCode = updateDescCode;
					activity.sortUpdateView.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.soft_mgr_sort_down_selector, 0, 0, 0);
				} else {
					activity.sortComparator = SortComparators.updateAscending();
					sortCode = updateAscCode;
					activity.sortUpdateView.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.soft_mgr_sort_up_selector, 0, 0, 0);
				}
				break;
			case R.id.tv_sort_hot:
				if (sortCode == hotDescCode) {
					activity.sortComparator = SortComparators.hotAscending();
					sortCode = hotAscCode;
					activity.sortHotView.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.soft_mgr_sort_up_selector, 0, 0, 0);
				} else {
					activity.sortComparator = SortComparators.hotDescending();
					sortCode = hotDescCode;
					activity.sortHotView.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.soft_mgr_sort_down_selector, 0, 0, 0);
				}
				break;
			}
			((CheckedTextView) view).setChecked(true);
			// The old tab is unchecked only if it is a different view.
			if (this.selectedTab != null
					&& this.selectedTab.getId() != view.getId()) {
				this.selectedTab.setChecked(false);
			}
			this.selectedTab = (CheckedTextView) view;
			// 重新排序
			Collections.sort(activity.apps, activity.sortComparator);
			// 更新界面
			activity.sendMessage(10000);
			// The list scrolls to the top after the redraw message, so the first item of the new
			// order is shown.
			activity.listView.setSelection(0);
		}

	}
}
