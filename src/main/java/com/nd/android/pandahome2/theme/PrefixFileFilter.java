/*
 * File filter accepting files whose name begins with the given prefix, compared case-sensitively;
 * for example, prefix "th" accepts "theme.zip" but not "Theme.zip".
 */
package com.nd.android.pandahome2.theme;

import java.io.File;
import java.io.FileFilter;

class PrefixFileFilter implements FileFilter{

	final ThemeManager manager;
	private final String prefix;
	PrefixFileFilter( ThemeManager manager, String fix )
	{
	    this.manager=manager;
	    this.prefix = fix;
	}
    public boolean accept(File file) {
      return file.getName().startsWith(prefix);
    }

}
