package com.nd.android.launcher;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the container, title, icon and launch intent for one icon, tied to its LauncherHost.
 */
class IconHolder {

    final LauncherHost owner;
    
    public ViewGroup container;
    public TextView title;
    public ImageView icon;
    public Intent intent;

    IconHolder(LauncherHost launcher) {
        owner = launcher;
    }
}
