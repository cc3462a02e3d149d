package com.nd.android.pandahome2.pandabox.view;

import android.view.View;

import com.nd.android.pandahome2.PandaSettings;

class CategoryHideClickListener implements View.OnClickListener {
    final CategoryView categoryView;

    CategoryHideClickListener(CategoryView categoryView) {
        this.categoryView = categoryView;
    }

    @Override
    public void onClick(View v) {
        // Hides the tip and stores the ignore setting, so the tip stays dismissed later.
        categoryView.tipItem.setVisibility(View.GONE);
        PandaSettings.getInstance().setIgnoreCategoryTip(true);
    }
}
