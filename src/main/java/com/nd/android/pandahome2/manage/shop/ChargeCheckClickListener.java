/*
 * Click handler that calls fetchLuckTheme(true) when the current theme has a non-blank getPath
 * value, and fetchLuckTheme(false) when there is no current theme or that value is null or blank;
 * the result is then reported to the detail activity's main handler.
 */
package com.nd.android.pandahome2.manage.shop;

import android.view.View;

import com.nd.android.pandahome2.model.ThemeItem;

class ChargeCheckClickListener implements View.OnClickListener {
    final ThemeShopThemeDetailActivity owner;

    ChargeCheckClickListener(ThemeShopThemeDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View paramView) {
        ThemeItem mItem;
        if (owner.currentTheme == null)
            mItem = ThemeProtocol.fetchLuckTheme(false);
        else {
            String mPrice = owner.currentTheme.getPath();
            if (mPrice == null || mPrice.trim().equals("")) {
                mItem = ThemeProtocol.fetchLuckTheme(false);
            } else {
                mItem = ThemeProtocol.fetchLuckTheme(true);
            }
        }

        // A null item is handled as a network problem through a posted runnable; otherwise the
        // item is sent as message code 1.
        if (mItem == null) {
            owner.mainHandler.post(new NetworkProblemToastRunnable(this));
        } else {
            owner.mainHandler.obtainMessage(1, mItem).sendToTarget();
        }
    }

}
