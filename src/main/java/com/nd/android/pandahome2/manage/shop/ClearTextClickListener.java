/*
 * Clears an EditText only while its Boolean tag is true, then sets the tag to false on every
 * click, so later clicks keep whatever the user typed.
 */
package com.nd.android.pandahome2.manage.shop;

import android.view.View;
import android.widget.EditText;

class ClearTextClickListener implements android.view.View.OnClickListener {
    final ThemeShopThemeDetailActivity owner;

    private final EditText editText;

    ClearTextClickListener(ThemeShopThemeDetailActivity owner, EditText editText) {
        this.owner = owner;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        // The tag must already hold a Boolean; a null tag would fail when unboxed.
        if ((Boolean) editText.getTag()) {
            editText.getText().clear();
        }
        editText.setTag(false);
    }

}
