package com.nd.android.launcher;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the container, title, icon and launch intent for one icon, tied to its AddItemAdapter.
 */
class IconHolder {

    final AddItemAdapter owner;
    
    public ViewGroup container;
    public TextView title;
    public ImageView icon;
    public Intent intent;

    IconHolder(AddItemAdapter adapter) {
        owner = adapter;
    }
}
