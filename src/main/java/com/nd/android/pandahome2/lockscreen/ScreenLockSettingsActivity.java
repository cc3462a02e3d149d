/*
 * Settings screen for one lock package passed in the "packageName" extra. A checkbox toggles
 * whether that package's lock is enabled, one button picks a cropped image and another clears it.
 * Both buttons share SettingsClickListener, and the picked image comes back through
 * onActivityResult as a URI broadcast for the same package.
 */
package com.nd.android.pandahome2.lockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.nd.android.pandahomepro.R;

public class ScreenLockSettingsActivity extends Activity {

	/**
	 * One listener serves both buttons and tells them apart by view id.
	 */
	public View.OnClickListener buttonListener = new SettingsClickListener(this);
	Context context;

	String packageName = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result's action string is parsed as the image URI; when there is no result or no
		// action, nothing is sent.
		if(data != null && data.getAction() != null) {
			Uri uri = Uri.parse(data.getAction());
			if(uri != null) {
				sendBroadcast(LockIntentHelper.createImageUriIntent(packageName, uri));
			}
		}
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		context = this;
		this.setContentView(R.layout.screen_lock_settings);
		Intent intent = this.getIntent();
		packageName = intent.getStringExtra("packageName");
		if(packageName == null) {
			finish();
		}
		
		CheckBox enableBox = (CheckBox) findViewById( R.id.screen_lock_enable_checkbox);
		// The listener is attached before setChecked, so restoring the stored state fires it when
		// that state differs from the box's current state, re-sending and re-storing the same
		// value.
		enableBox.setOnCheckedChangeListener(new LockCheckListener(this));
		enableBox.setChecked(LockIntentHelper.isLockEnabled(context, packageName));
		
		findViewById(R.id.screen_lock_wallpaper_button).setOnClickListener(buttonListener);
		findViewById(R.id.screen_lock_restore_button ).setOnClickListener(buttonListener);
	}

}
