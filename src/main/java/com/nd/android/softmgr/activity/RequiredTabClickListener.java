/*
 * Click handler for the required-apps sort bar and its search button. A sort tab switches between
 * ascending and descending on repeat clicks and stores the chosen comparator on the activity. It
 * also swaps the tab's arrow icon, marks the tab checked, sorts the activity's items in place and
 * posts 10000 to redraw. The search button opens SoftMgrSearchActivity with category 11100
 * instead.
 */
package com.nd.android.softmgr.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;

import com.nd.android.pandahomepro.R;

import java.util.Collections;

/**
 *排序栏点击事件监听
 *
 */
class RequiredTabClickListener implements View.OnClickListener {

	// 当前选定的排序选项
	private CheckedTextView selectedTab;

	// 最小的排序动作代码
	private final int nameAscCode = 12000;
	/**
	 * Codes 12000 to 12005 only record which tab and direction are active; they are compared here
	 * and sent nowhere.
	 */
	private final int nameDescCode = 12001;
	private final int gradeAscCode = 12002;
	private final int gradeDescCode = 12003;
	private final int sizeAscCode = 12004;
	private final int sizeDescCode = 12005;
	/**
	 * The code starts as grade descending to match the grade tab taken as selected in the
	 * constructor, so the first grade click switches to ascending.
	 */
	private int sortCode = gradeDescCode;

	final SoftMgrReqSoftActivity activity;

	RequiredTabClickListener(SoftMgrReqSoftActivity activity) {
		this.activity = activity;
		this.selectedTab = activity.sortGradeView;
	}

	@Override
	public void onClick(View view) {
		// 快速选择事件监听
		switch (view.getId()) {
		case R.id.tv_sort_title:
			// sortCode is shared by all tabs, so name and size always start ascending after
			// another tab was used: name, then size, then name again gives name ascending.
			if (sortCode == nameAscCode) {
				activity.sortComparator = SortComparators.nameDescending();
				sortCode = nameDescCode;
				activity.sortTitleView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.soft_mgr_sort_down_selector, 0, 0, 0);
			} else {
				activity.sortComparator = SortComparators.nameAscending();
				sortCode = nameAscCode;
				activity.sortTitleView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.soft_mgr_sort_up_selector, 0, 0, 0);
			}
			break;
		case R.id.tv_required_sort_grade:
			// From grade descending a click gives grade ascending, and any other state gives
			// descending.
			if (sortCode == gradeDescCode) {
				activity.sortComparator = SortComparators.gradeAscending();
				sortCode = gradeAscCode;
				activity.sortGradeView
						.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.soft_mgr_sort_up_selector, 0, 0, 0);
			} else {
				activity.sortComparator = SortComparators.gradeDescending();
				sortCode = gradeDescCode;
				activity.sortGradeView
						.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.soft_mgr_sort_down_selector, 0, 0, 0);
			}
			break;
		case R.id.tv_sort_size:
			if (sortCode == sizeAscCode) {
				activity.sortComparator = SortComparators.sizeDescending();
				sortCode = sizeDescCode;
				activity.sortSizeView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.soft_mgr_sort_down_selector, 0, 0, 0);
			} else {
				activity.sortComparator = SortComparators.sizeAscending();
				sortCode = sizeAscCode;
				activity.sortSizeView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.soft_mgr_sort_up_selector, 0, 0, 0);
			}
			break;
			// 直接跳转至搜索
		case R.id.tv_required_search:
			// 必备导航搜索
			Intent intent = new Intent(activity.context,
					SoftMgrSearchActivity.class);
			intent.putExtra("extra_search_cate", 11100);
			activity.startActivity(intent);
			break;
		}

		if (view.getId() != R.id.tv_required_search) {
			// 选中操作
			activity.listView.setSelection(0);
			((CheckedTextView) view).setChecked(true);

			// The previous tab is unchecked only when it is a different view, so clicking the same
			// tab keeps it checked.
			if (this.selectedTab != null
					&& this.selectedTab.getId() != view.getId()) {
				this.selectedTab.setChecked(false);
			}

			this.selectedTab = (CheckedTextView) view;

			// 重新排序
			Collections.sort(activity.items, activity.sortComparator);

			// 更新界面
			activity.postMessage(10000);
		}
	}
}
