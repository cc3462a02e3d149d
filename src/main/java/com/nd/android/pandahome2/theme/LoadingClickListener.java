/*
 * On click, builds a ClickProgressDialog on the cover activity with the theme_loading text and a
 * SkinApplyClickListener bound to this listener, through which it reaches the activity.
 */
package com.nd.android.pandahome2.theme;

import android.view.View;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.ClickProgressDialog;

class LoadingClickListener implements View.OnClickListener {
    final SkinsAssembleCoverActivity coverActivity;

    LoadingClickListener(SkinsAssembleCoverActivity activity) {
        this.coverActivity = activity;
    }

    public void onClick(View view) {
        new ClickProgressDialog(this.coverActivity, this.coverActivity.context.getString(R.string.theme_loading), new SkinApplyClickListener(this));
    }
}
