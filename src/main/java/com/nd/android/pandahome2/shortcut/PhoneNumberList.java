/*
 * Stores a contact's phone numbers in two parallel lists: values holds number strings and indexes
 * holds their type codes. addEntry is the only method that appends, adding to both lists, so a
 * position means the same entry in each.
 */
package com.nd.android.pandahome2.shortcut;

import java.util.ArrayList;

public class PhoneNumberList
{
    // The lists are parallel.
	//电话号码
    public ArrayList values;
    //电话号码类型
    public ArrayList indexes;

    public PhoneNumberList(int initialCapacity)
    {
        values = new ArrayList(initialCapacity);
        indexes = new ArrayList(initialCapacity);
    }
    
    public int size()
    {
    	return values.size();
    }
    
    public int getIndex(int position)
    {
    	// Unboxes the stored Integer. A position outside 0..size()-1, including -1, throws
    	// IndexOutOfBoundsException.
    	return (Integer) indexes.get(position);
    }
    
    public void addEntry(String value, int index)
    {
    	values.add(value);
    	indexes.add(index);
    }
    
    public String getValue(int position)
    {
    	return (String) values.get(position);
    }
}
