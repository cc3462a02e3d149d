/*
 * Background thread that has the owning activity export its theme XML, then starts ThemeExporter's
 * export for the package and theme name, then finishes the activity, in that order.
 */
package com.nd.android.pandahome2.theme;

import com.nd.android.pandahome2.ThemeExporter;

class TranslucentApplyThread extends Thread {

    private final String packageName;
    private final String themeName;
    final TranslucentActivity owner;
    
    TranslucentApplyThread(TranslucentActivity activity, String pkgName, String name) {
        super();
        owner = activity;
        packageName = pkgName;
        themeName = name;
    }
    
    @Override
    public void run() {
        owner.exportThemeXml();
        ThemeExporter.startExport(packageName, themeName);
        // Called from this worker thread, after the export has been started.
        owner.finish();
    }
    
}
