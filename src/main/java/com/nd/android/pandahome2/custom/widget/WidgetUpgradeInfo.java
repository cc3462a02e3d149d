/*
 * Extends DownloadItem with a name set through setName; WidgetUpgradeTable stores only the
 * inherited package name, version code and URL.
 */
package com.nd.android.pandahome2.custom.widget;

import com.nd.android.pandahome2.downloadmgr.DownloadItem;

public class WidgetUpgradeInfo extends DownloadItem {

    private String name;

    public void setName(String name2) {
        this.name = name2;
    }
}
