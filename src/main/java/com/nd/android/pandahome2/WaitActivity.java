/*
 * Loading screen that blurs what lies behind it, shows the default loading text and starts a
 * WaitThread on this activity. The handler field is a WaitHandler bound to this activity. loading
 * is static, so every instance shares it, and each onCreate sets it to true.
 */
package com.nd.android.pandahome2;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

public class WaitActivity extends Activity {

    private int state = -1;
    Handler handler = new WaitHandler(this);
    static boolean loading = true;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        setContentView(R.layout.wait);
        setProgressBarVisibility(true);
        loading = true;
        TextView txt = (TextView)findViewById(R.id.txt);
        txt.setText(getString(R.string.default_loading));
        // The thread starts after the layout and text are set, so the screen is ready before any
        // work it does.
        WaitThread task = new WaitThread(this);
        task.start();
    }

    // Swallows all key presses while waiting.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks each key as handled, so Back does not close the screen.
        return true;
    }
}
