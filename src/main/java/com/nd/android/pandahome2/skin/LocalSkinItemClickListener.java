/*
 * Grid-item handler on the local skin manager screen that opens the skin detail activity for the
 * tapped WidgetItem.
 */
package com.nd.android.pandahome2.skin;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nd.android.pandahome2.skin.model.WidgetItem;

class LocalSkinItemClickListener implements AdapterView.OnItemClickListener {
    final LocalSkinManagerActivity activity;

    LocalSkinItemClickListener(LocalSkinManagerActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        LocalSkinAdapter adapter = (LocalSkinAdapter)(activity.skinGrid.getAdapter());
        WidgetItem skinItem = (WidgetItem)adapter.getItem(position);
        Intent intent = new Intent(activity.context, LocalSkinDetailActivity.class);
        // The skintitle extra is filled from the item's icon URL, and skinid from the item's id.
        intent.putExtra("skintitle", skinItem.getIconUrl());
        intent.putExtra("skinid", skinItem.getId());
        activity.context.startActivity(intent);
    }

}
