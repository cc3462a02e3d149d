package com.nd.android.launcher;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.nd.android.launcher.stylehandleview.ListHandler;
import com.nd.android.launcher.stylehandleview.OnAnimationFinishedListener;
import com.nd.android.launcher.stylehandleview.ScrollLayout;
import com.nd.android.pandahomepro.R;

/**
 * The first-run guide: pages flung sideways with dots showing the page. Flinging past the last
 * page, or the close button, ends it.
 */
public class ReadmeActivity extends Activity implements ListHandler {
	/** Marks the dot of the page (message n = page n, from 1). */
	public Handler handler;
	/** The guide's root view. */
	View readmeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.readme);
		readmeView = findViewById(R.id.readme_layout);
		handler = new PotIndicatorHandler(this);
		((ScrollLayout) findViewById(R.id.readme_pages)).setListener(this);
		findViewById(R.id.readme_close).setOnClickListener(new ReadmeCloseListener(this));
		handler.sendEmptyMessage(1);
	}

	/**
	 * Past the last page the guide slides away and closes.
	 */
	public void onScrollPastLast() {
		final OnAnimationFinishedListener callback = new ReadmeAnimationCallback(this);
		Animation slide = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
		slide.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				callback.onAnimationFinished();
			}
		});
		readmeView.startAnimation(slide);
	}
}
