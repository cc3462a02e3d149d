/*
 * Opens SkinOnlineDetailActivity for the tapped grid cell, passing the list's packagename and the
 * SkinItem itself as extras.
 */
package com.nd.android.pandahome2.skin.online;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SkinItemClickListener implements AdapterView.OnItemClickListener {
    final SkinOnlineListActivity activity;

    SkinItemClickListener(SkinOnlineListActivity skinOnlineListActivity) {
        this.activity = skinOnlineListActivity;
    }

    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        // The item is read from the grid's own adapter at the tapped position, so that adapter
        // must be a SkinListAdapter or the cast fails.
        SkinListAdapter adapter = (SkinListAdapter) this.activity.gridView.getAdapter();
        SkinItem item = (SkinItem) adapter.getItem(position);
        Intent intent = new Intent(this.activity.context, SkinOnlineDetailActivity.class);
        intent.putExtra("packagename", this.activity.packageName);
        intent.putExtra("item", item);
        this.activity.context.startActivity(intent);
    }
}
