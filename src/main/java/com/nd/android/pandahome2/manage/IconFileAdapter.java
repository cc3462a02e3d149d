/*
 * Grid adapter that lists the image files of one folder as 50x50 thumbnails for IconSetActivity.
 * The constructor picks the folder in this order: the saved default_icon_path preference, a folder
 * derived from the activity's themeId, or the root of /sdcard. The activity's iconFileFilter
 * decides which files are listed. setFiles swaps the list later and refreshes the grid.
 */
package com.nd.android.pandahome2.manage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;

public class IconFileAdapter extends BaseAdapter
{
    final IconSetActivity activity;

    File[] files;

    private Context context;

    public IconFileAdapter(IconSetActivity activity, Context context)
    {
        this.activity = activity;
        this.context = context;
        String folderPath = this.activity.prefs.getString("default_icon_path", "");
        if ("".equals(folderPath))
        {
            // themeId counts as a theme path only if it has a '/' after its first character.
            int slashIndex = this.activity.themeId.indexOf("/");
            if (slashIndex > 0)
            {
                // Example: themeId "pack/Blue/x" gives themeDir "pack/Blue", because it cuts at
                // the last '/', and the folder becomes ".../Themes/pack/Blue/res/drawable".
                String themeDir = this.activity.themeId.substring(0, this.activity.themeId.lastIndexOf('/'));
                folderPath = "/sdcard/PandaHome2/Themes/" + themeDir + "/res/drawable";
                // Fall back to the theme's icon folder when it has no drawable folder
                if (!new File(folderPath).exists())
                    folderPath = "/sdcard/PandaHome2/Themes/" + themeDir + "/res/icon";
            }
            else
                folderPath = "/sdcard";
        }
        // listFiles returns null for a missing or unreadable folder; the empty array lets getCount
        // and getView keep working.
        this.files = new File(folderPath).listFiles(this.activity.iconFileFilter);
        if (this.files == null)
            this.files = new File[0];
    }

    @Override
    public int getCount()
    {
        return this.files == null ? 0 : this.files.length;
    }

    @Override
    public Object getItem(int position)
    {
        return this.files[position];
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ImageView imageView;
        // A recycled view is already sized, cropped and padded, so only new views are set up.
        if (convertView == null)
        {
            imageView = new ImageView(this.context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(50, 50));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(8, 8, 8, 8);
        }
        else
            imageView = (ImageView)convertView;
        // A thumbnail is built on every call, recycled views included.
        imageView.setImageBitmap(IconSetActivity.createThumbnail(this.activity.context, this.files[position]));
        return imageView;
    }

    /**
     * Passing null makes getCount report 0.
     */
    public void setFiles(File[] files)
    {
        this.files = files;
        notifyDataSetChanged();
    }
}
