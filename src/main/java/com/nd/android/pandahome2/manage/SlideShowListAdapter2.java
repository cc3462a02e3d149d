package com.nd.android.pandahome2.manage;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

import java.lang.ref.WeakReference;

/**
 * Lists the slideshow pictures of one screen. When the list is empty, a single row opens the
 * picker.
 */
class SlideShowListAdapter2 extends BaseAdapter
{
    final SlideShowListActivity activity;

    SlideShowListAdapter2(SlideShowListActivity paramSlideShowListActivity)
    {
        this.activity = paramSlideShowListActivity;
    }

    @Override
    public int getCount()
    {
        // An empty list still shows one "add" row
        return this.activity.items.size() == 0 ? 1 : this.activity.items.size();
    }

    @Override
    public Object getItem(int paramInt)
    {
        return this.activity.items.get(paramInt);
    }

    @Override
    public long getItemId(int paramInt)
    {
        return paramInt;
    }

    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        TextView localTextView;
        if (paramView == null)
        {
            localTextView = new TextView(this.activity);
            localTextView.setTextSize(20.0F);
        }
        else
            localTextView = (TextView)paramView;
        localTextView.setTextColor(Color.parseColor("#41619E"));
        // The "add" row appears only at position 0 of an empty list.
        if ((this.activity.items.size() == 0) && (paramInt == 0))
        {
            localTextView.setText(R.string.slideshow_add);
            localTextView.setPadding(5, 10, 0, 10);
            localTextView.setCompoundDrawables(null, null, null, null);
            localTextView.setGravity(0);
            localTextView.setOnClickListener(new StartPickerClickListener(this));
        }
        else
        {
            // Clears the padding set by the "add" row, because a recycled view may have been that
            // row.
            localTextView.setPadding(0, 0, 0, 0);
            localTextView.setOnClickListener(null);
            localTextView.setClickable(false);
            String str = ((SlideShowItem)this.activity.items.get(paramInt)).path;
            // The cover is held weakly, so it may already be collected. It is then reloaded and
            // stored in a fresh weak reference.
            Bitmap localBitmap = (Bitmap)((SlideShowItem)this.activity.items.get(paramInt)).cover.get();
            if (localBitmap == null)
            {
                localBitmap = this.activity.decodeScaledBitmap(str);
                ((SlideShowItem)this.activity.items.get(paramInt)).cover = new WeakReference<Bitmap>(localBitmap);
            }
            BitmapDrawable localBitmapDrawable = new BitmapDrawable(this.activity.getResources(), localBitmap);
            // Compound drawables need bounds; every cover is drawn at 60 by 60.
            localBitmapDrawable.setBounds(0, 0, 60, 60);
            localTextView.setCompoundDrawables(localBitmapDrawable, null, null, null);
            localTextView.setCompoundDrawablePadding(5);
            localTextView.setGravity(16);
            // Shows the file name without folder or extension. Example: "/sdcard/pics/cat.jpg"
            // shows "cat".
            localTextView.setText(str.substring(1 + str.lastIndexOf('/'), str.lastIndexOf('.')));
        }
        return localTextView;
    }
}
