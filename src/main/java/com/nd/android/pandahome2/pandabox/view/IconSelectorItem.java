/*
 * Entry for IconSelectorSlidingView holding an icon and a name, both null until assigned, plus the
 * view it was created for.
 */
package com.nd.android.pandahome2.pandabox.view;

import android.graphics.drawable.Drawable;

public class IconSelectorItem {
	
    final IconSelectorSlidingView selectorView;
    public Drawable icon;
    public String name;

    public IconSelectorItem(IconSelectorSlidingView selectorViewI2) {
    	this.selectorView = selectorViewI2;
        this.icon = null;
        this.name = null;
    }
}
