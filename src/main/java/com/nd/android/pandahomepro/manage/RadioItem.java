/*
 * Builds one frame-choice row: a 50x50 px preview 10 px in from the left, and a radio button
 * pinned right and centred vertically. The radio gets id 0 and the image id 1 because
 * RadioListAdapter finds both children by these ids when it fills or reuses the row.
 */
package com.nd.android.pandahomepro.manage;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

class RadioItem extends RelativeLayout
{
    private RadioListAdapter adapter;

    public RadioItem(RadioListAdapter adapter, Context context)
    {
        super(context);

        this.adapter = adapter;

        RadioButton radiobutton = new RadioButton(context);
        radiobutton.setId(0);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        addView (radiobutton, lp);
        
        ImageView thumb = new ImageView(context);
        thumb.setId(1);
        lp = new RelativeLayout.LayoutParams(50, 50);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.leftMargin = 10;
        addView(thumb, lp);

        setGravity(Gravity.CENTER_VERTICAL);
        
    }
}
