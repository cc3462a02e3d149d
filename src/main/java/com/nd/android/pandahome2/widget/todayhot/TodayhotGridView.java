/*
 * A plain GridView with only the layout-inflation constructor.
 */
package com.nd.android.pandahome2.widget.todayhot;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class TodayhotGridView extends GridView {
	public TodayhotGridView(Context context, AttributeSet attr) {
		super(context, attr);
	}
}
