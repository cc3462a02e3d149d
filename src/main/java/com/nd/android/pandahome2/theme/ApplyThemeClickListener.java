/*
 * Records the current theme id, loads the activity's selected theme, then waits three seconds on
 * the calling thread. Only if the recorded id equals the selected id does it apply that theme and
 * broadcast "nd.panda.theme.apply" with type 4. In every case it then posts a RecoverToastRunnable
 * to the activity handler.
 */
package com.nd.android.pandahome2.theme;

import android.content.Intent;
import android.view.View;

import java.util.concurrent.TimeUnit;

class ApplyThemeClickListener implements View.OnClickListener {
    final OtherSetLoadListener listener;

    ApplyThemeClickListener(OtherSetLoadListener listener) {
        this.listener = listener;
    }

    public void onClick(View view) {
        String currentThemeId = ThemeManager.getCurrentTheme().getThemeId();
        ThemeManager.loadTheme(this.listener.activity.themeId);

        try {
            // An interrupt ends the wait early and is ignored, so the steps below still run.
            TimeUnit.SECONDS.sleep(3L);
        } catch (InterruptedException e) {
        }

        if (currentThemeId.equals(this.listener.activity.themeId)) {
            ThemeManager.getInstance().applyTheme(this.listener.activity.themeId);
            Intent intent = new Intent("nd.panda.theme.apply");
            intent.putExtra("type", 4);
            this.listener.activity.appContext.sendBroadcast(intent);
        }

        this.listener.activity.handler.post(new RecoverToastRunnable(this));
    }
}
