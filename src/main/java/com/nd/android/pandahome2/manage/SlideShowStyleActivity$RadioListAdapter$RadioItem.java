/*
 * Builds one row of the frame list: a radio button pinned to the right edge and a 50 by 50 pixel
 * image 10 pixels in from the left, both centred vertically. The adapter finds these children by
 * the ids set here, 0 for the button and 1 for the image, so the ids must match what it looks up.
 */
package com.nd.android.pandahome2.manage;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

class RadioItem extends RelativeLayout {
    final RadioListAdapter adapter;

    public RadioItem(RadioListAdapter adapter, Context context) {
        super(context);
        this.adapter = adapter;

        RadioButton btn = new RadioButton(context);
        btn.setId(0);
        RelativeLayout.LayoutParams param = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        param.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(btn, param);
        ImageView imageView = new ImageView(context);
        imageView.setId(1);
        // The image size is fixed in pixels, so frames are scaled into the same square whatever
        // their own size.
        RelativeLayout.LayoutParams param2 = new LayoutParams(50, 50);
        param2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        param2.leftMargin = 10;
        addView(imageView, param2);
        setGravity(Gravity.CENTER_VERTICAL);
    }
}
