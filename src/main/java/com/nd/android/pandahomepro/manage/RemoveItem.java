/*
 * Builds one row of the delete list: a checkbox with id 0 pinned right and a label with id 1
 * filling the rest. RemoveListAdapter looks both up by these ids, and the label's LEFT_OF rule
 * points at the checkbox through id 0.
 */
package com.nd.android.pandahomepro.manage;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

class RemoveItem extends RelativeLayout
{
    private RemoveListAdapter adapter;

    public RemoveItem(RemoveListAdapter adapter, Context context)
    {
        super(context);

        this.adapter = adapter;

        CheckBox checkbox = new CheckBox(context);
        checkbox.setId(0);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView (checkbox, lp);
        
        TextView name = new TextView(context);
        name.setTextColor(Color.parseColor("#41619E"));
        name.setId(1);
        lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp.addRule(LEFT_OF, 0);
        // Adds a 40 px gap between the label text and the checkbox.
        lp.rightMargin = 40;
        addView(name, lp);

        setGravity(Gravity.CENTER_VERTICAL);
        
    }
}
