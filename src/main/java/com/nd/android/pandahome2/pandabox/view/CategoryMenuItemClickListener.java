/*
 * Carries out the chosen category menu action by position, acting on owner.selectedCategory.
 * Positions 0 to 2 run only for type 1000 and otherwise do nothing and leave the menu open.
 * Position 0 launches the rename activity, 1 places a category folder on a screen with a free
 * cell, and 2 shows a delete confirmation. Position 3 launches the move-apps activity for any
 * category. Positions 4 and 5 swap the category with its neighbour in the model and rebuild the
 * item container in the new order.
 */
package com.nd.android.pandahome2.pandabox.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.launcher.CellInfo;
import com.nd.android.pandahome2.model2.AppOrder;
import com.nd.android.pandahome2.pandabox.skin.PandaBoxDrawables;
import com.nd.android.pandahome2.pandabox.activity.AddOrRenameCategoryActivity;
import com.nd.android.pandahome2.pandabox.activity.MoveAppsActivity;
import com.nd.android.pandahomepro.R;

import java.util.List;

class CategoryMenuItemClickListener implements AdapterView.OnItemClickListener
{
	final CategoryView owner;

    CategoryMenuItemClickListener(CategoryView owner)
    {
        this.owner = owner;
    }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    	Context context = owner.getContext();
    	CellInfo cellInfo;
        if(position == 0) { //rename
        	if(owner.selectedCategory.getCategoryType() == 1000) {
	        	owner.menuDialog.cancel();
	        	Intent intent = new Intent();
	            	intent.setClass(context, AddOrRenameCategoryActivity.class);
	            	intent.putExtra("categoryId", owner.selectedCategory.getPosition());
	            	intent.putExtra("categoryTitle",owner.selectedCategory.getHeaderTitle());
	            	intent.putExtra("categoryHeaderIconName",owner.selectedCategory.getIconName());
	            	//进入AddOrRenameCategoryActivity直接显示dialog，不通过click屏幕动画，此时handleUserInteraction赋值为false，onUserInteraction方法不执行
	            	owner.launcher.handleUserInteraction=false;
	            	owner.launcher.startActivityForResult(intent, 75910504);
        	}
        } else if(position == 1) { //add to desktop
        	if(owner.selectedCategory.getCategoryType() == 1000) {
	        	cellInfo = new CellInfo();
	        	// The current screen is tried first, and only if it has no free cell are the other
	        	// screens scanned in index order; screenIndex becomes the first hit. With screens
	        	// 0 to 4 and screen 2 current and full, the order is 2, 0, 1, 3, 4.
	        	int screenIndex = owner.launcher.getWorkspace().getCurrentScreen();
	        	boolean b = owner.launcher.findEmptyCell(cellInfo, screenIndex);
	            if(!b) {
	                for(int i = 0; i < owner.launcher.getWorkspace().getChildCount(); i++) {
	                	if(i != owner.launcher.getWorkspace().getCurrentScreen()) {
	                		b = owner.launcher.findEmptyCell(cellInfo, i);
	                		if(b) {
	                			screenIndex = i;
	        					break;
	        				}
	                	}
	                }
	            }
	            if(b) {
	            	// desktopLocked is negated for the first argument, and the new folder is then
	            	// brought into view by scrolling to its screen.
	            	CategoryView.addCategoryFolder(!owner.launcher.desktopLocked, owner.selectedCategory.getHeaderTitle(), 
	            	owner.selectedCategory.getPosition(), 12000, 
	            	screenIndex, cellInfo, owner.launcher);
	            	owner.launcher.getWorkspace().scrollToScreen(screenIndex);
	            } else {
	            	//弹出提示信息“添加到桌面失败”。
	            	Toast.makeText(owner.launcher, owner.launcher.getResources().getString(R.string.category_add_to_desktop_failed), Toast.LENGTH_LONG).show();
	            }
	            // The menu is cancelled whether or not a free cell was found.
	            owner.menuDialog.cancel();
        	}
        } else if(position == 2) { //delete
        	if(owner.selectedCategory.getCategoryType() == 1000) {
	       		AlertDialog.Builder builder = new AlertDialog.Builder(context);
	        		builder.setInverseBackgroundForced(true);
	        		builder.setPositiveButton(context.getText(R.string.common_button_confirm).toString(), 
	        				new RemoveItemClickListener(this, context));
	        		builder.setNegativeButton(context.getText(R.string.common_button_cancell).toString(), 
	        				new CancelClickListener(this));
	        		// A new delete dialog is built on every choice and stored in
	        		// owner.deleteDialog, with a black 20 dip message view padded 20 by 30.
	        		owner.deleteDialog = builder.create();
	        		owner.deleteDialog.setIcon(PandaBoxDrawables.getInstance(context).loadDrawableByName(context,owner.selectedCategory.getIconName()));
	        	owner.deleteDialog.setTitle(owner.selectedCategory.getHeaderTitle());
	        	TextView tv = new TextView(context);
	        	tv.setText(R.string.category_delete_tips);
	        	tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);     
	        	tv.setTextColor(Color.BLACK);
	        	owner.deleteDialog.setView(tv, 20,30,20,30);
	        	owner.menuDialog.cancel();
	        	owner.deleteDialog.show();
        	}
        } else if(position == 3) { //move apps
        	Intent intent = new Intent();
        	intent.setClass(owner.launcher, MoveAppsActivity.class);
        	intent.putExtra("categoryId", owner.selectedCategory.getPosition());
        	intent.putExtra("categoryType", owner.selectedCategory.getCategoryType());
        	intent.putExtra("categoryTitle",owner.selectedCategory.getHeaderTitle());
        	intent.putExtra("categoryHeaderIconName",owner.selectedCategory.getIconName());
        	//进入MoveAppsActivity直接显示dialog，不通过click屏幕动画，此时handleUserInteraction赋值为false，onUserInteraction方法不执行
        	owner.launcher.handleUserInteraction=false;
        	owner.launcher.startActivityForResult(intent, 50950504);
        	// Cancelled after the activity starts; unlike positions 0 to 2, this choice has no
        	// category type check.
        	owner.menuDialog.cancel();
        	
        } else if(position == 4) { //up
        		// Nothing happens, and the menu stays open, when the selection is already first;
        		// the search starts at 1 because index 0 was just ruled out.
        		if(owner.categoryItems.get(0) != owner.selectedCategory) {
        			int selectIndex = -1;
        			for(int i = 1; i < owner.categoryItems.size(); i++) {
        				if(owner.categoryItems.get(i) == owner.selectedCategory) {
        					selectIndex = i;
        					break;
        				}
        			}
        			if(selectIndex!=-1)
        			{
        				// For a selection at index 3, changeIndex is 2: the two categories are
        				// swapped in the model, the selection is removed from 3 and reinserted at
        				// 2, and the container is refilled.
        				int changeIndex = selectIndex -1;
        				CategoryItemView changeCy = (CategoryItemView) owner.categoryItems.get(changeIndex);
					    AppOrder changeCO = owner.launcherModel.getCategory(context, changeCy.getPosition());        				
					    AppOrder selectCO = owner.launcherModel.getCategory(context, owner.selectedCategory.getPosition());
        				owner.launcherModel.swapCategories(context,selectCO, changeCO);
        				
        				owner.categoryItems.remove(selectIndex);
        				owner.categoryItems.add(changeIndex, owner.selectedCategory);
        				// All views are removed and re-added because reordering the list alone
        				// does not move the views inside the container.
        				owner.itemsContainer.removeAllViews();
        				for (CategoryItemView item : (List<CategoryItemView>) owner.categoryItems) {
        					owner.itemsContainer.addView(item);
        				}
        			}
        			owner.menuDialog.cancel();
        		}
        } else if(position == 5) { //down
        		// Down mirrors up: the last category is ignored, and the search stops before the
        		// last index because it was ruled out.
        		if(owner.categoryItems.get(owner.categoryItems.size() - 1) != owner.selectedCategory) {
        			int selectIndex = -1;
        			for(int i = 0; i < owner.categoryItems.size() - 1; i++) {
        				if(owner.categoryItems.get(i) == owner.selectedCategory) {
        					selectIndex = i;
        					break;
        				}
        			}
        			if(selectIndex!=-1) {
						// Take [A,B,C,D] with B at 1. The neighbour is C at 2, removing index 1
						// gives [A,C,D], and inserting at 2 gives [A,C,B,D].
						int changeIndex = selectIndex + 1;
						CategoryItemView changeCy = (CategoryItemView) owner.categoryItems.get(changeIndex);
						AppOrder changeCO = owner.launcherModel.getCategory(context, changeCy.getPosition());        				
						AppOrder selectCO = owner.launcherModel.getCategory(context, owner.selectedCategory.getPosition());
						owner.launcherModel.swapCategoriesIfChanged(context, selectCO, changeCO);
						
						owner.categoryItems.remove(selectIndex);
						owner.categoryItems.add(changeIndex, owner.selectedCategory);
						owner.itemsContainer.removeAllViews();
						for (CategoryItemView item : (List<CategoryItemView>) owner.categoryItems) {
							owner.itemsContainer.addView(item);
						}
        			}
        			owner.menuDialog.cancel();
        		}
        }
  }
}
