package com.nd.android.pandahome2.downloadmgr;

import java.util.Comparator;

class DownloadItemComparator implements Comparator {
    final DownloadedActivity activity;

    DownloadItemComparator(DownloadedActivity downloadedActivity) {
        activity = downloadedActivity;
    }

    // Orders by type: 40000 first, then 40002, then 40001, other types, and 40003 last;
    // items of type 40001 or 40003 are ordered by descending size digits.
    public int compareItems(DownloadItem object1, DownloadItem object2) {
        int t1 = object1.getType();
        int t2 = object2.getType();
        String size1 = object1.getSize() == null ? "0" :object1.getSize();
        String size2 = object2.getSize() == null ? "0" :object2.getSize();
        // Only digits are kept, so "12.5MB" becomes 125. A null size counts as "0". A size with no
        // digits also counts as 0, and sizes are parsed even when type
        // alone decides.
        String d1 = size1.replaceAll("\\D", "");
        String d2 = size2.replaceAll("\\D", "");
        long l1 = d1.length() == 0 ? 0 : Long.parseLong(d1);
        long l2 = d2.length() == 0 ? 0 : Long.parseLong(d2);

        if (t1 == 40000 && t2 == 40000) 
            return 0;
        
        if (t1 == 40000)
            return -1;
        
        if (t2 == 40000)
            return 1;

        if (t1 == 40002 && t2 == 40002) 
            return 0;
        
        if (t1 == 40002)
            return -1;
        
        if (t2 == 40002)
            return 1;
        
        if (t1 == 40001 && t2 == 40001) 
            return (int) (l1 - l2) * -1;
        
        if (t1 == 40001) 
            return -1;
        
        if (t2 == 40001) 
            return 1;
        
        if (t1 == 40003 && t2 == 40003) 
            return (int) (l1 - l2) * -1;
        
        if (t1 == 40003) 
            return 1;
        
        if (t2 == 40003) 
            return -1;
        
        return 0;
    }

    /**
     * Raw Comparator: both arguments must be DownloadItem, or the casts throw ClassCastException.
     */
    public int compare(Object object1, Object object2) {
        return compareItems((DownloadItem) object1, (DownloadItem) object2);
    }
}
