/*
 * Holds the icon, title and download-count views of one main skin list row; SkinMainAdapter
 * creates it when inflating a row and keeps it in the row's tag for reuse.
 */
package com.nd.android.pandahome2.skin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

class SkinMainViewHolder {
    final SkinMainActivity activity;
    ImageView icon; 
    TextView title; 
    TextView downloadNum;
    public SkinMainViewHolder(SkinMainActivity activity, View convertView) {
        this.activity = activity;
        icon = (ImageView)convertView.findViewById(R.id.widget_skin_item_icon);
        title = (TextView)convertView.findViewById(R.id.widget_skin_item_title);
        downloadNum = (TextView)convertView.findViewById(R.id.widget_skin_item_downloadnum);
    }
}
