/*
 * Confirm-button handler for the icon detail screen. It saves the typed label and the chosen icon
 * path for the app into the theme being edited, and stores the resulting icon and label in static
 * fields of the activity. It then finishes with RESULT_OK (-1), with the app id as an extra.
 */
package com.nd.android.pandahome2.theme;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.nd.android.launcher.IconUtilities;
import com.nd.android.pandahomepro.R;

class IconDetailConfirmListener implements View.OnClickListener {
    final IconDetailSetActivity activity;

    IconDetailConfirmListener(IconDetailSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String value = ((EditText)this.activity.findViewById(R.id.defaultSet_editText_appName)).getText().toString();
        this.activity.themeData.saveKeyConfig(this.activity.appId, this.activity.iconPath, value, true);
        String themeId = ThemeManager.getCurrentTheme().getThemeId();

        // Only when the edited theme is the one currently applied is the live theme updated too
        // and the "nd.panda.theme.apply" broadcast sent for this app key; edits to other themes
        // are only stored.
        if (this.activity.themeData.getThemeId().equals(themeId)) {
            ThemeManager.getCurrentTheme().saveKeyConfig(this.activity.appId, this.activity.iconPath, value, true);
            Intent intent = new Intent("nd.panda.theme.apply");
            intent.putExtra("appkey", this.activity.appId);
            intent.putExtra("type", 2);
            this.activity.context.sendBroadcast(intent);
        }

        IconDetailSetActivity.defaultDrawable =
            IconUtilities.normalizeDrawable(this.activity.appIconView.getDrawable(), this.activity.context);
        // A null, empty or whitespace-only entry falls back to the app's original name for the
        // shared default label, though the raw entry was already saved above.
        if ((value != null) && (!value.trim().equalsIgnoreCase(""))) {
            IconDetailSetActivity.defaultName = value;
        } else {
            IconDetailSetActivity.defaultName = this.activity.appName;
        }

        Intent intent = new Intent();
        intent.putExtra("appId", this.activity.appId);
        this.activity.setResult(-1, intent);
        this.activity.finish();
    }
}
