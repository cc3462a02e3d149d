/*
 * Holds the icon, name and in-use icon views of one local skin grid cell, each looked up once when
 * the holder is built from the cell view.
 */
package com.nd.android.pandahome2.skin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

class LocalSkinViewHolder {
    final LocalSkinManagerActivity activity;
    ImageView icon;
    TextView name;
    ImageView inUserIcon;
    public LocalSkinViewHolder(LocalSkinManagerActivity activity, View convertView) {
        this.activity = activity;
        icon = (ImageView) convertView.findViewById(R.id.widget_skin_icon);
        name = (TextView)convertView.findViewById(R.id.widget_skin_name);
        inUserIcon = (ImageView)convertView.findViewById(R.id.widget_skin_in_user);
    }
}
