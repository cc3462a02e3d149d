/*
 * Asks the user to confirm deleting every downloaded item before anything happens. A tap builds
 * the prompt text and opens a two-button dialog. The dialog is owned by the parent of
 * DownloadedActivity, not by DownloadedActivity itself.
 */
package com.nd.android.pandahome2.downloadmgr;

import android.app.AlertDialog;
import android.view.View;

import com.nd.android.pandahomepro.R;

class DeleteAllClickListener implements View.OnClickListener{
        final DownloadedActivity activity;

        DeleteAllClickListener(DownloadedActivity downloadedActivity) {
            activity = downloadedActivity;
        }
        
        /**
         * The message joins the confirm and delete-all strings and ends with "?". Both buttons get
         * handlers that are built with this listener, so they can reach the same activity.
         */
        public void onClick(View v) {
            String tip = activity
                    .getString(R.string.common_button_confirm)
                    + activity.getString(R.string.common_delete_all)
                    + "?";
            new AlertDialog.Builder(activity.getParent())
                    .setTitle(R.string.common_tip)
                    .setMessage(tip)
                    .setPositiveButton(R.string.common_button_confirm,
                            new ServiceBinder(this))
                    .setNegativeButton(R.string.common_button_cancell,
                            new QuickSearchSettings(this)).create()
                    .show();
        }
}
