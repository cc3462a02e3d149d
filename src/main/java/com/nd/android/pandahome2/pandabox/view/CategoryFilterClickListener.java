/*
 * Handles the two sort buttons of the category view. While any load counted in persistTaskCount is
 * pending, a press only shows a loading toast. Otherwise both buttons are unchecked, the arrange
 * type of the pressed button is toggled in the settings, its arrow drawable is swapped and it is
 * checked again. Every category's sliding view then gets a fresh hotseat sort comparator.
 */
package com.nd.android.pandahome2.pandabox.view;

import android.view.View;
import android.widget.Toast;

import com.nd.android.launcher.LauncherModel;
import com.nd.android.pandahome2.pandabox.PandaBoxDrawer;
import com.nd.android.pandahomepro.R;

class CategoryFilterClickListener implements View.OnClickListener
{
	final CategoryView owner;

    CategoryFilterClickListener(CategoryView owner)
    {
        this.owner = owner;
    }
    
    /*
     * Toggles the sort order of the pressed sort button and re-sorts every category.
     */
    @Override
    public void onClick(View v)
    {
    	if (PandaBoxDrawer.persistTaskCount != 0) {
    		Toast.makeText(owner.launcher, R.string.drawer_loading_data_tip, Toast.LENGTH_SHORT).show();
    	} else {
    		owner.firstSortButton.setChecked(false);
    		owner.secondSortButton.setChecked(false);
    		if(v == owner.firstSortButton) {
    			// The first button alternates between types 1 and 5: a stored 1 becomes 5 with the
    			// down arrow, and any other value, including the second button's 3 or 7, becomes 1
    			// with the up arrow.
    			if(owner.settings.getCategoryArrangeType() == 1 ) {
    				owner.settings.setCategoryArrangeType(5);
    				owner.firstSortButton.setCompoundDrawablesWithIntrinsicBounds(owner.drawables.downButtonStates(), null, null, null);
    			} else {
    				owner.settings.setCategoryArrangeType(1);
    				owner.firstSortButton.setCompoundDrawablesWithIntrinsicBounds(owner.drawables.upButtonStates(), null, null, null);
    			}
    			owner.firstSortButton.setChecked(true);
    		} else if(v == owner.secondSortButton) {
    			if(owner.settings.getCategoryArrangeType() == 7 ) {
    				owner.settings.setCategoryArrangeType(3);
    				owner.secondSortButton.setCompoundDrawablesWithIntrinsicBounds(owner.drawables.upButtonStates(), null, null, null);
    			} else {
    				owner.settings.setCategoryArrangeType(7);
    				owner.secondSortButton.setCompoundDrawablesWithIntrinsicBounds(owner.drawables.downButtonStates(), null, null, null);
    			}
    			owner.secondSortButton.setChecked(true);
    		}
			for(int i = 0; i < owner.categoryItems.size(); i++) {
				((CategoryItemView) owner.categoryItems.get(i)).getAppsSlidingView().setComparator(LauncherModel.getHotseatSortComparator());
			}
    	}
    }
}
