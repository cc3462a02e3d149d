/*
 * Shows each PhoneEntry as a row with the settings icon and a label, recycling rows through a
 * ShortcutItemHolder kept in the view's tag. Its layout is the same row layout the contact list
 * uses.
 */
package com.nd.android.pandahome2.shortcut;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

import java.util.List;

public class SettingsAdapter extends BaseAdapter
{
    private List items;
    
    private final LayoutInflater inflater;
    
    public SettingsAdapter(Context context, List items)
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
        ShortcutItemHolder item;
        // In SettingsShortcutActivity, type holds a string resource id and number holds a settings
        // action.
        PhoneEntry itemData = (PhoneEntry) getItem(position);
        if (convertView == null)
        {
        	view = inflater.inflate(R.layout.launcher_menu_add_shortcut_item, parent, false);
        	item = new ShortcutItemHolder(this);
        	item.icon = (ImageView) view.findViewById(R.id.item_image);
        	item.label = (TextView) view.findViewById(R.id.item_text);
        	view.setTag(item);
        }
        else
        {
        	view = convertView;
        	item = (ShortcutItemHolder) convertView.getTag();
        }
        
        // Every row shows the same icon. Only the label differs.
        item.icon.setImageResource(R.drawable.shortcut_setting);
        // type is an int resource id, so setText(int) looks up the localized string and does not
        // print the number.
        item.label.setText(itemData.type);
        
        return view;
    }
}
