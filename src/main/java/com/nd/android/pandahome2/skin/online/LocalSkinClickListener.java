/*
 * Click handler that opens the local skin manager screen, starting it from the list activity's
 * stored context rather than from the clicked view.
 */
package com.nd.android.pandahome2.skin.online;

import android.content.Intent;
import android.view.View;

import com.nd.android.pandahome2.skin.LocalSkinManagerActivity;

class LocalSkinClickListener implements View.OnClickListener{
	final SkinOnlineMainActivity activity;
	
	LocalSkinClickListener(final SkinOnlineMainActivity activity){
		this.activity = activity;
	}
	
	public void onClick(View view) {
		//本地主题
		Intent intent = new Intent(activity.context, LocalSkinManagerActivity.class);
		activity.context.startActivity(intent);
	}
}
