/*
 * Full-screen chooser that shows the preview images of one widget package in a ViewAnimator and
 * lets the user step through them with arrow images or a horizontal fling. onCreate reads the
 * widget name, the package and the layout and preview resource id arrays from the launching
 * Intent, then loads the package's resources. initViews then builds one ImageView per preview id.
 * A current/total counter is refreshed after every step. If the package resources cannot be
 * loaded, no views are wired and touch events fall through to the default handling.
 */
package com.nd.android.pandahome2.custom.widget.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.nd.android.pandahome2.custom.widget.util.PackageResources;
import com.nd.android.pandahomepro.R;

public class WidgetChoose extends Activity implements GestureDetector.OnGestureListener {

	private String widgetName;// 桌面挂件名称

	private GestureDetector gestureDetector;

	private ImageView prevImage = null;
	private ImageView nextImage = null;
	private TextView applyButton = null;

	private int layoutCount; // 桌面挂件布局数量

	/**
	 * 挂件资源
	 */
	private PackageResources resourceLoader;

	/**
	 * In this class only the array's length is read, as the total shown in the counter.
	 */
	int[] layoutResources; // 所有布局的资源id数组

	private int[] previewResources; // 所有预览图资源id数组

	String widgetPackage; // 桌面挂件的包名

	ViewAnimator animator = null;

	Context context;

	View.OnClickListener prevListener = new WidgetChooseNextListener(this);
	View.OnClickListener nextListener = new WidgetChoosePreviousListener(this);
	private View.OnClickListener applyListener = new WidgetChooseSendListener(this);

	/**
	 * 初始化各种view
	 */
	private void initViews() {

		// Without resources no preview can be drawn, so the activity keeps its bare layout and
		// gestureDetector stays null.
		if (resourceLoader == null)
			return;

		prevImage = (ImageView) findViewById(R.id.prev_img);
		nextImage = (ImageView) findViewById(R.id.next_img);

		animator = (ViewAnimator) findViewById(R.id.widget_show);

		prevImage.setImageResource(R.drawable.icon_prev_on);
		prevImage.setOnClickListener(prevListener);

		nextImage.setImageResource(R.drawable.icon_next_on);
		nextImage.setOnClickListener(nextListener);

		// 应用按钮
		applyButton = (TextView) findViewById(R.id.btn_apply);
		applyButton.setOnClickListener(applyListener);

		gestureDetector = new GestureDetector(this, this);
		gestureDetector.setIsLongpressEnabled(false);

		ImageView view = null;
		for (int i = 0; i < previewResources.length; i++) {
			view = new ImageView(this);
			view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			// Each preview id is resolved against the widget package through resourceLoader, not
			// against this app's own resources.
			view.setImageDrawable(resourceLoader.getDrawable(previewResources[i]));
			animator.addView(view);
		}

		// 桌面挂件名称
		TextView widgetNameTextView = (TextView) findViewById(R.id.widget_name);
		widgetNameTextView.setText(widgetName);

		// 桌面挂件预览图数量
		TextView widgetCountTextView = (TextView) findViewById(R.id.widget_count);
		// The counter uses layoutCount as its total, so the layout and preview arrays are expected
		// to have the same length. With 3 layouts, the first child shows "1/3".
		widgetCountTextView.setText(new StringBuilder(String.valueOf(animator
				.getDisplayedChild() + 1)).append("/").append(layoutCount)
				.toString());
	}

	final void showNext() {
		// ViewAnimator wraps around, so from the last of 3 previews the counter goes from "3/3" to
		// "1/3".
		animator.showNext();

		// 桌面挂件预览图当前位置
		TextView widgetCountTextView = (TextView) findViewById(R.id.widget_count);
		widgetCountTextView.setText(new StringBuilder(String.valueOf(animator
				.getDisplayedChild() + 1)).append("/").append(layoutCount)
				.toString());
	}

	final void showPrevious() {
		// This wraps the other way: from the first of 3 previews the counter goes from "1/3" to
		// "3/3".
		animator.showPrevious();

		// 桌面挂件预览图当前位置
		TextView widgetCountTextView = (TextView) findViewById(R.id.widget_count);
		widgetCountTextView.setText(new StringBuilder(String.valueOf(animator
				.getDisplayedChild() + 1)).append("/").append(layoutCount)
				.toString());

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.widget_choose);

		context = this;

		Intent it = getIntent();
		widgetName = it.getStringExtra("widget_name");
		widgetPackage = it.getStringExtra("widget_package");
		layoutResources = it.getIntArrayExtra("widget_layout_resource");
		previewResources = it.getIntArrayExtra("widget_preview_resource");
		// The layout array extra must be present, because its length is read unconditionally.
		layoutCount = layoutResources.length;

		try {
			resourceLoader = new PackageResources(this, widgetPackage);
		}catch(Exception e) {
			resourceLoader = null;
			e.printStackTrace();
		}
		initViews();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// A negative horizontal velocity (a fling to the left) shows the next preview. Any other
		// fling, including a purely vertical one with velocityX of 0, shows the previous one.
		if (velocityX < 0) {
			showNext();
		} else
		{
			showPrevious();
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		/*
		 * See The GestureDetector Class for more information on Gesture
		 * handling.
		 */
		if (this.gestureDetector == null)
			return super.onTouchEvent(event);
		return this.gestureDetector.onTouchEvent(event);
	}

}
