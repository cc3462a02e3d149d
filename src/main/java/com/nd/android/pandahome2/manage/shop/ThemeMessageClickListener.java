/*
 * On click, logs in through ThemeProtocol with the stored theme id and URL. The returned
 * UserRegisterInfo is sent as message what 1 to the activity handler reached through the owning
 * listener.
 */
package com.nd.android.pandahome2.manage.shop;

import android.view.View;

class ThemeMessageClickListener implements View.OnClickListener {
	final CollectionNoLoginLoginClickListener owner;
	private final String themeId;
	private final String themeUrl;
	
	ThemeMessageClickListener(CollectionNoLoginLoginClickListener owner, String themeId, String themeUrl) {
		super();
		this.owner = owner;
		this.themeId = themeId;
		this.themeUrl = themeUrl;
	}

	@Override
	public void onClick(View v) {
		UserRegisterInfo info = ThemeProtocol.login(themeId, themeUrl);
		owner.activity.handler.obtainMessage(1, info)
				.sendToTarget();
	}
}
