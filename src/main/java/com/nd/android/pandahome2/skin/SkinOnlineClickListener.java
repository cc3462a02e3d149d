/*
 * Click handler on the main skin screen that starts SkinOnlineMainActivity through the activity's
 * context.
 */
package com.nd.android.pandahome2.skin;

import android.content.Intent;
import android.view.View;

import com.nd.android.pandahome2.skin.online.SkinOnlineMainActivity;

class SkinOnlineClickListener implements View.OnClickListener {
    final SkinMainActivity activity;

    SkinOnlineClickListener(SkinMainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(activity.context, SkinOnlineMainActivity.class);
        activity.context.startActivity(intent);
    }

}
