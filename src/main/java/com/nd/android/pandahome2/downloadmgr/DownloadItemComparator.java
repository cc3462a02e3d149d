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
        int type1 = object1.getType();
        int type2 = object2.getType();
        String size1 = object1.getSize() == null ? "0" :object1.getSize();
        String size2 = object2.getSize() == null ? "0" :object2.getSize();
        // Only digits are kept, so "12.5MB" becomes 125. A null size counts as "0". A size with no
        // digits also counts as 0, and sizes are parsed even when type
        // alone decides.
        String digits1 = size1.replaceAll("\\D", "");
        String digits2 = size2.replaceAll("\\D", "");
        long sizeValue1 = digits1.length() == 0 ? 0 : Long.parseLong(digits1);
        long sizeValue2 = digits2.length() == 0 ? 0 : Long.parseLong(digits2);

        if (type1 == 40000 && type2 == 40000) 
            return 0;
        
        if (type1 == 40000)
            return -1;
        
        if (type2 == 40000)
            return 1;

        if (type1 == 40002 && type2 == 40002) 
            return 0;
        
        if (type1 == 40002)
            return -1;
        
        if (type2 == 40002)
            return 1;
        
        if (type1 == 40001 && type2 == 40001) 
            return (int) (sizeValue1 - sizeValue2) * -1;
        
        if (type1 == 40001) 
            return -1;
        
        if (type2 == 40001) 
            return 1;
        
        if (type1 == 40003 && type2 == 40003) 
            return (int) (sizeValue1 - sizeValue2) * -1;
        
        if (type1 == 40003) 
            return 1;
        
        if (type2 == 40003) 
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
