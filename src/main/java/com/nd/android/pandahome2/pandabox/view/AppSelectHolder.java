/*
 * Per-row holder for the app selection grid, holding the label view, the selection overlay and the
 * bound app.
 */
package com.nd.android.pandahome2.pandabox.view;

import android.widget.ImageView;

import com.nd.android.pandahome2.model2.AppInfo;

public class AppSelectHolder {

    public AppTextView textView;
    public ImageView selectedIcon;
    public AppInfo item;

    public AppSelectHolder() {
    }
}
