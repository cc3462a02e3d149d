/*
 * Screen for download progress. onCreate builds the views, wires the hide and cancel buttons to
 * their listeners and starts ProgressPollThread. uiHandler is created with the activity on the
 * main thread, so messages sent to it are handled there.
 */
package com.nd.android.pandahome2.skin.online;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

public class DownloadingActivity extends Activity{

    TextView titleView;
    TextView messageView;
    String title;
    String message;
    String statusText;
    Context context;
    boolean hidden = true;
    
    private Thread progressThread = new ProgressPollThread(this);
    
    Handler uiHandler = new DownloadProgressHandler(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.downloading);
        context = this;
        titleView = (TextView)findViewById(R.id.s_title);
        messageView = (TextView)findViewById(R.id.s_desc);
        Button hide = (Button)findViewById(R.id.btn_hide);
        hide.setOnClickListener(new DownloadingCloseListener(this));
        Button cancel = (Button)findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new BackgroundDownloadListener(this));
        // Set before start(), so any read by the poll thread after it starts sees this value.
        statusText = getString(R.string.down_msg1);
        progressThread.start();
    }
    
}
