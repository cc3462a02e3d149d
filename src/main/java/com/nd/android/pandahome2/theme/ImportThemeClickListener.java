/*
 * Click handler in which each click starts a new ImportWaitThread, given this listener and the
 * stored theme name.
 */
package com.nd.android.pandahome2.theme;

import android.view.View;

class ImportThemeClickListener implements View.OnClickListener {

    private final String themeName;
    /**
     * Package-visible so the started thread can reach the activity.
     */
    final ImportThemeGuideActivity owner;
    
    ImportThemeClickListener(ImportThemeGuideActivity activity, String name) {
        owner = activity;
        themeName = name;
    }
    
    @Override
    public void onClick(View view) {
        new ImportWaitThread(this, themeName).start();
    }
    
}
