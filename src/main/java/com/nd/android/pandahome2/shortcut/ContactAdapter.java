/*
 * Shows one row per ContactItem with the contact's name and photo, filling photos in lazily. Each
 * bind first shows the default contact drawable. When the item's imageLoaded flag is set, the
 * bitmap comes from the shared photoCache. Otherwise a BitmapLoaderThread is started for that
 * contact id and row holder. photoCache is keyed by contactId and is the same map the click
 * listeners read, so a photo shown here can also become a shortcut icon.
 */
package com.nd.android.pandahome2.shortcut;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

import java.util.HashMap;
import java.util.List;

public class ContactAdapter extends BaseAdapter
{
    private List items;	//ContactItem
    
    private final LayoutInflater inflater;
    
    /**
     * Maps contactId strings to Bitmaps. PhotoLoadedRunnable writes into it, and getView and the
     * click listeners read from it.
     */
    HashMap photoCache;
    
    Handler handler = new Handler();	//这里不用指明Looper，因为是在UI线程中已经有了Looper
    
    Context context;
    
    public ContactAdapter(Context context, List items, HashMap photoCache)
    {
    	this.context = context;
        this.items = items;
        this.photoCache = photoCache;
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
        ContactViewHolder item;
        ContactItem itemData = (ContactItem) getItem(position);
        if (convertView == null)
        {
        	view = inflater.inflate(R.layout.launcher_menu_add_shortcut_item, parent, false);
        	item = new ContactViewHolder(this);
        	item.photo = (ImageView) view.findViewById(R.id.item_image);
        	item.name = (TextView) view.findViewById(R.id.item_text);
        	view.setTag(item);
        }
        else
        {
        	view = convertView;
        	item = (ContactViewHolder) convertView.getTag();
        }
        
        item.name.setText(itemData.displayName);
        // Binding the holder to the current contact lets PhotoLoadedRunnable see that a recycled
        // row now shows someone else, so it skips a late photo meant for the old contact.
        item.item = itemData;
        
        Bitmap bitmap;	//下载图片会有一点延迟，这里显示默认图片
    	// Resetting first keeps a recycled row from showing the previous contact's photo. A
    	// contact marked loaded but with no cached bitmap keeps this default.
    	item.photo.setImageResource(R.drawable.shortcut_contact);
        if (item.item.imageLoaded)
        {
        	if (photoCache.containsKey(itemData.contactId))
        	{
	        	bitmap = (Bitmap) photoCache.get(itemData.contactId);
	        	item.photo.setImageBitmap(bitmap);
        	}
        }
        else
        {	//不在缓存中，重新下载
        	// A loader is started each time a not-yet-loaded contact is bound, keyed by its
        	// contactId.
        	new BitmapLoaderThread(this, itemData.contactId, item).start();
        }
        
        return view;
    }
}
