/*
 * Dialog button handler that calls showUpgradeHint on the activity held by its
 * ThemeActionClickListener owner, passing the ThemeShopViewHolder it was built with; the button
 * pressed is ignored.
 */
package com.nd.android.pandahome2.manage.shop;

import android.content.DialogInterface;

class InstallDialogListener implements DialogInterface.OnClickListener {
    final ThemeActionClickListener owner;

    private final ThemeShopViewHolder item;

    InstallDialogListener(ThemeActionClickListener owner,
            ThemeShopViewHolder item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.showUpgradeHint(item);
    }

}
