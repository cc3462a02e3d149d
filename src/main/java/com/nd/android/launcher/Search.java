package com.nd.android.launcher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.pandahome2.theme.ThemeStyles;
import com.nd.android.pandahomepro.R;

/**
 * The search widget (item type 1001): a search box and a voice button. A tap on the box slides
 * the widget to the top and opens the launcher's search; when the search is dismissed the
 * widget slides back.
 */
public class Search extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {
	private static final long ANIMATION_DURATION = 200;

	private Launcher launcher;
	private TextView searchText;
	private ImageButton voiceButton;
	private Animation morphAnimation;
	private Animation unmorphAnimation;

	public Search(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		searchText = (TextView) findViewById(R.id.search_src_text);
		voiceButton = (ImageButton) findViewById(R.id.search_voice_btn);
		searchText.setOnClickListener(this);
		voiceButton.setOnClickListener(this);
		searchText.setOnLongClickListener(this);
		voiceButton.setOnLongClickListener(this);
		morphAnimation = new SearchSlideAnimation(this);
		morphAnimation.setDuration(ANIMATION_DURATION);
		unmorphAnimation = new SearchTranslateAnimation(this);
		unmorphAnimation.setDuration(ANIMATION_DURATION);
		unmorphAnimation.setAnimationListener(new SearchClearListener(this));
		ThemeStyles.applySearchStyle(this);
	}

	void setLauncher(Launcher launcher) {
		this.launcher = launcher;
	}

	public void onClick(View v) {
		if (v == voiceButton) {
			startVoiceSearch();
		} else if (launcher != null) {
			startAnimation(morphAnimation);
			launcher.onSearchRequested();
		}
	}

	/**
	 * A long press on the box or the button drags the widget.
	 */
	public boolean onLongClick(View v) {
		return performLongClick();
	}

	private void startVoiceSearch() {
		Intent intent = new Intent(RecognizerIntent.ACTION_WEB_SEARCH);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// no voice search on this device
		}
	}

	/**
	 * The search was dismissed: the widget slides back into place.
	 */
	void stopSearch(boolean animate) {
		if (animate) {
			startAnimation(unmorphAnimation);
		} else {
			clearAnimation();
		}
	}

	/**
	 * How far the widget moves up to reach the top of the screen.
	 */
	int getTopOffset() {
		int offset = getTop();
		View parent = (View) getParent();
		while (parent != null && !(parent instanceof Workspace)) {
			offset += parent.getTop();
			parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
		}
		return offset;
	}

	int getOffsetY() {
		return getTopOffset();
	}
}
