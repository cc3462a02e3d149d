/*
 * Orders SoftItem objects by the number found in their description text. The difference of the two
 * numbers is multiplied by the order given at construction, so the same code sorts either way.
 */
package com.nd.android.softmgr.activity;

import java.util.Comparator;

class DescriptionNumberComparator implements Comparator {
    
    /**
     * Sign multiplier: 1 sorts ascending, -1 reverses the order.
     */
    private int order = 1;
    
    public DescriptionNumberComparator(int order){
        this.order = order;
    }
    
    public int compareNumericValues(SoftItem value1,
            SoftItem value2) {
        String item1 = value1.getDescription();
        String item2 = value2.getDescription();
        // A null first description sorts before the other item, even when both are null.
        if(item1 == null){
            return -1;
        }
        else if(item2 == null){
            return 1;
        }
        else{
            // Non-digits are stripped first, so "12 MB" becomes 12. A description with no digits
            // counts as 0.
            String d1 = item1.replaceAll("\\D", "");
            String d2 = item2.replaceAll("\\D", "");
            // Example: "12 MB" against "3 MB" with order -1 gives (12 - 3) * -1 = -9, so the
            // larger number sorts first.
            return (int) ((d1.length() == 0 ? 0 : Long.parseLong(d1)) - (d2.length() == 0 ? 0 : Long.parseLong(d2))) * order;
        }
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        return compareNumericValues((SoftItem)arg0, (SoftItem)arg1);
    }
}
