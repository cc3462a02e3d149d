/*
 * Adapter that serves one ImageView per item position for IconSelectGridView, showing each
 * AppIconInfo's icon. Views are inflated from icon_replacement_select_item and cached by position
 * in a map, so each position always gets back its own view and the convertView argument is
 * ignored.
 */
package com.nd.android.pandahome2.manage.icon.iconmask;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nd.android.pandahomepro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 手动替换图标布局数据适配器
 *
 */
class SelectIconAdapter extends BaseAdapter
{
    final IconSelectGridView owner;
    private List items;
    private final LayoutInflater inflater;
    private HashMap viewCache;
    
    public SelectIconAdapter(IconSelectGridView gridview, Context context, List items)
    {
        super();
        viewCache = new HashMap();
        owner = gridview;
        this.items = new ArrayList();
        inflater = LayoutInflater.from(context);
        // Keeps the caller's list itself in place of the empty one, so items the grid adds later
        // are counted without copying.
        this.items = items;
    }
    
    private void fillViewCache(ViewGroup parent)
    {
        for ( int i = 0;i < getCount();i++)
        {
            createItemView(parent,i);
        }
    }
    
    private void createItemView(ViewGroup parent,int position)
    {
        ImageView view = (ImageView) inflater.inflate(R.layout.icon_replacement_select_item,parent,false);
        viewCache.put(position,view);
    }
    
    @Override
    public AppIconInfo getItem(int position)
    {
        return (AppIconInfo)items.get(position);
    }
    
    @Override
    public int getCount()
    {
        return items.size();
    }
    
    @Override
    public long getItemId(int position)
    {
        return (long)position;
    }
    
    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        // The first call inflates views for every current item at once; positions added afterwards
        // are inflated one by one as they are requested.
        if (viewCache.isEmpty())
        {
            fillViewCache(parent);
        }
        if (!viewCache.containsKey(position))
        {
            createItemView(parent, position);
        }
        AppIconInfo appInfo = getItem(position);
        ImageView imageView = (ImageView)viewCache.get(position);
        // The cached view gets the current icon and a cleared background each time; cache entries
        // are never removed, so a position keeps its view after the list is replaced.
        imageView.setImageDrawable(appInfo.icon);
        imageView.setBackgroundDrawable(null);
        return imageView;
    }
}
