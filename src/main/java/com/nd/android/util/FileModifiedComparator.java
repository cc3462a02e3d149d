/*
 * Comparator that sorts java.io.File objects by modification time.
 */
package com.nd.android.util;

import java.io.File;
import java.util.Comparator;

public class FileModifiedComparator implements Comparator {

	// Orders files by last modification time, newest first
	@Override
	public int compare(Object object1, Object object2) {
        // Non-File arguments fail here with ClassCastException.
        File file1 = (File) object1; 
        File file2 = (File) object2;  
        // Uses the sign of the difference: for times 2000 and 1000 the diff is 1000 > 0, so file1
        // sorts first with -1.
        long diff = file1.lastModified() - file2.lastModified();  
        if(diff > 0)  
            return -1; 
        else if (diff == 0)  
            return 0; 
        return 1;
	}

}
