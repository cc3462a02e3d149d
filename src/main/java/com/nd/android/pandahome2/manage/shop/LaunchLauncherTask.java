package com.nd.android.pandahome2.manage.shop;

import android.content.Intent;

import com.nd.android.launcher.Launcher;
import com.nd.android.pandahome2.ThemeCommand;

class LaunchLauncherTask implements Runnable {
	final ThemeItemClickListener owner;
	
	LaunchLauncherTask(ThemeItemClickListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		// The broadcast goes out before Launcher is started, using the installed themes screen as the context.
		ThemeCommand.broadcastApplyTheme();
		Intent intent = new Intent();
		intent.setClass(owner.owner.activity.context, Launcher.class);
		owner.owner.activity.context.startActivity(intent);
	}
}
