/*
 * Holds one widget entry for display, with its icon, label, component and position; equality
 * compares only the component's package name.
 */
package com.nd.android.pandahome2.custom.widget.util;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;

public class WidgetItem {
	public int position;
	public Drawable icon;
	public String label;
	public ComponentName componentName;

	WidgetItem(Drawable iconDrawable, String labelString,
			ComponentName cpnComponentName, int intPosition) {
		this.icon = iconDrawable;
		this.label = labelString;
		this.componentName = cpnComponentName;
		this.position = intPosition;
	}
	
	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		
		if (this == o) {
			return true;
		}
		
		if (o instanceof WidgetItem) {
			final WidgetItem that = (WidgetItem) o;
			// Label, class name and position are ignored, so two items from the same package are
			// equal; a null componentName on either side throws NullPointerException.
			return this.componentName.getPackageName().equals(that.componentName.getPackageName());
		}
				
		// Reached only for objects that are not WidgetItem, and identity was already checked, so
		// this returns false.
		return super.equals(o);
		
	}
}
