/*
 * Orders SoftItems by name with the Chinese-locale collator; order 1 sorts ascending and -1
 * descending.
 */
package com.nd.android.softmgr.activity;

import java.text.CollationKey;
import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.Comparator;
import java.util.Locale;

/** 
 * 根据 SoftItem 中的 title 来排序 
 *  
 */ 
class NameComparator implements Comparator<Object> { 
  private int order = 1; 
  
  public NameComparator(int order) { 
    super(); 
    this.order = order; 
  } 

  @SuppressWarnings("unchecked") 
  public int compareByName(SoftItem item1, SoftItem item2) { 
    int val = 0; 
    String name1 = item1.getName(); 
    String name2 = item2.getName(); 
    // A null first name sorts before the other item and a null second name after it, and order -1
    // flips both cases.
    if (name1 == null) { 
      val = -1 * order; 
    } else if (name2 == null) { 
      val = 1 * order; 
    } else { 
    	// A collator is fetched on every comparison, and its keys are used only to read back their
    	// source strings, so the comparison runs on the names themselves.
    	RuleBasedCollator myCollator = (RuleBasedCollator) Collator.getInstance(Locale.CHINA);   
    	CollationKey key1 = myCollator.getCollationKey(name1);   
    	CollationKey key2 = myCollator.getCollationKey(name2);   
    	val = myCollator.compare(key1.getSourceString(), 
    			key2.getSourceString()) * order;   
    } 
     
    return val; 
  } 

@Override
public int compare(Object object1, Object object2) {
	return compareByName((SoftItem)object1, (SoftItem)object2);
} 
}
