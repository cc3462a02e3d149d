package com.nd.android.pandahome2.manage;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.android.pandahomepro.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

/**
 * Grid adapter over ThumbnailHolder entries. Bitmaps are cached through soft references and
 * reloaded from their path once cleared.
 */
class ThumbnailAdapter extends BaseAdapter {
	
	final SlideShowChooser chooser;
	Context context;
	ArrayList items;
	
	public  ThumbnailAdapter(SlideShowChooser chooser,Context paramContext) {
		this.items = new ArrayList();
		this.chooser = chooser;
		this.context = paramContext;
	}
	
	public ArrayList getItems() {
		return this.items;
	}
	
	public void addItem(ThumbnailHolder paramThumbnailHolder) {
		this.items.add(paramThumbnailHolder);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int paramInt) {
		return this.items.get(paramInt);
	}

	@Override
	public long getItemId(int paramInt) {
		return paramInt;
	}

	@Override
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		// A recycled view is reused as is, so it must be a PictureThumbView.
		SlideShowChooser.PictureThumbView localPictureThumbView = (paramView != null) ? (SlideShowChooser.PictureThumbView) paramView : new SlideShowChooser.PictureThumbView(this.chooser,this.context);
		Bitmap localBitmap = (Bitmap) ((ThumbnailHolder) this.items.get(paramInt)).bitmapRef.get();
		// The soft reference can be cleared under memory pressure. The thumbnail is then loaded
		// again and cached anew.
		if (localBitmap == null) {
			localBitmap = this.chooser.loadThumbnail(((ThumbnailHolder) this.items.get(paramInt)).path);
			((ThumbnailHolder) this.items.get(paramInt)).bitmapRef = new SoftReference(localBitmap);
		}
		localPictureThumbView.thumbImage.setImageBitmap(localBitmap);
		// While allSelected is set, every row drawn is marked checked. Clearing the flag does not
		// uncheck rows.
		if (this.chooser.allSelected) {
			((ThumbnailHolder) this.items.get(paramInt)).checked = true;
		}
		localPictureThumbView.checkBox.setChecked(((ThumbnailHolder) this.items.get(paramInt)).checked);
		// Views are recycled, so the checkbox tag is reset to the current holder on each bind.
		localPictureThumbView.checkBox.setTag(this.items.get(paramInt));
		localPictureThumbView.checkBox.setButtonDrawable(R.drawable.btn_checkbox_bg);
		return localPictureThumbView;
	}
}
