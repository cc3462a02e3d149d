/*
 * List adapter for SlideShowListActivity's items. Each item is a text row with a 60x60 cover on
 * the left and the file name shown without its folder or extension. When the list is empty, a
 * single "add" row opens the picker through StartPickerClickListener. Covers are held by weak
 * references and decoded again once a reference has been cleared.
 */
package com.nd.android.pandahome2.manage;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

import java.lang.ref.WeakReference;

class SlideShowPhotoAdapter extends BaseAdapter
{
    final SlideShowListActivity activity;

    SlideShowPhotoAdapter(SlideShowListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public int getCount()
    {
        // An empty list still shows one "add" row
        return this.activity.items.size() == 0 ? 1 : this.activity.items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return this.activity.items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        TextView textView;
        // A recycled view may come from either kind of row, so each branch resets padding,
        // drawables, gravity and click handling.
        if (convertView == null)
        {
            textView = new TextView(this.activity);
            textView.setTextSize(20.0F);
        }
        else
            textView = (TextView)convertView;
        textView.setTextColor(Color.parseColor("#41619E"));
        if ((this.activity.items.size() == 0) && (position == 0))
        {
            textView.setText(R.string.slideshow_add);
            textView.setPadding(5, 10, 0, 10);
            textView.setCompoundDrawables(null, null, null, null);
            textView.setGravity(Gravity.NO_GRAVITY);
            textView.setOnClickListener(new StartPickerClickListener(this));
        }
        else
        {
            textView.setPadding(0, 0, 0, 0);
            // Removing the listener and turning off clickability undoes what the add row set on a
            // recycled view.
            textView.setOnClickListener(null);
            textView.setClickable(false);
            String path = this.activity.items.get(position).path;
            Bitmap cover = this.activity.items.get(position).cover.get();
            // The garbage collector may have cleared the weak reference; the newly decoded bitmap
            // is cached again, also weakly.
            if (cover == null)
            {
                cover = this.activity.decodeScaledBitmap(path);
                this.activity.items.get(position).cover = new WeakReference<Bitmap>(cover);
            }
            BitmapDrawable coverDrawable = new BitmapDrawable(this.activity.getResources(), cover);
            coverDrawable.setBounds(0, 0, 60, 60);
            textView.setCompoundDrawables(coverDrawable, null, null, null);
            textView.setCompoundDrawablePadding(5);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            // Example: "/sdcard/pics/beach.jpg" shows "beach". The path needs a '.' after its last
            // '/'.
            textView.setText(path.substring(1 + path.lastIndexOf('/'), path.lastIndexOf('.')));
        }
        return textView;
    }
}
