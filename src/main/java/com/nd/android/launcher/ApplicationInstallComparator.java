/*
 * Orders ResolveInfo entries by the last-modified time of each application's package file at
 * sourceDir, oldest first; compare casts both arguments and delegates to compareByModifiedTime.
 */
package com.nd.android.launcher;

import android.content.pm.ResolveInfo;

import java.io.File;
import java.util.Comparator;

class ApplicationInstallComparator implements Comparator
{
	final LauncherApplication application;

	ApplicationInstallComparator( LauncherApplication application )
	{
		this.application = application;
	}
	
	public int compareByModifiedTime(ResolveInfo o1, ResolveInfo o2){
    	
    	String sourceDir1 = o1.activityInfo.applicationInfo.sourceDir;
    	String sourceDir2 = o2.activityInfo.applicationInfo.sourceDir;
    	
    	File file1 = new File(sourceDir1);
    	File file2 = new File(sourceDir2);
    	
    	// File.lastModified returns 0 when the file is missing or unreadable, so such entries sort
    	// as the oldest.
    	long modified1 = file1.lastModified();
    	long modified2 = file2.lastModified();
    	return modified1 < modified2 ? -1 : (modified1 == modified2 ? 0 : 1);
    }  

	public int compare(Object o1, Object o2)
	{
		return this.compareByModifiedTime( (ResolveInfo) o1, (ResolveInfo) o2 );
	}
}
