/*
 * A settings screen for the one lock package named by the "packageName" extra. A checkbox reflects
 * the "lock#<package>" preference, and the wallpaper and restore buttons share a single click
 * listener. A result whose action holds a URI is forwarded as a lock broadcast that carries this
 * package.
 */
package com.nd.android.pandahomepro.lockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.nd.android.pandahomepro.R;

/**
 * @类名称: ScreenLockSettingsActivity
 * @类描述:锁屏设置界面Activity
 */
public class ScreenLockSettingsActivity extends Activity {
	
	Context context;
	
	String packageName = null;
	
	private View.OnClickListener clickListener = new SettingsClickListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);

        // The returned intent's action string is taken as the image URI; a result with no data or
        // no action sends nothing.
        if (data != null && data.getAction()!=null) {
			Uri uri = Uri.parse(data.getAction());
			if (uri != null) {
				String pname = this.packageName;
				Intent intent = new Intent("com.nd.android.pandahome.lock");
				intent.putExtra("_pack", pname);
				// The broadcast carries the package, an actions array holding 3, and the URI as a
				// string.
				intent.putExtra("_actions", new int[]{3});
				intent.putExtra("_image_uri", uri.toString());
				sendBroadcast(intent);
			}
		}		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context=this;
        setContentView(R.layout.screen_lock_settings);
        
        packageName = getIntent().getStringExtra("packageName");
        
        // A missing package name closes the screen.
        if(packageName==null){
        	finish();
        }
        
        CheckBox cb = (CheckBox)findViewById(R.id.screen_lock_use_for_chocie);
        // The listener is attached before setChecked, so when the stored value, which defaults to
        // true, differs from the box's initial state, restoring it also notifies the listener.
        cb.setOnCheckedChangeListener(new LockCheckedListener(this));
        cb.setChecked(context.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("lock#"+packageName, true));
        
        findViewById(R.id.screen_lock_wallpaper_button).setOnClickListener(clickListener);
        findViewById(R.id.screen_lock_restore_button).setOnClickListener(clickListener);
	}
}
