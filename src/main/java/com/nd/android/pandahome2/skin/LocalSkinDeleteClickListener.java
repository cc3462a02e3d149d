/*
 * Delete-button handler on the skin detail screen. It opens a confirmation dialog whose confirm
 * and cancel buttons get listeners holding this object, which gives them access to the detail
 * activity.
 */
package com.nd.android.pandahome2.skin;

import android.app.AlertDialog;
import android.view.View;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;

class LocalSkinDeleteClickListener implements View.OnClickListener {
    final LocalSkinDetailActivity activity;

    LocalSkinDeleteClickListener(LocalSkinDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        new AlertDialog.Builder(activity.context)
        .setTitle(AppUtil.getAppString(R.string.widget_skin_dialog_delete_tip))
        .setMessage(AppUtil.getAppString(R.string.widget_skin_dialog_delete_context))
        .setPositiveButton(R.string.common_button_confirm, new DeleteConfirmListener(this))
        .setNegativeButton(R.string.common_button_cancell, new DeleteCancelListener(this))
        .create().show();
    }

}
