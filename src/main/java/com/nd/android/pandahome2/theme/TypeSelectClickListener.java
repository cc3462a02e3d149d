/*
 * Opens SkinsAssembleCoverActivity with the extra "type" set to the chosen dialog index plus one,
 * so the first item sends 1 and the second sends 2.
 */
package com.nd.android.pandahome2.theme;

import android.content.DialogInterface;
import android.content.Intent;

class TypeSelectClickListener implements DialogInterface.OnClickListener {
    final SkinsAssembleActivity activity;

    TypeSelectClickListener(SkinsAssembleActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.activity, SkinsAssembleCoverActivity.class);
        intent.putExtra("type", which + 1);
        this.activity.startActivity(intent);
    }
}
