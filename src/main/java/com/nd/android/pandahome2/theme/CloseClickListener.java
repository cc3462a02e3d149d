/*
 * Any click finishes SkinsAssembleCoverActivity; the clicked view is ignored.
 */
package com.nd.android.pandahome2.theme;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final SkinsAssembleCoverActivity coverActivity;

    CloseClickListener(SkinsAssembleCoverActivity activity) {
        this.coverActivity = activity;
    }

    public void onClick(View view) {
        this.coverActivity.finish();
    }
}
