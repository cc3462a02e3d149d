/*
 * Keeps the local skin manager screen in step with skin broadcasts. A delete removes the item from
 * the grid adapter. A download, or an uninstalled selected widget package, starts a background
 * refresh. An apply stores the skin id for its package and then starts a background reload.
 */
package com.nd.android.pandahome2.skin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.nd.android.util.AppUtil;

class LocalSkinChangeReceiver extends BroadcastReceiver {
    final LocalSkinManagerActivity activity;

    LocalSkinChangeReceiver(LocalSkinManagerActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(action.equals("nd.panda.skin.delete")) {
            // -1 is used when the broadcast carries no skin id.
            int skinId = intent.getIntExtra("skinid", -1);
            LocalSkinAdapter adapter = (LocalSkinAdapter)activity.skinGrid.getAdapter();
            adapter.removeItem(skinId);
            adapter.notifyDataSetChanged();
            //判断移除后皮肤是否为0
            if(adapter.getCount() == 0) {
                activity.noDataText.setVisibility(View.VISIBLE);
            }
            // selectedIndex holds the skin id stored for the selected widget, so deleting the
            // applied skin also clears its stored preference.
            if(activity.selectedIndex == skinId) {
                SkinPreferences.removePreference(activity.context, activity.selectedSkin.packageName);
            }
        } else if(action.equals("nd.panda.skin.download")) {
            new Thread(new RefreshSkinsTask(this)).start();
        } else if(action.equals("nd.panda.skin.apply")) {
            int skinId = intent.getIntExtra("skinid", -1);
            String packageName = intent.getStringExtra("packagename");
            SkinPreferences.putIntPreference(activity.context, packageName, skinId);
            new Thread(new ReloadSkinsTask(this)).start();
        } else if(action.equals("nd.panda.application.change")) {
            String packageName = intent.getStringExtra("packagename");
            if(packageName != null && packageName.equals(activity.selectedSkin.packageName)) {
                // If the selected widget's package is installed, the info panel is hidden;
                // otherwise the skin list is refreshed on a new thread.
                if(AppUtil.isPackageInstalled(activity.context, packageName))
                    activity.infoPanel.setVisibility(View.GONE);
                else
                    new Thread(new RefreshSkinsTask(this)).start();
            }
        }
    }

}
