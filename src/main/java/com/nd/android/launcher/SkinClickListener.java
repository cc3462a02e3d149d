/*
 * On click, opens SkinMainActivity through the launcher's startActivitySafely and then dismisses
 * the dialog it was given. The launcher is reached through the owning AddWidgetMenuDialog, and the
 * Intent is built with the stored context.
 */
package com.nd.android.launcher;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.nd.android.pandahome2.skin.SkinMainActivity;

class SkinClickListener implements android.view.View.OnClickListener {
    public void onClick(View view) {
        Intent intent = new Intent(context, SkinMainActivity.class);
        owner.launcher.startActivitySafely(intent);
        dialog.dismiss();
    }

    SkinClickListener(AddWidgetMenuDialog widgetDialog, Context context1, Dialog dialog1) {
        super();
        owner = widgetDialog;
        context = context1;
        dialog = dialog1;
    }

    final AddWidgetMenuDialog owner;
    private final Context context;
    private final Dialog dialog;
}
