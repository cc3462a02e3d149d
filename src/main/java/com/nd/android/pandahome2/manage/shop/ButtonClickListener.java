/*
 * Click handler that forwards a click to the owning detail activity's digTheme, passing the button
 * given at construction rather than the clicked view.
 */
package com.nd.android.pandahome2.manage.shop;

import android.view.View;
import android.widget.Button;

class ButtonClickListener implements View.OnClickListener {
    final ThemeShopThemeDetailActivity owner;

    private final Button button;

    ButtonClickListener(ThemeShopThemeDetailActivity owner, Button button) {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        owner.digTheme(button);
    }
}
