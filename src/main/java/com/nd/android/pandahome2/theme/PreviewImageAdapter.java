/*
 * Shows one non-interactive ImageView per entry in names, taking each image from the
 * ThemeResourceWrapper by name and falling back to the default drawable at the same index.
 */
package com.nd.android.pandahome2.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

class PreviewImageAdapter extends ArrayAdapter<Drawable> {
    private final Drawable[] defaultDrawables;
    private final String[] names;
    private final ThemeResourceWrapper drawableLoader;
    final SkinsAssembleCoverActivity activity;

    PreviewImageAdapter(final SkinsAssembleCoverActivity activity, Context context, int resource, ThemeResourceWrapper drawableLoader, String[] names, Drawable[] defaultDrawables) {
        super(context, resource);
        this.activity = activity;
        this.drawableLoader = drawableLoader;
        this.names = names;
        this.defaultDrawables = defaultDrawables;
    }

    public int getCount() {
        // The count comes from names, not from ArrayAdapter's own list, which the constructor
        // leaves empty.
        return this.names.length;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is built on every call; convertView is never reused.
        ImageView imageView = new ImageView(this.activity.context);
        imageView.setEnabled(false);
        imageView.setFocusable(false);
        Drawable drawable = this.drawableLoader.getDrawableByName(this.names[position]);
        // defaultDrawables must be at least as long as names, or a missing drawable at a later
        // index throws.
        imageView.setImageDrawable(drawable == null ? this.defaultDrawables[position] : drawable);
        return imageView;
    }
}
