/*
 * Process-wide singleton mapping string keys to softly referenced values. put wraps each value in
 * a SoftReference, so the collector may reclaim it under memory pressure, and get then returns
 * null exactly as for an absent key.
 */
package com.nd.android.pandahome2.theme;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * A cache using SoftReference. 
 *
 */

public class SoftCache {
  
  private static SoftCache instance = new SoftCache();
  
  private HashMap cache = new HashMap();
  
  private SoftCache() {
    super();
  }
  
  public static SoftCache getInstance() {
    return instance;
  }
  
  public Object get(String key) {
    SoftReference ref = (SoftReference) cache.get(key);
    return ref != null ? ref.get() : null;
  }
  
  public void put(String key, Object value) {
    SoftReference ref = new SoftReference(value);
    cache.put(key, ref);
  }
  
  public void clear() {
    cache.clear();
  }

}
