/*
 * Adapter that shows a list of Drawables as padded image cells and highlights the cell at the
 * owning edit view's selectedPosition with a focus background.
 */
package com.nd.android.pandahome2.folder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.android.launcher.FilterableArrayAdapter;
import com.nd.android.pandahomepro.R;

import java.util.List;

class FolderIconAdapter extends FilterableArrayAdapter{
    final UserFolderEditView owner;
    
    public FolderIconAdapter(UserFolderEditView owner, Context context, List apps){
        super(context, 0, apps);
        this.owner = owner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Despite the constructor's parameter name, each item is cast to Drawable, so the list
        // must hold only drawables.
        Drawable drawable = (Drawable) getItem(position);
        View view = convertView;       
        if (convertView == null){
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // setPadding takes pixels, so this is 5 px on each side at every screen density.
            imageView.setPadding(5, 5, 5, 5);
            view = imageView;
        }
        ((ImageView)view).setImageDrawable(drawable);
        if (owner.selectedPosition == position) {
            view.setBackgroundResource(R.drawable.focused_application_background);
        } else {
            // Recycled views keep their old background, so it must be cleared here or a previously
            // selected cell would stay highlighted.
            view.setBackgroundDrawable(null);
        }
        return view;
    }
}
