/*
 * Supplies preview images for a fixed array of skin resource names. Each row gets a fresh,
 * disabled, non-focusable ImageView. The view shows the drawable the theme loader finds by that
 * name, or the default drawable at the same index when the loader returns null.
 */
package com.nd.android.pandahome2.customskin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nd.android.pandahome2.theme.ThemeResourceWrapper;

class SkinPreviewAdapter extends ArrayAdapter<Drawable> {
	final CustomSkinAssembleMainActivity activity;

	private final ThemeResourceWrapper themeLoader;
	private final String[] skinNames;
	private final Drawable[] defaultDrawables;

	SkinPreviewAdapter(CustomSkinAssembleMainActivity activity, Context context,
			int textViewResourceId, ThemeResourceWrapper themeLoader,
			String[] skinNames, Drawable[] defaultDrawables) {
		super(context, textViewResourceId);
		this.activity = activity;
		this.themeLoader = themeLoader;
		this.skinNames = skinNames;
		this.defaultDrawables = defaultDrawables;
	}

	@Override
	public int getCount() {
		// The count comes from skinNames, not from the ArrayAdapter's own items, so
		// defaultDrawables must be at least as long as skinNames or getView can go out of bounds.
		return skinNames.length;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused, so every call creates a new ImageView.
		ImageView imageView = new ImageView(activity.context);
		imageView.setEnabled(false);
		imageView.setFocusable(false);
		String skinName = skinNames[position];
		Drawable drawable = this.themeLoader.getDrawableByName(skinName);
		if (drawable == null) {
			drawable = this.defaultDrawables[position];
		}
		imageView.setImageDrawable(drawable);
		return imageView;
	}
}
