/*
 * A TextView that always reports itself as focused, so a marquee keeps scrolling even when another
 * view holds focus.
 */
package com.nd.android.pandahome2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlwaysMarqueeTextView extends TextView
{
    public AlwaysMarqueeTextView(Context context) {
        super(context);
    }    
    
    public AlwaysMarqueeTextView(final Context context, AttributeSet attrs) {
        super(context, attrs);
    }    
    
    public AlwaysMarqueeTextView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * TextView checks isFocused when deciding whether to run a marquee, so returning true keeps it
     * running.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
