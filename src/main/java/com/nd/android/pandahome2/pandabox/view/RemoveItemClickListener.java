package com.nd.android.pandahome2.pandabox.view;

import android.content.Context;
import android.content.DialogInterface;

import com.nd.android.pandahome2.model2.AppOrder;

/**
 * Confirms removal of the selected category. It deletes its stored order, refreshes the visible
 * grid, notifies the listener, drops the category from the lists and container, and removes its
 * tasks.
 */
class RemoveItemClickListener implements DialogInterface.OnClickListener {

	final CategoryMenuItemClickListener owner;
	private final Context context;

	RemoveItemClickListener(CategoryMenuItemClickListener owner, Context context) {
		this.owner = owner;
		this.context = context;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppOrder pred = owner.owner.appOrderStore.getOrder(context, owner.owner.selectedCategory.getCategoryId());
		owner.owner.appOrderStore.deleteOrder(context, pred);
		if(owner.owner.currentCategory.getAppGrid().isShown())
		{
			// The order is read after the delete, so the reloaded grid reflects the removal.
			pred = owner.owner.appOrderStore.getOrder(context, owner.owner.currentCategory.getCategoryId());
			owner.owner.currentCategory.getAppGrid().setApps(owner.owner.appOrderStore.getApps(context, pred));
		}
		
		if(owner.owner.categoryListener != null)
		{
			owner.owner.categoryListener.onCategoryRemoved(owner.owner.selectedCategory);
		}
		// Integer.valueOf selects List.remove(Object) rather than remove(int index).
		owner.owner.categoryIds.remove(Integer.valueOf(owner.owner.selectedCategory.getCategoryId()));
		owner.owner.categoryViews.remove(owner.owner.selectedCategory);
		owner.owner.categoryContainer.removeView(owner.owner.selectedCategory);
		

		owner.owner.launcher.getTaskManager().removeTasks(owner.owner.selectedCategory.getCategoryId());

	}

}
