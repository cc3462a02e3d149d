/*
 * Grid adapter for online wallpapers in which each cell shows the item's cached preview file, or a
 * placeholder, plus its name. Items are WallPaperVO objects whose temp URI points into the preview
 * cache. The image appears only once a file exists at that path, so callers refresh the adapter as
 * downloads land. setItems swaps the whole list and redraws at once.
 */
package com.nd.android.pandahome2.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.FileUtil;

import java.io.File;
import java.util.List;

public class WallPaperOnlineAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Holds the caller's list reference, so outside changes show up on the next getView or notify.
	 */
	private List items;
	private Handler handler;
	
	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	WallPaperOnlineAdapter(Context context,List items,Handler handler) {
		this.context = context;
		this.items = items;
		this.handler = handler;
	}
	
	//返回所有数据的数量
	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	//或取对应位置的ID
	public long getItemId(int position) {
		return position;
	}
	
	

	//获取和填充该位置下需要展现的VIEW
	public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				View v = null;
				//第一次填充列表项的时候，将convertView的值为空
				if (convertView == null) {
					holder = new ViewHolder(this);
					// Inflated without a parent, so the item root's layout parameters are not
					// applied from a parent.
					v = ((Activity)context).getLayoutInflater().inflate(R.layout.wallpaper_online_grid_item, null);
					holder.icon = (ImageView)v.findViewById(R.id.im_paper);
					holder.label = (TextView)v.findViewById(R.id.tv_paper);
					v.setTag(holder);
				} else { //不是第一次加载显示各项，重用原来的VIEW对象
					holder = (ViewHolder)convertView.getTag();
					v = convertView;
				}
				
				// A position at or past items.size() returns the view unchanged, keeping any
				// recycled contents.
				if (position < items.size()) {
					WallPaperVO wallpaper = (WallPaperVO)items.get(position);
					File tFile = new File(wallpaper.getTempUri().toString());
					
					if (tFile.exists()) {
						// The file is test-decoded first. A file that exists but will not decode
						// is deleted and the placeholder shown, so a later download can write it
						// again.
						Drawable d = Drawable.createFromPath(wallpaper.getTempUri().toString());
						if (d != null)
							holder.icon.setImageURI(Uri.parse(wallpaper.getTempUri().toString()));
						else {
							FileUtil.deleteFile(wallpaper.getTempUri().toString());
							holder.icon.setImageResource(R.drawable.theme_shop_source_not_exit);
						}
					}
					else {
						holder.icon.setImageResource(R.drawable.theme_shop_source_not_exit);
					} 
					
					String text = wallpaper.getName();
					
					// A null or blank name falls back to a localized placeholder string.
					if ((text == null) || (text.trim().length() == 0)) {
						text = context.getString(R.string.panda_wallpaper_no_displayName);
					}
					holder.label.setText(text);
					
				}
				
				return v;
			}
	
}
