/*
 * Handles the confirm button of the install dialog by asking AppUtil to copy the asset named after
 * the given package name plus ".apk", e.g. "a.b" becomes "a.b.apk".
 */
package com.nd.android.pandahome2.custom.widget;

import android.content.DialogInterface;

import com.nd.android.util.AppUtil;

/**
 * The package name here is the row's localPkgName, as passed by
 * WidgetListAdapter.showInstallDialog.
 */
class InstallClickListener
    implements DialogInterface.OnClickListener
{
    final WidgetListAdapter adapter;
    private final String packageName;

    InstallClickListener(WidgetListAdapter adapter, String pkgName)
    {
        this.adapter = adapter;
        this.packageName = pkgName;
    }

    public void onClick(DialogInterface dialog, int which) {
        AppUtil.copyAssetToFile(this.adapter.context, this.packageName + ".apk");
    }
}
