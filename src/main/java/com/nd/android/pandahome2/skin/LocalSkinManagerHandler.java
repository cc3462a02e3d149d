/*
 * Main-thread handler for the local skin manager screen. what 0 shows the info panel, tags it with
 * the WidgetInfo in msg.obj and shows its preview. what 1 sets the widget label and the selected
 * skin id from preferences, then shows either the empty-state text or the refreshed list from
 * msg.obj.
 */
package com.nd.android.pandahome2.skin;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nd.android.pandahome2.manage.pandawidget.base.model.WidgetInfo;

import java.util.List;

class LocalSkinManagerHandler extends Handler {
    final LocalSkinManagerActivity activity;

    LocalSkinManagerHandler(LocalSkinManagerActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        WidgetInfo item; 
        switch(msg.what) {
            case 0:
                activity.infoPanel.setVisibility(View.VISIBLE);
                item = (WidgetInfo)msg.obj;
                activity.infoPanel.setTag(item);
                activity.showSkinPreview(item);
                break;
            case 1:
                if(activity.selectedSkin != null) {
                    activity.widgetLabel.setText(activity.selectedSkin.title);
                    // LocalSkinChangeReceiver compares this stored skin id with deleted skin ids.
                    activity.selectedIndex = SkinPreferences.getIntPreference(activity.context,
                            activity.selectedSkin.packageName);
                } else {
                    activity.widgetLabel.setText("");
                }
                List localSkins = (List)msg.obj;
                if(localSkins.isEmpty())
                {
                    activity.noDataText.setVisibility(View.VISIBLE);
                    // For an empty list this return skips super.handleMessage.
                    return;
                } else {
                    activity.noDataText.setVisibility(View.GONE);
                    activity.refreshList(localSkins);
                }
                break;
        }
        super.handleMessage(msg);
    }
}
