/*
 * Toggles an app's check box when its list row is clicked and keeps a shared map of checked apps,
 * keyed by the component string taken from each app's intent URI.
 */
package com.nd.android.pandahome2.folder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.nd.android.launcher.AppInfo;

import java.util.HashMap;

class ItemCheckListener implements AdapterView.OnItemClickListener{
    final UserFolderHelper helper;
    private final HashMap mCheckedApps;
    
    ItemCheckListener(UserFolderHelper helper, HashMap apps){
        this.helper = helper;
        mCheckedApps = apps;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The row view's tag must be an AppViewHolder, and the clicked item's intent must be
        // non-null.
        AppViewHolder holder = (AppViewHolder) v.getTag();
        CheckBox checkBox = holder.checkBox;
        AppInfo appInfo = (AppInfo) parent.getItemAtPosition(position);
        String key = UserFolderHelper.extractComponent(appInfo.intent.toURI());
        if (!checkBox.isChecked()) {
            checkBox.setChecked(true);
            // The map holds at most one entry per component key, so a repeated check leaves the
            // first AppInfo stored.
            if (!mCheckedApps.containsKey(key))
                mCheckedApps.put(key, appInfo);
        } else {
            checkBox.setChecked(false);
            mCheckedApps.remove(key);
        }
        
    }
    
}
