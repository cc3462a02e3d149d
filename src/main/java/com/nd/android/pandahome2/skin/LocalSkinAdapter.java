/*
 * Backs the local skin grid with a list of WidgetItem objects that the activity clears and
 * refills. Each cell shows the item's name text and a preview image loaded from a file path when
 * that file exists. It also shows an in-use marker only for the item whose id equals the
 * activity's selectedIndex.
 */
package com.nd.android.pandahome2.skin;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.android.pandahomepro.R;

import com.nd.android.pandahome2.skin.model.WidgetItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The local skin adapter.
 * 
 */
class LocalSkinAdapter extends BaseAdapter {
    final LocalSkinManagerActivity activity;
    /**
     * The local skins list.
     */
    private List items;

    public LocalSkinAdapter(LocalSkinManagerActivity activity) {
        items = new ArrayList();
        this.activity = activity;
    }

    public void clearItems() {
        items.clear();
    }

    /**
     * Removes the first item whose id equals skinId and does nothing when none matches. The loop
     * stops right after the removal because the iterator cannot go on once the list has changed
     * under it.
     */
    public void removeItem(int skinId) {
        Iterator iter = items.iterator();

        while (iter.hasNext()) {
            WidgetItem item = (WidgetItem) iter.next();

            if (item.getId() == skinId) {
                items.remove(item);
                break;
            }
        }
    }

    public void addItems(List skins) {
        items.addAll(skins);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            view = activity.layoutInflater.inflate(R.layout.widget_skin_list_item, null);
            view.setTag(new LocalSkinViewHolder(activity, view));
        }

        WidgetItem item = (WidgetItem) getItem(position);
        LocalSkinViewHolder holder = (LocalSkinViewHolder) view.getTag();
        holder.name.setText(item.getIconUrl());
        /**
         * Get the preview image path.
         */
        String previewPath = item.getDownloadsText();
        File file = new File(previewPath);
        // A missing preview file falls back to a bundled placeholder, so a recycled cell never
        // keeps another skin's picture.
        if (file.exists()) {
            Uri uri = Uri.parse(previewPath);
            holder.icon.setImageURI(uri);
        } else {
            holder.icon.setImageResource(R.drawable.theme_shop_source_not_exit);
        }

        if (activity.selectedIndex == item.getId()) {
            holder.inUserIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the marker's space. Resetting it here also clears the marker on
            // recycled cells.
            holder.inUserIcon.setVisibility(View.INVISIBLE);
        }

        return view;
    }
}
