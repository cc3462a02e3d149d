/*
 * A LinearLayout subclass that adds no behavior, with only the inflation constructor.
 */
package com.nd.android.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class Toggle1 extends LinearLayout
{
	public Toggle1(Context context, AttributeSet attributeset)
	{	
		super(context, attributeset);
	}
}
