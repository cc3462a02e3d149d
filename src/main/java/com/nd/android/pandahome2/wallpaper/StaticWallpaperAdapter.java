/*
 * Grid adapter over activity.wallpapers, whose items are WallpaperLocationVO objects. It holds no
 * list of its own and reads the activity's list on every call. Each cell is an ImageView whose
 * thumbnail is decoded from the item's file URI at a reduced size each time getView runs.
 */
package com.nd.android.pandahome2.wallpaper;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.BitmapUtils;

// Referenced classes of package com.nd.android.pandahome2.wallpaper:
//            StaticWallpaperActivity, WallpaperLocationVO

class StaticWallpaperAdapter extends BaseAdapter {
    final StaticWallpaperActivity activity;
    private LayoutInflater inflater;


    /**
     * The first activity supplies the wallpaper list and host context, and the second only
     * supplies the LayoutInflater.
     */
    StaticWallpaperAdapter(StaticWallpaperActivity staticwallpaperactivity1, StaticWallpaperActivity staticwallpaperactivity2) {
        activity = staticwallpaperactivity1;
        inflater = staticwallpaperactivity2.getLayoutInflater();
    }

    public int getCount() {
        return activity.wallpapers.size();
    }

    public Object getItem(int position) {
        return activity.wallpapers.get(position);
    }

    public long getItemId(int position) {
        return (long)position;
    }

    /**
     * Recycles convertView when given, otherwise inflates the item layout against parent without
     * attaching it.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if(convertView == null) {
            imageView = (ImageView)inflater.inflate(R.layout.wallpaper_item, parent, false);
        } else {
            imageView = (ImageView)convertView;
        }
        
        WallpaperLocationVO wp = (WallpaperLocationVO)activity.wallpapers.get(position);
        Uri tUri = wp.getLocationUri();
        Drawable thumb;
        try {
        	// Asks for a bitmap sampled for a 100 by 100 target, keeping grid cells small in
        	// memory. Decoding runs on the calling thread for each visible cell.
        	Bitmap tBitmap = BitmapUtils.decodeSampledUri(tUri, activity.hostContext, 100, 100);
        	imageView.setImageBitmap(tBitmap);
        }
        catch (Exception e) {
        	e.printStackTrace();
        }
        // When decoding throws, the view keeps whatever drawable it already had, such as one from
        // a recycled view. The error log below therefore runs only when the view has no drawable
        // at all.
        thumb = imageView.getDrawable();
        if(thumb != null) {
            thumb.setDither(true);
        } else {
            Log.e("PandaHome.StaticWallpaperActivity", (new StringBuilder("Error decoding thumbnail resId=")).append(wp.getLocationId()).append(" for wallpaper #").append(position).toString());
        }
        return imageView;
    }

    /**
     * Removes from the activity's list without notifying observers. Callers must call
     * notifyDataSetChanged so the grid matches getCount.
     */
    public void removeItem(int position)
    {
        activity.wallpapers.remove(position);
    }
}
