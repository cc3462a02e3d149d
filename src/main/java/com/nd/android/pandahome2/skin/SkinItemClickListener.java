/*
 * List-item handler on the main skin screen. It stores the tapped item's skin in the shared
 * SkinPreferences.selectedSkin and then opens the local skin manager.
 */
package com.nd.android.pandahome2.skin;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nd.android.util.AppUtil;

class SkinItemClickListener implements AdapterView.OnItemClickListener {
    final SkinMainActivity activity;

    SkinItemClickListener(SkinMainActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        SkinMainAdapter adapter = (SkinMainAdapter)(activity.skinList.getAdapter());
        SkinListItem skinItem = (SkinListItem)adapter.getItem(position);
        SkinPreferences.selectedSkin = skinItem.skin;
        Intent intent = new Intent(activity.context, LocalSkinManagerActivity.class);
        String packageName = skinItem.skin.packageName;
        // When the widget package is not installed, the intent starts without the packagename and
        // title extras.
        if(!AppUtil.isPackageInstalled(activity.context, packageName)) {
          
        } else {
            intent.putExtra("packagename", packageName);
            intent.putExtra("title", skinItem.skin.title);
        }
        activity.context.startActivity(intent);
    }

}
