package com.nd.android.pandahome2.manage;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Folder list for the picture picker. getCount adds one row for "All pictures", so adapter
 * positions and item indexes differ by one.
 */
class PictureFolderAdapter extends BaseAdapter
{
    ArrayList items = new ArrayList();

    Context context;

    final SlideShowPicker picker;

    public PictureFolderAdapter(SlideShowPicker paramSlideShowPicker, Context paramContext)
    {
        this.picker = paramSlideShowPicker;
        this.context = paramContext;
    }

    public void addItem(SlideShowEntry paramSlideShowEntry)
    {
        // The camera folder is matched case-insensitively, put first, and sets picker.busy.
        // getView reads busy as "item 0 is the camera folder".
        if (paramSlideShowEntry.path.toLowerCase().equals("/sdcard/dcim/camera"))
        {
            this.items.add(0, paramSlideShowEntry);
            // busy is never cleared here, so once set it stays set for this adapter.
            this.picker.busy = true;
        }
        else
            this.items.add(paramSlideShowEntry);
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // One extra row for the "All pictures" entry
        return 1 + this.items.size();
    }

    @Override
    public Object getItem(int paramInt)
    {
        return this.items.get(paramInt);
    }

    @Override
    public long getItemId(int paramInt)
    {
        return paramInt;
    }

    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        // A recycled view is reused by casting it to PictureFolderView.
        SlideShowPicker$PictureFolderView localView = (SlideShowPicker$PictureFolderView)(paramView == null
                ? new SlideShowPicker$PictureFolderView(this.picker, this.context) : paramView);
        // The camera folder, when present, comes first and is followed by "All pictures"
        if (paramInt == 0)
        {
            // With busy set, position 0 is items[0] and position 1 is "All pictures". Example:
            // items [camera, a, b] show as camera, All pictures, a, b.
            if (this.picker.busy)
            {
                localView.thumbView.setImageBitmap(((SlideShowEntry)this.items.get(paramInt)).cover);
                String str2 = ((SlideShowEntry)this.items.get(paramInt)).path;
                // Shows the last path segment. Example: "/sdcard/dcim/Camera" shows "Camera".
                localView.nameView.setText(str2.substring(1 + str2.lastIndexOf('/')));
                localView.nameView.setTextColor(Color.parseColor("#41619E"));
                localView.countView.setText("(" + ((SlideShowEntry)this.items.get(paramInt)).number + ")");
                localView.countView.setTextColor(Color.parseColor("#41619E"));
            }
            else
            {
                // pendingFolder supplies the cover and total count for the "All pictures" row.
                localView.thumbView.setImageBitmap(this.picker.pendingFolder.cover);
                localView.nameView.setText("All pictures");
                localView.countView.setText("(" + this.picker.pendingFolder.number + ")");
                localView.nameView.setTextColor(Color.parseColor("#41619E"));
                localView.countView.setTextColor(Color.parseColor("#41619E"));
            }
        }
        else if (paramInt == 1)
        {
            if (this.picker.busy)
            {
                localView.thumbView.setImageBitmap(this.picker.pendingFolder.cover);
                localView.nameView.setText("All pictures");
                localView.countView.setText("(" + this.picker.pendingFolder.number + ")");
                localView.nameView.setTextColor(Color.parseColor("#41619E"));
                localView.countView.setTextColor(Color.parseColor("#41619E"));
            }
            else
            {
                // Without the camera folder, position 1 maps to items[0].
                int i = paramInt - 1;
                localView.thumbView.setImageBitmap(((SlideShowEntry)this.items.get(i)).cover);
                String str1 = ((SlideShowEntry)this.items.get(i)).path;
                localView.nameView.setText(str1.substring(1 + str1.lastIndexOf('/')));
                localView.countView.setText("(" + ((SlideShowEntry)this.items.get(i)).number + ")");
                localView.nameView.setTextColor(Color.parseColor("#41619E"));
                localView.countView.setTextColor(Color.parseColor("#41619E"));
            }
        }
        else
        {
            // From position 2 on, both layouts map position n to items[n-1]. Example: position 3
            // shows items[2].
            int j = paramInt - 1;
            localView.thumbView.setImageBitmap(((SlideShowEntry)this.items.get(j)).cover);
            String str3 = ((SlideShowEntry)this.items.get(j)).path;
            localView.nameView.setText(str3.substring(1 + str3.lastIndexOf('/')));
            localView.countView.setText("(" + ((SlideShowEntry)this.items.get(j)).number + ")");
            localView.nameView.setTextColor(Color.parseColor("#41619E"));
            localView.countView.setTextColor(Color.parseColor("#41619E"));
        }
        return localView;
    }
}
