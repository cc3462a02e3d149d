/*
 * Shows a loading screen over a blurred background while a DrawerOpenListener thread runs.
 * onCreate sets the static isLoading flag to true before starting that thread. Other code can
 * clear the flag through stopLoading.
 */
package com.nd.android.pandahomepro;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

public class WaitActivity extends Activity {

    private int pendingRequest = -1;
    static boolean isLoading = true;

    Handler uiHandler = new SkinsHandler(this);

    static void stopLoading() {
        isLoading = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        setContentView(R.layout.wait);
        setProgressBarVisibility(true);

        isLoading = true;
        TextView loadingTxt = (TextView) findViewById(R.id.txt);
        loadingTxt.setText(getString(R.string.default_loading));
        DrawerOpenListener listener = new DrawerOpenListener(this);
        listener.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

}
