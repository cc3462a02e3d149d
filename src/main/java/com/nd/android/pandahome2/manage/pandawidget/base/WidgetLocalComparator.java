/*
 * Orders local widget items by label with the default-locale Collator, so sorting follows language
 * rules rather than raw character codes; compare casts both arguments to WidgetLocalItem.
 */
package com.nd.android.pandahome2.manage.pandawidget.base;

import java.text.Collator;
import java.util.Comparator;

class WidgetLocalComparator implements Comparator {

	final WidgetLocaleActivity activity;
	
	Collator collator;

	WidgetLocalComparator(WidgetLocaleActivity activity) {
		
		this.activity = activity;
		
		collator = Collator.getInstance();
		
	}
	
	public int compareLabels(WidgetLocalItem a, WidgetLocalItem b) {
		
		return collator.compare(a.label, b.label);
		
	}
	
	public int compare(Object a, Object b) {
		
		return compareLabels((WidgetLocalItem)a, (WidgetLocalItem)b);
		
	}
	
}
