package com.nd.android.pandahome2.pandabox.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Custom layout to manage the indexed lighter for the panda box apps list.
 */
public class AppsLightbar extends LinearLayout {

    private Drawable inactiveDrawable;
    private Drawable activeDrawable;
    private int itemCount;
    /**
     * -1 means no indicator is selected.
     */
    private int selectedIndex;
    private Context context;

    public AppsLightbar(Context ctx) {
        super(ctx);
        this.context = ctx;
    }

    public AppsLightbar(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        this.context = ctx;
    }

    /**
     * Gets the drawable used for the inactive state.
     */
    public Drawable getInactiveDrawable() {
        return inactiveDrawable;
    }

    /**
     * Sets the position in the items of the selected item.
     */
    public void setSelectedPosition(int index) {
        // An index at or past itemCount is logged and ignored.
        if (index >= itemCount) {
        	Log.e("com.nd.android.pandahome2", "pos > items!!!");
        	return;
        }
        if (index == selectedIndex) {
            return;
        }
        
        // Child index equals item index; the children here are only indicator views.
        ImageView newSelectedView = (ImageView) getChildAt(index);
        newSelectedView.setImageDrawable(activeDrawable);
        if (selectedIndex != -1) {
            ImageView oldSelectedView = (ImageView) getChildAt(selectedIndex);
            oldSelectedView.setImageDrawable(inactiveDrawable);
        }
        selectedIndex = index;
    }

    /**
     * Sets the number of items total.
     */
    public void setItemCount(int count, int selectedIndex) {
        // An unchanged count returns at once and ignores the selectedIndex argument.
        if (itemCount == count) {
            return;
        }
        // Grows by appending inactive icons, or trims surplus views from the end.
        if (itemCount < count) {
            for (int i = itemCount; i < count; i++) {
                ImageView icon = new ImageView(context);
                icon.setLayoutParams(new LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                icon.setImageDrawable(inactiveDrawable);
                addView(icon);
            }
        } else {
            removeViews(count, itemCount - count);
        }

        itemCount = count;
        // Reset to -1 so setSelectedPosition neither returns early nor touches an old index that
        // may have been removed. An old index that remains is drawn inactive first.
        if (this.selectedIndex >= 0 && this.selectedIndex < count) {
            ((ImageView) getChildAt(this.selectedIndex)).setImageDrawable(inactiveDrawable);
        }
        this.selectedIndex = -1;
        setSelectedPosition(selectedIndex);

        requestLayout();
    }

    /**
     * Sets the drawable used for the inactive state.
     */
    public void setInactiveDrawable(Drawable d) {
        inactiveDrawable = d;
    }

    /**
     * Gets the drawable used for the active state.
     */
    public Drawable getActiveDrawable() {
        return activeDrawable;
    }

    /**
     * Sets the drawable used for the active state.
     */
    public void setActiveDrawable(Drawable d) {
        activeDrawable = d;
    }
    
    /**
     * Reapplies both drawables to every indicator, needed after setActiveDrawable or
     * setInactiveDrawable changes them.
     */
    public void refreshImages(){
        for (int i = 0; i < itemCount; ++i) {
            if (selectedIndex == i) {
                ImageView activeView = (ImageView) getChildAt(i);
                activeView.setImageDrawable(activeDrawable);
            } else {
                ImageView inactiveView = (ImageView) getChildAt(i);
                inactiveView.setImageDrawable(inactiveDrawable);
            }
        }
    }
}
