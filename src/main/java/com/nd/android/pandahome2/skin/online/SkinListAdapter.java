/*
 * List adapter over skin items for the online list activity; it reuses row views through an
 * ItemViewHolder stored as the view's tag. Each row's icon comes from a cached picture file whose
 * name is built from the item's ID and logo URL. Showing the last row can start a background load
 * of the next page.
 */
package com.nd.android.pandahome2.skin.online;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class SkinListAdapter extends BaseAdapter {
	final SkinOnlineListActivity activity;
	
	/**
	 * Grows across pages through addItems; clear() empties it in place, so the adapter keeps the
	 * same list object.
	 */
	private List items = new ArrayList();
	
	public SkinListAdapter(SkinOnlineListActivity activity){
		this.activity = activity;
	}
	
	public void clear(){
		this.items.clear();
	}

	public void addItems(List items){
		this.items.addAll(items);
	}
	
	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int position) {
		return this.items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		ItemViewHolder holder = null;
		if (view == null){
			view = activity.inflater.inflate(R.layout.widget_skin_list_item, null);
			holder = new ItemViewHolder(activity, view);
			view.setTag(holder);
		} else {
			holder = (ItemViewHolder)view.getTag();
		}
		
		SkinItem item = (SkinItem)this.items.get(position);
		
		String url = item.getLogoUrl();
		String fileName = new StringBuilder(32)
				.append("/sdcard/PandaHome2/skins/Pictures/")//文件存放路径
				.append(item.getId())//用皮肤ID做部分文件名
        		.toString();
		fileName = AppUtil.buildImageCacheName(url, fileName);
		if (fileName == null){
			holder.icon.setImageResource(R.drawable.empty);
		} else {
			Drawable d = Drawable.createFromPath(fileName);
			// A cache file that exists but fails to decode is deleted so a later pass can replace
			// it; the placeholder image is shown either way.
			if (d == null){
				File deleteFile = new File(fileName);
				if (deleteFile.exists()){
					deleteFile.delete();
				}
				
				holder.icon.setImageResource(R.drawable.empty);
			} else {
				holder.icon.setImageDrawable(d);
			}
		}
		
		holder.name.setText(item.getName());

		//加载数据
		if (position == this.getCount() - 1 && !activity.loading && position < SkinOnlineListActivity.pageSize - 1){
			// This branch runs only for the last row, only while no load is in flight, and only
			// while that row's position is below pageSize - 1. For example, if pageSize were 20, a
			// list of 20 items (last position 19) would load nothing more.
			activity.waitLayout2.setVisibility(View.VISIBLE);
			new Thread(new LoadMoreTask(this)).start();
		}
		
		return view;
	}
}
