package com.nd.android.pandahome2.pandabox.view;

import android.view.View;

class CategoryItemClickListener implements View.OnClickListener
{
    final CategoryView categoryView;

    CategoryItemClickListener(CategoryView categoryView)
    {
	this.categoryView = categoryView;
    }

    @Override
    public void onClick(View v)
    {
	// The clicked view is a child of the row, so the row is its parent. That row is recorded as
	// selected in both branches.
	CategoryItemView clickView = (CategoryItemView) v.getParent();
	categoryView.selectedCategory = clickView;
	if (!clickView.getAppsSlidingView().isShown()) {
	    for (int i = 0, count = categoryView.categoryItems.size(); i < count; i++) {
		CategoryItemView categoryItem = (CategoryItemView) categoryView.categoryItems.get(i);
		if (categoryItem.getAppsSlidingView().isShown()) {
		    categoryItem.collapse();
		}
	    }
	    clickView.expand();
	    categoryView.expanded = true;
	} else {
	    clickView.collapse();
	}
    }
}
