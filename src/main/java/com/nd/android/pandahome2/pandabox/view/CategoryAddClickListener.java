package com.nd.android.pandahome2.pandabox.view;

import android.content.Intent;
import android.view.View;

import com.nd.android.pandahome2.pandabox.activity.AddOrRenameCategoryActivity;

/**
 * The add button click listener, opens the activity that lets the user add a new category.
 */
class CategoryAddClickListener implements View.OnClickListener
{
	final CategoryView owner;

    CategoryAddClickListener(CategoryView owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
		Intent intent = new Intent();
		intent.setClass(owner.context, AddOrRenameCategoryActivity.class);
		//进入AddOrRenameCategoryActivity直接显示dialog，不通过click屏幕动画，此时handleUserInteraction赋值为false，onUserInteraction方法不执行
		owner.launcher.handleUserInteraction=false;
        // Unlike rename, no category extras are passed. The request code tells this result apart
        // from rename and move.
        owner.launcher.startActivityForResult(intent, 14430504);
    }
}
