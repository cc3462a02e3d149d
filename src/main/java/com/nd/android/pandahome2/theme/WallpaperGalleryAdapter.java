/*
 * Gallery adapter over activity.wallpaperPaths with one extra leading item. Position 0 shows an
 * empty placeholder, and position n shows wallpaperPaths[n-1] as a downsampled thumbnail in a
 * framed 120x80 ImageView.
 */
package com.nd.android.pandahome2.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.BitmapUtils;

public class WallpaperGalleryAdapter extends BaseAdapter
{
	final WallpaperSetActivity activity;
	private Context context;

	private LayoutInflater inflater;

	public WallpaperGalleryAdapter(WallpaperSetActivity activity,Context context)
	{
		super();
		this.activity = activity;
		this.context = context;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount()
	{
		// One more than the number of paths; a null array still gives one item for the
		// placeholder.
		return (activity.wallpaperPaths != null ? activity.wallpaperPaths.length + 1 : 1);
	}

	public Object getItem(int position)
	{
		// Maps position to path, e.g. position 1 gives index 0; position 0 or anything past the
		// end returns null.
		if (position >= 1 && position <= activity.wallpaperPaths.length)
			return activity.wallpaperPaths[position - 1];
		else
			return null;
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ImageView imageView;
		// Recycled views are cast straight to ImageView, so every view this adapter returns must
		// be an ImageView.
		if (convertView == null)
		{
			imageView = new ImageView(context);
			convertView = imageView;

			imageView.setAdjustViewBounds(true);
			imageView.setLayoutParams(new Gallery.LayoutParams(120,80));
			imageView.setBackgroundResource(android.R.drawable.picture_frame);
		}
		else
		{
			imageView = (ImageView) convertView;
		}

		if (position == 0)
		{
			imageView.setImageResource(R.drawable.empty);
		}
		else
		{
			String path = (String) getItem(position);
			Bitmap bitmap = null;
			// Decoded again on every getView call with 80 as the sampling argument; a null result,
			// such as an unreadable file, shows the placeholder.
			bitmap = BitmapUtils.decodeSampledFile(path,80);
			if (bitmap!=null)
			    imageView.setImageBitmap(bitmap);
			else{
				imageView.setImageResource(R.drawable.empty);
			}
		}
		return convertView;
	}
}
