/*
 * A file is accepted exactly when its name ends in ".b"; the loader is only kept.
 */
package com.nd.android.pandahome2.theme;

import java.io.File;
import java.io.FileFilter;

class ThemeFileFilterC implements FileFilter {
    final ThemeLoader folder;

    ThemeFileFilterC(ThemeLoader loader) {
        this.folder = loader;
    }

    public boolean accept(File file) {
        return file.getName().endsWith(".b");
    }
}
