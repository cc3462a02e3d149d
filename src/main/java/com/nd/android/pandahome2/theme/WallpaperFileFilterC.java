/*
 * Keeps only files named like wallpaper3.b, which have the "wallpaper" prefix and the ".b" suffix;
 * the stored loader plays no part.
 */
package com.nd.android.pandahome2.theme;

import java.io.File;
import java.io.FileFilter;

class WallpaperFileFilterC implements FileFilter {
    final ThemeLoader folder;

    WallpaperFileFilterC(ThemeLoader loader) {
        this.folder = loader;
    }

    public boolean accept(File file) {
        String name = file.getName();
        return name.endsWith(".b") && name.startsWith("wallpaper");
    }
}
