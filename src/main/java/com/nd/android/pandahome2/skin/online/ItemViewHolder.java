/*
 * Holds the icon and name views of one grid row in SkinOnlineListActivity. They are looked up once
 * from convertView, so a recycled row can reuse them without more findViewById calls.
 */
package com.nd.android.pandahome2.skin.online;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

class ItemViewHolder {
    public ImageView icon;
    public TextView name;
    final SkinOnlineListActivity activity;

    public ItemViewHolder(SkinOnlineListActivity skinOnlineListActivity,
            View convertView) {
        this.activity = skinOnlineListActivity;
        this.icon = (ImageView) convertView.findViewById(R.id.widget_skin_icon);
        this.name = (TextView) convertView.findViewById(R.id.widget_skin_name);
    }
}
