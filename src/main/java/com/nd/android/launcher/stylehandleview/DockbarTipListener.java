/*
 * Implements the show/hide callbacks by switching the drag layer's dockbar tip view between
 * VISIBLE and GONE, so a hidden tip also gives up its layout space; the view is looked up again on
 * every call.
 */
package com.nd.android.launcher.stylehandleview;

import android.view.View;

import com.nd.android.launcher.DragLayer;
import com.nd.android.launcher.stylehandleview.quickshortcut.ShowHideListener;
import com.nd.android.pandahomepro.R;

class DockbarTipListener implements ShowHideListener {
	final PandaHomeHandleView handleView;
	private final DragLayer layer;
	
	DockbarTipListener(PandaHomeHandleView pandahomehandleview, DragLayer draglayer) {
		handleView = pandahomehandleview;
		layer = draglayer;
	}
	
	@Override
	public void onShow() {
		layer.findViewById(R.id.launcher_dockbar_tip).setVisibility(View.VISIBLE);
	}

	@Override
	public void onHide() {
		layer.findViewById(R.id.launcher_dockbar_tip).setVisibility(View.GONE);
	}
}
