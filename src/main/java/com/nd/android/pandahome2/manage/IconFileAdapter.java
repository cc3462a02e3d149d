package com.nd.android.pandahome2.manage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;

/**
 * Grid adapter showing a thumbnail for each icon file in one folder. The folder is picked once,
 * when the adapter is created.
 */
public class IconFileAdapter extends BaseAdapter
{
    final IconSetActivity activity;

    File[] files;

    private Context context;

    public IconFileAdapter(IconSetActivity paramIconSetActivity, Context paramContext)
    {
        this.activity = paramIconSetActivity;
        this.context = paramContext;
        // An empty saved path means no default is set, so the folder is derived from the current
        // theme.
        String str = this.activity.prefs.getString("default_icon_path", "");
        if ("".equals(str))
        {
            int i = this.activity.themeId.indexOf("/");
            // A '/' at index 0, or no '/' at all, falls back to /sdcard. Example: themeId
            // "abc/def" gives "/sdcard/PandaHome2/Themes/abc/res/drawable".
            if (i > 0)
            {
                String themeDir = this.activity.themeId.substring(0, this.activity.themeId.lastIndexOf('/'));
                str = "/sdcard/PandaHome2/Themes/" + themeDir + "/res/drawable";
                // Fall back to the theme's icon folder when it has no drawable folder
                if (!new File(str).exists())
                    str = "/sdcard/PandaHome2/Themes/" + themeDir + "/res/icon";
            }
            else
                str = "/sdcard";
        }
        // listFiles returns null when the path is not a readable directory. The empty array keeps
        // the later indexing from failing.
        this.files = new File(str).listFiles(this.activity.iconFileFilter);
        if (this.files == null)
            this.files = new File[0];
    }

    @Override
    public int getCount()
    {
        return this.files == null ? 0 : this.files.length;
    }

    @Override
    public Object getItem(int paramInt)
    {
        return this.files[paramInt];
    }

    @Override
    public long getItemId(int paramInt)
    {
        return paramInt;
    }

    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        ImageView localImageView;
        if (paramView == null)
        {
            localImageView = new ImageView(this.context);
            localImageView.setLayoutParams(new AbsListView.LayoutParams(50, 50));
            localImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            localImageView.setPadding(8, 8, 8, 8);
        }
        else
            localImageView = (ImageView)paramView;
        // The thumbnail is rebuilt on every bind, including for recycled views.
        localImageView.setImageBitmap(IconSetActivity.createThumbnail(this.activity.context, this.files[paramInt]));
        return localImageView;
    }

    public void setFiles(File[] paramArrayOfFile)
    {
        this.files = paramArrayOfFile;
        notifyDataSetChanged();
    }
}
