/*
 * Background thread that saves skin icons through the owning activity for the given package, theme
 * name and mode, then reports result code 1000 and finishes it.
 */
package com.nd.android.pandahome2.theme;

class TranslucentThemeThread extends Thread {

    private final String packageName;
    private final String themeName;
    private final int mode;
    final TranslucentActivity owner;
    
    TranslucentThemeThread(TranslucentActivity activity,
                           String pkgName, String name, int themeMode) {
        super();
        owner = activity;
        packageName = pkgName;
        themeName = name;
        mode = themeMode;
    }
    
    @Override
    public void run() {
        owner.saveSkinIcons(packageName, themeName, mode);
        // Set only after saveSkinIcons returns, using the activity's own launch intent as the
        // result data.
        owner.setResult(1000, owner.getIntent());
        owner.finish();
    }
}
