/*
 * Filters the adapter's app list on a worker thread and then publishes the result back into the
 * adapter. performFiltering filters a snapshot kept in adapter.originalObjects. An empty prefix
 * keeps every app. The keyword "OTHER" keeps apps whose text starts outside 0-9, A-Z and a-z. Any
 * other prefix keeps apps whose text starts with any one of the prefix's characters.
 * publishResults swaps the result into adapter.objects, sorts it and notifies the adapter, so
 * prefix, lock, objects and originalObjects are state shared with the adapter.
 */
package com.nd.android.launcher;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class AppFilter extends Filter
{
	final FilterableArrayAdapter adapter;
	
	AppFilter(FilterableArrayAdapter adapter)
    {
		super();
		this.adapter = adapter;
	}
	
	@Override
	protected FilterResults performFiltering(CharSequence prefix)
    {
		// The prefix is stored on the adapter before any filtering, so it is recorded even when
		// nothing matches.
		adapter.prefix = prefix;
		FilterResults results = new FilterResults();
		// The first call copies the current objects under the adapter lock, and later calls filter
		// from that snapshot. Because publishResults replaces objects with the filtered list,
		// filtering it again would keep narrowing the list.
		if (adapter.originalObjects == null)
		{
			synchronized (adapter.lock)
			{
				adapter.originalObjects = new ArrayList<AppInfo>(adapter.objects);
			}
		}
		
		if (prefix == null || prefix.length() == 0)
		{
			synchronized (adapter.lock)
			{
				ArrayList<AppInfo> list = new ArrayList<AppInfo>(adapter.originalObjects);
				results.values = list;
				results.count = list.size();
			}
		} else
		{
			ArrayList<AppInfo> originalObjects = adapter.originalObjects;
			int count = originalObjects.size();
			ArrayList<AppInfo> newObjects = new ArrayList<AppInfo>(count);
			// String.equals is true only for a String argument, so a non-String CharSequence
			// spelling OTHER falls through to the prefix branch.
			if ("OTHER".equals(prefix))
			{
				char firstChar;// 第一个字符
				String filterString;// 过滤的字符
				AppInfo item; // "AppInfo对象"
				for (int i = 0; i < count; i++)
				{
					item = originalObjects.get(i);
					filterString = item.toString();
					if (filterString != null && filterString.length() > 0)
					{
						firstChar = filterString.charAt(0);
						// Together the four tests keep any first character outside '0'-'9',
						// 'A'-'Z' and 'a'-'z'. For example '#' (below '0') and '_' (between 'Z'
						// and 'a') are kept, and 'm' is not.
						if (firstChar > 'z')
						{
							newObjects.add(item);
						} else if (firstChar > 'Z' && firstChar < 'a')
						{
							newObjects.add(item);
						} else if (firstChar > '9' && firstChar < 'A')
						{
							newObjects.add(item);
						} else if(firstChar < '0')
						{
							newObjects.add(item);
						}
					} else
					{
						// Items whose text is null or empty also count as OTHER.
						newObjects.add(item);
					}
				}
			} else
			{
				String prefixString = prefix.toString().toLowerCase();
				AppInfo filterableObject;
				String filterString;
				for (int i = 0; i < count; i++)
				{
					filterableObject = originalObjects.get(i);
					filterString = filterableObject.toString().toLowerCase();
					// Each prefix character is tried on its own, not as a whole prefix. For
					// example prefix "ab" keeps "Browser" because it starts with 'b'. The break
					// stops an item from being added once per matching character.
					for (int k = 0; k < prefixString.length(); k++)
					{
						if (filterString.startsWith(prefixString.substring(k, k + 1)))
						{
							newObjects.add(filterableObject);
							break;
						}
					}
				}
			}
			results.values = newObjects;
			results.count = newObjects.size();
		}
		
		return results;
	}
	
	@Override
	protected void publishResults(CharSequence constraint, FilterResults results)
    {
		// objects is replaced even when the count is zero, so an empty result leaves the adapter
		// empty and invalidated rather than sorted and changed.
		adapter.objects = (List<AppInfo>) results.values;
		if (results.count > 0)
		{
			Collections.sort(adapter.objects, LauncherModel.getAppSortComparator());
			adapter.notifyDataSetChanged();
		} else
		{
			adapter.notifyDataSetInvalidated();
		}
	}
}
