package com.nd.android.pandahome2.pandabox.view;

import android.app.AlertDialog;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

class CloseAllClickListener implements View.OnClickListener {
    final RunningView owner;

    CloseAllClickListener(RunningView runningView) {
        this.owner = runningView;
    }

    @Override
    public void onClick(View view) {
        if (owner.confirmDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
            builder.setInverseBackgroundForced(true);
            // Confirm goes to FilterAppsClickListener and cancel goes to NoOpDialogClickListener.
            // Both are given this listener so they can reach the running view.
            builder.setPositiveButton(owner.context.getText(R.string.common_button_confirm).toString(), new FilterAppsClickListener(this));
            builder.setNegativeButton(owner.context.getText(R.string.common_button_cancell).toString(), new NoOpDialogClickListener(this));
            owner.confirmDialog = builder.create();
            owner.confirmDialog.setTitle(R.string.common_tip);

            TextView messageView = new TextView(owner.context);
            messageView.setText(R.string.running_close_all_tips);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0F);
            // -16777216 is 0xFF000000, opaque black, which suits the inverse background forced
            // above.
            messageView.setTextColor(-16777216);

            owner.confirmDialog.setView(messageView, 20, 30, 20, 30);
        }
        owner.confirmDialog.show();
    }
}
