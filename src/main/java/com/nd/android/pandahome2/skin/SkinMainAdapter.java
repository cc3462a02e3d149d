/*
 * List adapter for the main skin screen, backed by a list of SkinListItem objects. clear and
 * addItems only change the list, so callers must call notifyDataSetChanged afterwards. getView
 * reuses a SkinMainViewHolder kept in the row's tag and picks the icon source from
 * activity.dataSource: bundled assets when it is 0, the sdcard image cache otherwise.
 */
package com.nd.android.pandahome2.skin;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

class SkinMainAdapter extends BaseAdapter {
    final SkinMainActivity activity;
    private List items;

    public SkinMainAdapter(SkinMainActivity activity) {
        super();
        this.items = new ArrayList();
        this.activity = activity;
    }

    public void clear() {
        items.clear();
    }

    public void addItems(List items) {
        this.items.addAll(items);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        // An empty list returns null for any position; a non-empty list throws for a position out
        // of range.
        return items.isEmpty() ? null : items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        SkinMainViewHolder holder = null;
        // A recycled row already carries its holder in the tag, so view lookups happen only when a
        // row is inflated.
        if (convertView == null) {
            convertView = activity.inflater.inflate(R.layout.widget_skin_local_widget_item, null);
            holder = new SkinMainViewHolder(activity, convertView);
            convertView.setTag(holder);
        } else {
            holder = (SkinMainViewHolder)convertView.getTag();
        }
        SkinListItem skinItem = (SkinListItem)getItem(position);
        Drawable drawable;
        if (activity.dataSource == 0) {
            Bitmap b;
            AssetManager am = activity.context.getAssets();
            try {
                // Asset icons sit under widgetdata/, with the item's iconUrl as the file name.
                InputStream in = am.open("widgetdata/"+skinItem.skin.iconUrl);
                try {
                    b = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                // A missing or unreadable asset falls back to the app icon.
                b = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon);
            }
            drawable = new BitmapDrawable(b);
        } else {
            // createFromPath returns null for a missing or undecodable cache file, and the check
            // below then shows the app icon.
            drawable = Drawable.createFromPath(
                    AppUtil.buildImageCacheName(skinItem.skin.iconUrl, 
                            "/sdcard/PandaHome2/caches/Widgets/"));
        }
        if (drawable == null) {
            holder.icon.setImageResource(R.drawable.icon);
        } else {
            holder.icon.setImageDrawable(drawable);
        }
        holder.title.setText(skinItem.skin.title);
        // The item's status is formatted into the download-count string.
        String text = String.format(AppUtil.getAppString(
                R.string.widget_skin_download_title), skinItem.status);
        holder.downloadNum.setText(text);
        return convertView;
    }
}
