/*
 * Click handler that closes the icon detail screen and reports RESULT_CANCELED (0) to the activity
 * that started it.
 */
package com.nd.android.pandahome2.theme;

import android.view.View;

class IconDetailCancelListener implements View.OnClickListener {
    final IconDetailSetActivity activity;

    IconDetailCancelListener(IconDetailSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.setResult(0);
        this.activity.finish();
    }
}
