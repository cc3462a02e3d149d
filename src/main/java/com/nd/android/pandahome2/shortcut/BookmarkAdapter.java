/*
 * Feeds a list of BookmarkItem objects to a ListView, showing each bookmark's title and URL in a
 * row inflated from the bookmark item layout. A new row gets a ContactDetailHolder that keeps its
 * two TextViews in the view's tag, and a recycled row reads that holder back, so each call only
 * rebinds the texts. Positions double as item ids.
 */
package com.nd.android.pandahome2.shortcut;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

import java.util.List;

public class BookmarkAdapter extends BaseAdapter
{
    /**
     * Every element must be a BookmarkItem, because getView casts it. The list is kept as given,
     * not copied.
     */
    private List items;
    
    private final LayoutInflater inflater;
    
    public BookmarkAdapter(Context context, List items)
    {
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	View view;
        ContactDetailHolder item;
        BookmarkItem itemData = (BookmarkItem) getItem(position);
        // convertView is null only when the ListView has no spare row to recycle, so views are
        // looked up just once per row.
        if (convertView == null)
        {
        	view = inflater.inflate(R.layout.launcher_menu_add_shortcut_bookmark_item, parent, false);
        	item = new ContactDetailHolder(this);
        	item.nameText = (TextView) view.findViewById(R.id.item_text);
        	item.numberText = (TextView) view.findViewById(R.id.item_url_text);
        	// The tag is what the else branch reads back when this view comes back as convertView.
        	view.setTag(item);
        }
        else
        {
        	view = convertView;
        	item = (ContactDetailHolder) convertView.getTag();
        }
        
        item.nameText.setText(itemData.title);
        item.numberText.setText(itemData.url);
        
        return view;
    }
}
