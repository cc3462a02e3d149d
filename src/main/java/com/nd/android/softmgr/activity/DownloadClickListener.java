/*
 * Click handler made for one list row: a click uninstalls that row's SoftItem through ApkInstaller
 * with the owning uninstall adapter's context, despite the class name, so each row needs its own
 * instance.
 */
package com.nd.android.softmgr.activity;

import android.view.View;

import com.nd.android.softmgr.util.ApkInstaller;

/**
 * 卸载按钮事件监听类
 * 
 */
class DownloadClickListener implements View.OnClickListener {

	final UninstallListAdapter adapter;
	private SoftItem item;
	private int position;

	public DownloadClickListener(UninstallListAdapter owner, SoftItem item,
			int position) {
		this.adapter = owner;
		this.item = item;
		this.position = position;
	}
	
	@Override
	public void onClick(View view) {
		//卸载应用
		ApkInstaller.uninstallApp(adapter.context, item);
	}

}
