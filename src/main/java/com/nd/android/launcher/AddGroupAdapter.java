/*
 * Adapter for a fixed list of five add-menu groups: applications, shortcuts, widgets, custom
 * widgets and live folders. Each entry carries a title, an icon and a type code from 0 to 4. Rows
 * are inflated once and reused through a view holder kept in the row's tag.
 */
package com.nd.android.launcher;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

import java.util.ArrayList;

public class AddGroupAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * Entries are added in type order, so an entry's position equals its type code.
     */
    private final ArrayList items = new ArrayList();
    public AddGroupAdapter(Launcher launcher) {
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        inflater = (LayoutInflater)launcher.getSystemService("layout_inflater");
        Resources resources = launcher.getResources();
        items.add(new AddGroupItem(this, resources, R.string.group_applications, R.drawable.ic_launcher_application, 0));
        items.add(new AddGroupItem(this, resources, R.string.group_shortcuts, R.drawable.ic_launcher_shortcut, 1));
		items.add(new AddGroupItem(this, resources, R.string.group_widgets,R.drawable.ic_launcher_appwidget, 2));
		items.add(new AddGroupItem(this, resources, R.string.group_pandahome_custom_widgets,R.drawable.ic_launcher_pandahome_appwidget, 3));
		items.add(new AddGroupItem(this, resources, R.string.group_live_folders, R.drawable.ic_launcher_add_folder, 4));
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // Ids are just positions, which is enough because the list never changes after
        // construction.
        return (long)position;
    }

    public View getView(int position, View convertView, ViewGroup viewgroup) {
        AddGroupItem addgroupitem = (AddGroupItem)getItem(position);
        IconViewHolder iconviewholder;
        // New rows are inflated and their views cached in an IconViewHolder tag; recycled rows
        // reuse the cached views and skip findViewById.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.add_list_item, viewgroup, false);
            iconviewholder = new IconViewHolder(this);
            iconviewholder.title = (TextView)convertView.findViewById(R.id.add_item_text);
            iconviewholder.icon = (ImageView)convertView.findViewById(R.id.add_item_image);
            convertView.setTag(iconviewholder);
        } else {
            iconviewholder = (IconViewHolder)convertView.getTag();
        }
        iconviewholder.title.setText(addgroupitem.title);
        iconviewholder.icon.setImageDrawable(addgroupitem.icon);
        return convertView;
    }
}
