/*
 * Folder list adapter for SlideShowPicker. Each SlideShowEntry shows its cover, its folder name
 * and its picture count, and one extra "All pictures" row is built from the picker's
 * pendingFolder. addItem puts the camera folder at the front and sets the picker's busy flag.
 * getView reads that flag to decide whether row 0 is the camera folder or "All pictures". All text
 * in every row uses the same fixed color.
 */
package com.nd.android.pandahome2.manage;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

class PictureFolderAdapter extends BaseAdapter
{
    /**
     * Entries in display order; once the camera folder is added it sits at index 0.
     */
    ArrayList items = new ArrayList();

    Context context;

    final SlideShowPicker picker;

    public PictureFolderAdapter(SlideShowPicker picker, Context context)
    {
        this.picker = picker;
        this.context = context;
    }

    public void addItem(SlideShowEntry entry)
    {
        // The comparison ignores case, so "/SDCARD/DCIM/Camera" matches too; any other path is
        // appended at the end.
        if (entry.path.toLowerCase().equals("/sdcard/dcim/camera"))
        {
            this.items.add(0, entry);
            // From here on, getView treats row 0 as the camera folder and row 1 as "All pictures".
            this.picker.busy = true;
        }
        else
            this.items.add(entry);
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // One extra row for the "All pictures" entry
        return 1 + this.items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled view is reused as it is; each branch below sets the thumbnail, name, count
        // and colors, so no earlier content is left behind.
        SlideShowPicker$PictureFolderView folderView = (SlideShowPicker$PictureFolderView)(convertView == null
                ? new SlideShowPicker$PictureFolderView(this.picker, this.context) : convertView);
        // The camera folder, when present, comes first and is followed by "All pictures"
        if (position == 0)
        {
            // Example with busy set and items [camera, A, B]: rows are camera, All pictures, A, B,
            // so row 2 maps to items[1]. Without busy and with items [A, B]: rows are All
            // pictures, A, B.
            if (this.picker.busy)
            {
                folderView.thumbView.setImageBitmap(((SlideShowEntry)this.items.get(position)).cover);
                String path = ((SlideShowEntry)this.items.get(position)).path;
                // Shows only the part after the last '/', so "/sdcard/DCIM/Camera" shows "Camera".
                folderView.nameView.setText(path.substring(1 + path.lastIndexOf('/')));
                folderView.nameView.setTextColor(Color.parseColor("#41619E"));
                folderView.countView.setText("(" + ((SlideShowEntry)this.items.get(position)).number + ")");
                folderView.countView.setTextColor(Color.parseColor("#41619E"));
            }
            else
            {
                folderView.thumbView.setImageBitmap(this.picker.pendingFolder.cover);
                folderView.nameView.setText("All pictures");
                folderView.countView.setText("(" + this.picker.pendingFolder.number + ")");
                folderView.nameView.setTextColor(Color.parseColor("#41619E"));
                folderView.countView.setTextColor(Color.parseColor("#41619E"));
            }
        }
        else if (position == 1)
        {
            if (this.picker.busy)
            {
                folderView.thumbView.setImageBitmap(this.picker.pendingFolder.cover);
                folderView.nameView.setText("All pictures");
                folderView.countView.setText("(" + this.picker.pendingFolder.number + ")");
                folderView.nameView.setTextColor(Color.parseColor("#41619E"));
                folderView.countView.setTextColor(Color.parseColor("#41619E"));
            }
            else
            {
                // Without the camera folder, entry rows begin at row 1, which maps to items[0].
                int index = position - 1;
                folderView.thumbView.setImageBitmap(((SlideShowEntry)this.items.get(index)).cover);
                String path = ((SlideShowEntry)this.items.get(index)).path;
                folderView.nameView.setText(path.substring(1 + path.lastIndexOf('/')));
                folderView.countView.setText("(" + ((SlideShowEntry)this.items.get(index)).number + ")");
                folderView.nameView.setTextColor(Color.parseColor("#41619E"));
                folderView.countView.setTextColor(Color.parseColor("#41619E"));
            }
        }
        else
        {
            // From row 2 on, both layouts are shifted by exactly one: with busy, items[0] is the
            // camera row, so row 2 maps to items[1]; without busy, the All pictures row comes
            // first, so row 2 again maps to items[1].
            int index = position - 1;
            folderView.thumbView.setImageBitmap(((SlideShowEntry)this.items.get(index)).cover);
            String path = ((SlideShowEntry)this.items.get(index)).path;
            folderView.nameView.setText(path.substring(1 + path.lastIndexOf('/')));
            folderView.countView.setText("(" + ((SlideShowEntry)this.items.get(index)).number + ")");
            folderView.nameView.setTextColor(Color.parseColor("#41619E"));
            folderView.countView.setTextColor(Color.parseColor("#41619E"));
        }
        return folderView;
    }
}
