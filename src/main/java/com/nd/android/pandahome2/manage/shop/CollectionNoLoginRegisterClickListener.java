/*
 * Opens ThemeShopForeignUserRegisterActivity when the register view is tapped, starting it through
 * the activity's context field rather than through the activity itself.
 */
package com.nd.android.pandahome2.manage.shop;

import android.content.Intent;
import android.view.View;

class CollectionNoLoginRegisterClickListener implements View.OnClickListener {
    private final ThemeShopCollectionShowNoLoginActivity activity;

    CollectionNoLoginRegisterClickListener(ThemeShopCollectionShowNoLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent registIntent = new Intent(activity.context, ThemeShopForeignUserRegisterActivity.class);
        activity.context.startActivity(registIntent);
    }
}
