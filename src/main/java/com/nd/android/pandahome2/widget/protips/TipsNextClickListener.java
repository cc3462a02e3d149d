/*
 * A click advances tipIndex cyclically (with six tips, 5 goes to 0), redraws the tip and replays
 * the bubble slide.
 */
package com.nd.android.pandahome2.widget.protips;

import android.view.View;

class TipsNextClickListener implements View.OnClickListener {

	final TipsView tipsView;

	TipsNextClickListener(TipsView owner) {
		tipsView = owner;
	}

	public void onClick(View view) {
		tipsView.tipIndex = (1 + tipsView.tipIndex) % tipsView.tips.length;
		tipsView.showTip();
		tipsView.bubbleView.startAnimation(tipsView.createBubbleAnimation());
	}
}
