package com.nd.android.launcher.maindock;

import android.content.Intent;

import com.nd.android.launcher.AppInfo;

public class MainDockShortcut extends AppInfo {

    /**
     * Used by buildAction, which fills every field itself.
     */
    MainDockShortcut() {
    }

    public MainDockShortcut(AppInfo info) {
        super();
        
        // copy the icon resource instead of sharing the original object
        if (info.iconResource != null) {
            this.iconResource = new Intent.ShortcutIconResource();
            this.iconResource.packageName = info.iconResource.packageName;
            this.iconResource.resourceName = info.iconResource.resourceName;
        }

        this.icon = info.icon;
        this.customIcon = false;
        // item type of main dock shortcuts
        this.itemType = 1009;
    }

    /** index of the main dock action */
    public int action;

}
