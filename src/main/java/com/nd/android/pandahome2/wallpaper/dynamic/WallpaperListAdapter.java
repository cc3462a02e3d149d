/*
 * List adapter that draws each WallpaperInfo2 in the shared list as a row with thumbnail, title,
 * state label, size text, download count and rating image. Row views are reused through a
 * ListItemViewHolder stored in the view's tag. The list is held by reference, so changes to it
 * show after notifyDataSetChanged.
 */
package com.nd.android.pandahome2.wallpaper.dynamic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.pandahome2.PandaResources;
import com.nd.android.pandahomepro.R;

import java.util.List;

public class WallpaperListAdapter extends BaseAdapter {

	private Context context = null;
	private LayoutInflater inflater;
	private List items;
	
	public WallpaperListAdapter(Context context, List items) {
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids change whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ListItemViewHolder holder = null;
		
		// Inflated only when no recycled view is offered; a recycled view brings its holder in its
		// tag.
		if (view == null) {
			view = inflater.inflate(R.layout.wp_dynamic_online_list_item, null);
			holder = new ListItemViewHolder(this);
			holder.image = (ImageView)view.findViewById(R.id.imageInfo);
			holder.title = (TextView)view.findViewById(R.id.title);
			holder.size = (TextView)view.findViewById(R.id.fee);
			holder.time = (TextView)view.findViewById(R.id.size);
			holder.progress = (TextView)view.findViewById(R.id.download);
			holder.icon = (ImageView)view.findViewById(R.id.rate);
			
			view.setTag(holder);
		} else {
			holder = (ListItemViewHolder)view.getTag();
		}
		
		WallpaperInfo2 item = (WallpaperInfo2)items.get(position);
		Bitmap buffer = item.getThumbnail();
		
		Bitmap thumbnail = null;
		// A missing or recycled cached bitmap is decoded again from the file at getNote(); when
		// that also fails, the default icon is shown.
		if(buffer == null || buffer.isRecycled()) {
			buffer = BitmapFactory.decodeFile(item.getNote());
			thumbnail = buffer;
		} else {
			thumbnail = buffer;
		}
		
		if(thumbnail == null || thumbnail.isRecycled()) {
			holder.image.setImageDrawable(PandaResources.getDefaultIcon());
		} else {
			holder.image.setImageBitmap(thumbnail);
			// Stores the decoded bitmap back on the item so later redraws skip decoding.
			item.setThumbnail(thumbnail);
		}
		
		holder.title.setText(item.getTitle());
		holder.size.setTextColor(Color.BLUE);
		// The state label goes into the view held as size; state 3 also turns it red, and the
		// colour is set to blue first because views are reused.
		switch (item.getState()) {
		case -1: // 未下载
			holder.size.setText(item.getAuthor());
			break;
		case 0: // 下载中
			holder.size.setText(context.getString(R.string.dynamic_wallpaper_downloading));
			break;
		     
		case 1: // 已下载
			holder.size.setText(context.getString(R.string.dynamic_wallpaper_has_downloaded));
			break;

		case 2: // 已安装
			holder.size.setText(context.getString(R.string.dynamic_wallpaper_has_install));
			break;
		     
		case 3: // 下载失败
			holder.size.setTextColor(Color.RED);
			holder.size.setText(context.getString(R.string.dynamic_wallpaper_download_failed));
			break;  
		}
  		// Version holds the formatted size text, such as "512KB", set during parsing, and count
  		// holds the download count.
  		holder.time.setText(item.getVersion());
  		holder.progress.setText(item.getCount());
  		// Ratings 1 to 5 pick backgrounds 2, 4, 6, 8 and 10; any other value sets no image, so a
  		// reused row keeps its previous one.
  		switch (item.getSize()) {
		case 1:
			
			holder.icon.setImageResource(R.drawable.rating_bg_2);
			break;

		case 2:
			
			holder.icon.setImageResource(R.drawable.rating_bg_4);
			break;

		case 3:
			
			holder.icon.setImageResource(R.drawable.rating_bg_6);
			break;

		case 4:
			
			holder.icon.setImageResource(R.drawable.rating_bg_8);
			break;

		case 5:
			
			holder.icon.setImageResource(R.drawable.rating_bg_10);
			break;

		}
		
		return view;
	}

}
