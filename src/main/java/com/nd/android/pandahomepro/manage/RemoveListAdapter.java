/*
 * Shows every PhotoItem in SlideShowListActivity.photos as a RemoveItem row: a thumbnail and file
 * name on the left, and a checkbox bound to the item's checked flag. Thumbnails are cached in each
 * PhotoItem behind a WeakReference, so this adapter rebuilds any that the collector has cleared.
 */
package com.nd.android.pandahomepro.manage;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

import java.lang.ref.WeakReference;

final class RemoveListAdapter extends BaseAdapter{
	
	private SlideShowListActivity activity;
    /**
     * One listener serves all the checkboxes. Each checkbox carries its PhotoItem as its tag,
     * which tells the listener which item to toggle.
     */
    private View.OnClickListener clickListener = new RemoveCheckClickListener(this);

    RemoveListAdapter(SlideShowListActivity activity){
    	this.activity = activity;
    }

    public final int getCount() {
        return activity.photos.size();
    }

    public final Object getItem(int position) {
        return activity.photos.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if(view == null){
        	RemoveItem v = new RemoveItem(this, activity);
        	v.setPadding(0, 0, 5, 0);
        	view = v;
        }
        TextView text = (TextView)view.findViewById(1);
        text.setTextColor(Color.parseColor("#41619E"));
        text.setTextSize(20);
        String path = ((PhotoItem)activity.photos.get(position)).path;
        Bitmap thumb = (Bitmap)((PhotoItem)activity.photos.get(position)).thumbnail.get();
        // get() returns null once the cached bitmap has been collected. The thumbnail is then
        // decoded again from the path, and a fresh WeakReference is stored for later scrolls.
        if(thumb == null){
        	thumb = SlideShowListActivity.loadThumbnail(path);
        	((PhotoItem)activity.photos.get(position)).thumbnail = new WeakReference(thumb);
        }
        Drawable thumbd = new BitmapDrawable(activity.getResources(), thumb);
        // A compound drawable needs bounds before it is drawn. These bounds fix it at 60x60 px
        // whatever size the bitmap has.
        thumbd.setBounds(0, 0, 60, 60);
        text.setCompoundDrawables(thumbd, null, null, null);
        text.setCompoundDrawablePadding(5);
        text.setGravity(Gravity.CENTER_VERTICAL);
        // The label is the file name without its folder or last extension, so
        // "/sdcard/DCIM/Camera/IMG_01.jpg" gives "IMG_01". A path with no '/' keeps the whole
        // string, because -1 plus 1 is index 0.
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        text.setText(dot < 0 ? name : name.substring(0, dot));
        ((CheckBox)view.findViewById(0)).setChecked(((PhotoItem)activity.photos.get(position)).checked);
        ((CheckBox)view.findViewById(0)).setTag(activity.photos.get(position));
        ((CheckBox)view.findViewById(0)).setOnClickListener(clickListener); 
        ((CheckBox)view.findViewById(0)).setButtonDrawable(R.drawable.btn_checkbox_bg); 
        return view;
    }
    
}
