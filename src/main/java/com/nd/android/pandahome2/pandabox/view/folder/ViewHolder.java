/*
 * Groups the title, icon and container views of one row into a single object.
 */
package com.nd.android.pandahome2.pandabox.view.folder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
    public TextView title;
    public ImageView icon;
    public ViewGroup container;
}
