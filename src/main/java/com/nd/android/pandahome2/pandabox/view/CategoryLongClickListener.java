/*
 * Opens the context menu for a category on a long press. The pressed view's parent is taken as the
 * CategoryItemView and stored as the owner's selectedCategory, which the menu adapter and the item
 * listener read later. The dialog, list and adapter are created on first use and then reused, and
 * they are given the category's header title and icon before each show.
 */
package com.nd.android.pandahome2.pandabox.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.nd.android.pandahome2.pandabox.skin.PandaBoxDrawables;

class CategoryLongClickListener implements View.OnLongClickListener
{
	final CategoryView owner;

    CategoryLongClickListener(CategoryView owner)
    {
        this.owner = owner;
    }
    
    @Override
    public boolean onLongClick(View v)
    {
    	Context context = owner.getContext();
        CategoryItemView item = (CategoryItemView)(v.getParent());
        owner.selectedCategory = item;
        if (owner.menuDialog == null) {
        		AlertDialog.Builder builder = new AlertDialog.Builder(context);
        		builder.setInverseBackgroundForced(true);
				owner.menuDialog = builder.create();
        }
        if (owner.menuList == null) {
        		owner.menuList = new ListView(context);
        }
        if (owner.menuAdapter == null) {
        		owner.menuAdapter = new CategoryMenuAdapter(owner, context);
        }
        owner.menuList.setAdapter(owner.menuAdapter);
        owner.menuList.setOnItemClickListener(owner.menuItemListener);
        owner.menuDialog.setIcon(PandaBoxDrawables.getInstance(context).loadDrawableByName(context,owner.selectedCategory.getIconName()));
        owner.menuDialog.setTitle(item.getHeaderTitle());
        owner.menuDialog.setView(owner.menuList, 0, 0, 0, 0);
        owner.menuDialog.show();
        // Returning true consumes the long press so no click follows.
        return true;
    }
}
