package com.nd.android.pandahome2.pandabox.view;

import com.nd.android.pandahome2.model2.AppInfo;

/**
 * Pairs an app with its title view; the fields start out null.
 */
public class AppItemHolder {
    public AppInfo appInfo;
    public AppTextView titleView;
}
