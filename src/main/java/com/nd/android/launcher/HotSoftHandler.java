package com.nd.android.launcher;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nd.android.pandahome2.hotsoft.HotSoftInfo;
import com.nd.android.pandahomepro.R;

import java.util.List;

class HotSoftHandler extends Handler {
	HotSoftHandler(HotSoftFolder folder) {
		this.folder = folder;
	}

	/**
	 * Message 1 carries the hot soft list. It is bound here on the handler's thread, and then the
	 * loading bar is hidden and the stashed title comes back.
	 */
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			List<HotSoftInfo> hotSofts=(List<HotSoftInfo>) msg.obj;
			folder.setAdapter2(new HotSoftFolderAdapter(folder, folder.getContext(), hotSofts));
			View loadingBar = folder.findViewById(R.id.hot_soft_loading_bar);
			loadingBar.setVisibility(View.GONE);
			folder.folderInfo.title = folder.pendingTitle;
			folder.titleView.setText(folder.folderInfo.title);
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}

	final HotSoftFolder folder;
}
