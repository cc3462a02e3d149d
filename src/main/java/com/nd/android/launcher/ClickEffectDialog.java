package com.nd.android.launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahomepro.R;

/**
 * Picks the click effect of the screens (R.array.click_effect; effect n is item n-1). The choice
 * is saved and sent to the launcher as "nd.panda.theme.apply" type 1.
 */
public class ClickEffectDialog extends Activity implements DialogInterface.OnClickListener,
		DialogInterface.OnCancelListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new AlertDialog.Builder(this).setTitle(R.string.click_effect_title)
				.setItems(R.array.click_effect, this).setOnCancelListener(this).create().show();
	}

	public void onClick(DialogInterface dialog, int which) {
		ThemeManager.setClickEffect(this, which + 1);
		sendBroadcast(new Intent("nd.panda.theme.apply").putExtra("type", 1));
		Toast.makeText(this, R.string.click_effect_open, Toast.LENGTH_SHORT).show();
		finish();
	}

	public void onCancel(DialogInterface dialog) {
		finish();
	}
}
