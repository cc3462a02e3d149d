package com.nd.android.pandahome2.pandabox.view;

import android.widget.ImageView;

import com.nd.android.pandahome2.model2.AppInfo;

/**
 * Public field bag linking an app to its label and icon views.
 */
public class AppViewHolder {
    public AppInfo appInfo;
    public AppTextView labelView;
    public ImageView iconView;
    public ImageView stateIcon;
    public ImageView removeIcon;
}
