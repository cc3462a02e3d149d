/*
 * Passes a long click on a child view to the TipsView's stored listener, reporting the TipsView as
 * the source.
 */
package com.nd.android.pandahome2.widget.protips;

import android.view.View;

class TipsLongClickRelay implements View.OnLongClickListener {

	final TipsView tipsView;

	TipsLongClickRelay(TipsView owner) {
		tipsView = owner;
	}

	public boolean onLongClick(View flip) {
		if (tipsView.longClickListener != null)
			return tipsView.longClickListener.onLongClick(tipsView);
		else
			return false;
	}
}
