/*
 * Apply-button handler on the skin detail screen. If the package named by skinPath is not
 * installed, it only shows an install tip. Otherwise it broadcasts an apply request carrying the
 * widget package, preview path and skin id, stores that skin id in preferences, and confirms with
 * a toast.
 */
package com.nd.android.pandahome2.skin;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;

class LocalSkinApplyClickListener implements View.OnClickListener {
    final LocalSkinDetailActivity activity;

    LocalSkinApplyClickListener(LocalSkinDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if(!AppUtil.isPackageInstalled(activity.context, activity.skinPath)) {
            Toast.makeText(activity.context, R.string.widget_skin_widget_install_tip, 2000).show();
        } else {
            Intent applyIntent = new Intent("nd.panda.skin.apply");
            applyIntent.putExtra("packagename", activity.widgetInfo.packageName);
            applyIntent.putExtra("skinfile", activity.localSkin.getPreviewPath());
            applyIntent.putExtra("skinid", activity.localSkin.getId());
            activity.context.sendBroadcast(applyIntent);
            // The preference key is skinPath, the same value checked for installation above, and
            // the stored value is the skin id.
            SkinPreferences.putIntPreference(activity.context, activity.skinPath,
                    activity.localSkin.getId());
            Toast.makeText(activity.context, R.string.widget_skin_send_apply_request, 2000).show();
        }
    }

}
