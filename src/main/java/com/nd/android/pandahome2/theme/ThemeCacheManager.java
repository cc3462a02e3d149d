/*
 * Holds a single instance with two maps; clearCaches empties both of them.
 */
package com.nd.android.pandahome2.theme;

import java.util.HashMap;
import java.util.Iterator;

public class ThemeCacheManager {
    private HashMap cache;
    private HashMap nestedCache;
    private static ThemeCacheManager instance = new ThemeCacheManager();
    private static boolean bRendencyChecked = false;

    private ThemeCacheManager() {
        this.nestedCache = new HashMap();
        this.cache = new HashMap();
    }

    public static ThemeCacheManager getInstance() {
        return instance;
    }

    public void clearCaches() {
        this.cache.clear();
        Iterator it = this.nestedCache.keySet().iterator();

        // Every value in nestedCache must be a HashMap. The inner maps are cleared first, so a
        // caller still holding one sees it empty.
        while (it.hasNext()) {
            ((HashMap) this.nestedCache.get(it.next())).clear();
        }

        this.nestedCache.clear();
    }
}
