/*
 * BaseAdapter that shows each item's toString in a TextView and supports filtering through a
 * lazily made AppFilter. It works on the caller's list directly, so add and remove change that
 * list. When originalObjects is set, add and remove go to it under lock instead. getCount and
 * getItem always read objects.
 */
package com.nd.android.launcher;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class FilterableArrayAdapter extends BaseAdapter implements Filterable
{

    private int dropDownResId;
    private int fieldId;
    private AppFilter filter;
    private LayoutInflater inflater;
    List objects;
    /**
     * When non-null, add and remove change this list instead of objects.
     */
    ArrayList originalObjects;
    /**
     * Guards changes to originalObjects.
     */
    final Object lock = new Object();
	private int textResId;	
	private Context context;  
	private boolean notifyOnChange;
	CharSequence prefix;

    {
        // A fieldId of 0 means the inflated row itself must be the TextView.
        fieldId = 0;
        notifyOnChange = true;
        prefix = null;
    }

    public FilterableArrayAdapter(Context context, int resource, List list)
    {
        super();
        // Passes 0 as the text view id, so every row resource must be a bare TextView.
        initAdapter(context, resource, 0, list);
    }

    private View createViewFromResource(int position, View convertView, ViewGroup parent, int resource)
    {
        View view;
        TextView textview;
        if(convertView == null)
            view = inflater.inflate(resource, parent, false);
        else
            view = convertView;
        try
        {
            if(fieldId == 0)
                textview = (TextView)view;
            else
                textview = (TextView)view.findViewById(fieldId);
        }
        catch(ClassCastException e)
        {
            Log.e("ArrayAdapter", "You must supply a resource ID for a TextView");
            throw new IllegalStateException("ArrayAdapter requires the resource ID to be a TextView", e);
        }
        Object item = getItem(position);
        // A null item would throw here, because toString is called without a check.
        textview.setText(item.toString());
        return view;
     }

    private void initAdapter(Context context1, int resource, int textViewResourceId, List list)
    {
        context = context1;
        inflater = (LayoutInflater)context1.getSystemService("layout_inflater");
        // Drop-down and normal rows use the same layout resource.
        dropDownResId = resource;
        textResId = resource;
        objects = list;
        fieldId = textViewResourceId;
    }

    public Context getContext()
    {
        return context;
    }

    public void add(Object obj)
    {
        // With a filter backup in place, the item goes into originalObjects under lock; otherwise
        // it goes straight into the visible list.
        if(originalObjects != null)
        {
            synchronized(lock)
            {
                originalObjects.add(obj);
                if(notifyOnChange)
                    notifyDataSetChanged();
            }
        }
        else
        {
            objects.add(obj);
            if(notifyOnChange)
                notifyDataSetChanged();
        }
    }

    /**
     * Same routing as add, but here the notification is sent outside the lock.
     */
    public void remove(Object obj)
    {
        if(originalObjects != null)
            synchronized(lock)
            {
                originalObjects.remove(obj);
            } 
        else
            objects.remove(obj);
        if(notifyOnChange)
            notifyDataSetChanged();
    }

    public int getCount()
    {
        // Counts the visible list, so the count reflects the current filtering.
        return objects.size();
    }

    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        return createViewFromResource(position, convertView, parent, dropDownResId);
    }

    public Filter getFilter()
    {
        // One filter instance is created on first use and reused afterwards.
        if(filter == null)
            filter = new AppFilter(this);
        return filter;
    }

    public Object getItem(int position)
    {
        return objects.get(position);
    }

    public long getItemId(int position)
    {
        return (long)position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        return createViewFromResource(position, convertView, parent, textResId);
     }

    public void notifyDataSetChanged()
    {
        super.notifyDataSetChanged();
        // Each notification sets notifyOnChange back to true.
        notifyOnChange = true;
    }
}
