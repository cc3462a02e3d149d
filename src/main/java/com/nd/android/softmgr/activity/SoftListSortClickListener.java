/*
 * Sorts the software list by name, required grade or size when a sort header is clicked. Repeated
 * clicks toggle the direction and swap the arrow icon, and the search header opens the search
 * screen instead.
 */
package com.nd.android.softmgr.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;

import com.nd.android.pandahomepro.R;

import java.util.Collections;

class SoftListSortClickListener implements View.OnClickListener {
    final SoftMgrSoftListActivity activity;
    private CheckedTextView selectedSortView;
		/**
		 * The six sort states are coded 12000 to 12005. currentSortState starts at grade
		 * descending, which matches the grade view selected by default.
		 */
		private final int sortTitleUpState;
		private final int sortTitleDownState;
		private final int sortGradeUpState;
		private final int sortGradeDownState;
		private final int sortSizeUpState;
		private final int sortSizeDownState;
		private int currentSortState;
    
    SoftListSortClickListener(SoftMgrSoftListActivity activity) {
        this.activity = activity;
        
        selectedSortView = activity.sortGrade;//排序设置为默认的要求等级排序;
				
				sortTitleUpState = 12000;
				sortTitleDownState = 12001;
				sortGradeUpState = 12002;
				sortGradeDownState = 12003;
				sortSizeUpState = 12004;
				sortSizeDownState = 12005;
				currentSortState = sortGradeDownState;
    }

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				//按名称排序
				case R.id.tv_sort_title:
					// Only a click on the title header while it is already title-ascending
					// switches to descending. A click from any other state, such as grade
					// descending, starts at ascending.
					if(currentSortState == sortTitleUpState){
						activity.comparator = SortComparators.nameDescending();//由高到底
						currentSortState = sortTitleDownState;
						activity.sortTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.soft_mgr_sort_down_selector,0,0,0);
					}else{
						activity.comparator = SortComparators.nameAscending();//由底到高
						currentSortState = sortTitleUpState;
						activity.sortTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.soft_mgr_sort_up_selector,0,0,0);
					}
					break;
				//按要求等级排序
				case R.id.tv_required_sort_grade:
					// Grade toggles the other way: from grade descending it goes to ascending, and
					// from any other state it starts descending. So the first grade click after
					// the default gives ascending.
					if(currentSortState == sortGradeDownState){
						activity.comparator = SortComparators.gradeAscending();//由低到高
						currentSortState = sortGradeUpState;
						activity.sortGrade.setCompoundDrawablesWithIntrinsicBounds(R.drawable.soft_mgr_sort_up_selector,0,0,0);
					}else{
						activity.comparator = SortComparators.gradeDescending();//由高到低
						currentSortState = sortGradeDownState;
						activity.sortGrade.setCompoundDrawablesWithIntrinsicBounds(R.drawable.soft_mgr_sort_down_selector,0,0,0);
					}
					break;
				//按大小排序
				case R.id.tv_sort_size:
					// Size works like title: the first click sorts ascending and the next one
					// sorts descending.
					if(currentSortState == sortSizeUpState){
						activity.comparator = SortComparators.sizeDescending();//由大到小
						currentSortState = sortSizeDownState;
						activity.sortSize.setCompoundDrawablesWithIntrinsicBounds(R.drawable.soft_mgr_sort_down_selector,0,0,0);
					}else{
						activity.comparator = SortComparators.sizeAscending();//由小到大
						currentSortState = sortSizeUpState;
						activity.sortSize.setCompoundDrawablesWithIntrinsicBounds(R.drawable.soft_mgr_sort_up_selector,0,0,0);
					}
					break;
				//搜索，立即进行资源搜索
				case R.id.tv_required_search:
					Intent intent2 = new Intent(activity.context, SoftMgrSearchActivity.class);
					intent2.putExtra("extra_search_cate", 11100);
					activity.startActivity(intent2);
					break;
				default:
					;
			}
			// This block also runs for the default case, which resorts the list with the unchanged
			// comparator.
			if(v.getId() != R.id.tv_required_search){
				//重置滚动条位置到最顶端
				activity.listView.setSelection(0);
				((CheckedTextView)v).setChecked(true);
				// The old view is unchecked only when it differs, so a repeated click keeps the
				// same header checked.
				if(selectedSortView != null && selectedSortView.getId() != v.getId()){
					selectedSortView.setChecked(false);
				}
				selectedSortView = (CheckedTextView) v;

				// Sorts the shared softList in place, then sends 10000 so the activity redraws it.
				Collections.sort(activity.softList, activity.comparator);
				activity.sendMessage(10000);
			}
		}
	}
