/*
 * A LinearLayout that reads four integer attributes from its XML through StyleableAttrs.menuAttrs
 * when it is constructed. Indexes 3, 2, 0 and 1 fill mode, style, refreshIntervalMs and offset,
 * with defaults of 0, 0, 5000 and 0. The TypedArray is recycled as soon as these values are read.
 */
package com.nd.android.pandahome2.manage;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.nd.android.styleable.StyleableAttrs;

public class TribalFusion extends LinearLayout {
    private Context context;
    private int mode;
    private int style;
    private int refreshIntervalMs;
    private int offset;

    public TribalFusion(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        
        TypedArray a = this.context.obtainStyledAttributes(attr, StyleableAttrs.menuAttrs, 0, 0);
        mode = a.getInt(3, 0);
        style = a.getInt(2, 0);
        refreshIntervalMs = a.getInt(0, 5000);
        offset = a.getInt(1, 0);
        a.recycle();
    }
}
