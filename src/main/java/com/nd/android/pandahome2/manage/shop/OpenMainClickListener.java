/*
 * Click handler that starts ThemeShopMainActivity from the download activity's context, using an
 * explicit intent with no extras or flags.
 */
package com.nd.android.pandahome2.manage.shop;

import android.content.Intent;
import android.view.View;

class OpenMainClickListener implements View.OnClickListener {
    final ThemeShopDownloadActivity owner;

    OpenMainClickListener(ThemeShopDownloadActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, ThemeShopMainActivity.class);
        owner.context.startActivity(intent);
    }

}
