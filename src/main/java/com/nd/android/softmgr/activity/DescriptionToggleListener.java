/*
 * Expands and collapses the intro text of the detail screen on each click, swapping the button
 * label between show all and show brief.
 */
package com.nd.android.softmgr.activity;

import android.view.View;

import com.nd.android.pandahomepro.R;

class DescriptionToggleListener implements View.OnClickListener {
    final SoftMgrDetailActivity activity;

    /**
     * Starts false, so the first click expands the text.
     */
    private boolean expanded;
    
    DescriptionToggleListener(SoftMgrDetailActivity activity) {
        this.activity = activity;
        expanded = false;
    }

    @Override
    public void onClick(View v) {
        if (expanded) {
            expanded = false;
            activity.introDetailView.setMaxLines(4);
            activity.allInfoButton.setText(R.string.common_show_all);
        } else {
            expanded = true;
            // A limit of 999 lines lets the whole intro show.
            activity.introDetailView.setMaxLines(999);
            activity.allInfoButton.setText(R.string.common_show_brief);
        }           
    }
}
