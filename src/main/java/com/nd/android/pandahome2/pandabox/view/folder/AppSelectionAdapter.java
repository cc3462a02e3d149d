package com.nd.android.pandahome2.pandabox.view.folder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.pandahome2.model2.AppOrder;
import com.nd.android.pandahomepro.R;

import java.util.HashMap;
import java.util.List;

/**
 * List adapter for AppOrder rows showing a label and an icon. Icons are looked up by app id in an
 * icons map shared with the dialog builder, and a thread running IconLoaderRunnable is started
 * from the constructor; until an icon is in the map, R.drawable.icon is shown. With highlighting
 * on, rows whose app id is in the shared selectedApps map get a shaded background and the rest are
 * transparent.
 */
public class AppSelectionAdapter extends BaseAdapter
{
	List items;
    
    Context context;
    
    private LayoutInflater inflater;
    
    private boolean highlightSelected = false;
    
    HashMap icons;

    Drawable defaultIcon;
	
	private HashMap selectedApps;
	
	Handler handler = new AdapterRefreshHandler(this);
    
    public AppSelectionAdapter(List items, Context context, HashMap selectedApps, HashMap icons, 
    		boolean highlight) 
    {
        this.items = items;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        this.icons = icons;
        
        this.defaultIcon = this.context.getResources().getDrawable(R.drawable.icon);
        
        this.selectedApps = selectedApps;

        this.highlightSelected = highlight;
        
        // Called last, so the loader thread starts with items, icons and context already set;
        // every constructed adapter starts its own thread.
        loadIcons();
    }
    
    public void loadIcons()
    {
    	new Thread(new IconLoaderRunnable(this)).start();
    }

    @Override
    public int getCount() 
    {
        return items.size();
    }

    @Override
    public Object getItem(int pos) 
    {
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos)
    {
        // Ids are just positions, so they change whenever items are added or removed.
        return pos;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent)
    {
        AppOrder item = (AppOrder) items.get(pos);
        
        ViewHolder holder;
        
        View itemView;

        // Rows are recycled: a row is inflated and given a ViewHolder tag only when no view is
        // passed in, so any view passed back must carry that tag.
        if (view == null) 
        {
            itemView = inflater.inflate(R.layout.launcher_menu_add_item, parent, false);
            holder = new ViewHolder();
            holder.container = (ViewGroup) itemView.findViewById(R.id.item_layout);
            holder.title = (TextView) itemView.findViewById(R.id.item_text);
            holder.icon = (ImageView) itemView.findViewById(R.id.item_image);
            itemView.setTag(holder);
        } 
        else 
        {
            itemView = view;
            holder = (ViewHolder) itemView.getTag();
        }

        holder.title.setText(item.getLabel());
        
        // Here, we check if we load the icon of the app already.
        Drawable d = (Drawable)this.icons.get(item.getAppId());
        
        // A missing icon falls back to the default drawable, so a row is never left showing a
        // recycled row's old image.
        if (d == null) 
        	d = defaultIcon;
            
        holder.icon.setImageDrawable(d);
		
		// Both colors are set explicitly because a recycled row keeps the background of the app it
		// showed before.
		if (this.highlightSelected)
		{
			if (this.selectedApps.containsKey(item.getAppId()))
			{
				holder.container.setBackgroundColor(Color.parseColor("#E0E4EC"));
			}
			else
			{
				holder.container.setBackgroundColor(Color.TRANSPARENT);
			}			
		}
		
		return itemView;
    }
}
