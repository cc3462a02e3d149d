/*
 * Skin list categories. fromOrdinal maps an int back to a constant, and any other value, for
 * example -1 or 9, gives DEFAULT.
 */
package com.nd.android.pandahome2.skin;

public enum SkinCategory {
    RECOMMENT, NEW, HOT, SEARCH, DEFAULT;
    
    public static SkinCategory fromOrdinal(int ordinal) {
        if(RECOMMENT.ordinal() == ordinal)
            return RECOMMENT;
        if(NEW.ordinal() == ordinal)
            return NEW;
        if(HOT.ordinal() == ordinal)
            return HOT;
        if(SEARCH.ordinal() == ordinal)
            return SEARCH;
        return DEFAULT;
    }
}
