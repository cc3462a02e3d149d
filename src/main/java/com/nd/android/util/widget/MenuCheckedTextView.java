/*
 * A CheckedTextView with no added behaviour; the shorter constructors pass a null attribute set
 * and style 0 to the three-argument one.
 */
package com.nd.android.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

public class MenuCheckedTextView extends CheckedTextView {

    public MenuCheckedTextView(Context context) {
        this(context, null);
    }

    public MenuCheckedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuCheckedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
