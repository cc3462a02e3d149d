/*
 * Wraps one content view in a vertical, centered LinearLayout and, when that view's tag is a
 * String, adds a text label below it. The container also tracks long presses itself. A touch down
 * posts a LongPressChecker after the system long-press timeout, and lifting or cancelling removes
 * it. Once longPressTriggered is true, the next event through onInterceptTouchEvent is intercepted
 * and the flag is cleared.
 */
package com.nd.android.pandahomepro.custom.widget.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

public class PandaWidgetViewContainer extends LinearLayout {

	private View contentView;
	private TextView bottomText = null;
	private final LayoutInflater inflater;

	public PandaWidgetViewContainer(Context context, View content) {
		super(context);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER);
		
		inflater = LayoutInflater.from(getContext());
		setContentView(content);
	}
	
	public final View getContentView() {
		return contentView;
	}
	
	/**
	 * Removes the previous content and label first, so repeated calls replace children rather than
	 * stack them. A fresh label is inflated without being attached, and it is added only in the
	 * String-tag case, after the content, so it sits below it.
	 */
	public final void setContentView(final View view) {
		removeView(contentView);
		removeView(bottomText);
		
		this.contentView = view;

		bottomText = (TextView) inflater.inflate(
				R.layout.widget_bottom_text, this, false);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		this.addView(contentView, params);

		// 标签为字符串时在底部显示文字.
		final Object tag = contentView.getTag();
		if (tag != null && tag instanceof String) {
			this.addView(bottomText);
			bottomText.setText(tag.toString());
		}
	}
	
	@Override
	public void cancelLongPress() {
		super.cancelLongPress();
		// Clears the flag and drops the pending check, so a cancelled press cannot make the next
		// event be intercepted.
		longPressTriggered = false;
		if (longPressRunnable != null) {
			 removeCallbacks(longPressRunnable);
		 }
	}
	
	/**
	 * 当前长按动作是否被触发.
	 */
	boolean longPressTriggered;
	/**
	 * 长按判断线程.
	 */
	private LongPressChecker longPressRunnable;
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 长按已触发：拦截本次事件.
		if (longPressTriggered) {
			longPressTriggered = false;
			return true;
		}
		 switch (ev.getAction()) {
		        case MotionEvent.ACTION_DOWN:
		    		// 长按动作需要另外实现：开始计时器.
		        	longPressTriggered = false;
		        	if(this.longPressRunnable == null) {
		        		this.longPressRunnable = new LongPressChecker(this);
		        	}
		        	// The one checker is created lazily and reused, so it is reset before each
		        	// post.
		        	this.longPressRunnable.reset();
					postDelayed(this.longPressRunnable,
		                            ViewConfiguration.getLongPressTimeout());
		            break;

		        case MotionEvent.ACTION_CANCEL:
		        case MotionEvent.ACTION_UP:
		    		// 长按动作需要另外实现：取消计时器.
		        	longPressTriggered = false;
		    		 if(this.longPressRunnable != null)
		    			 removeCallbacks(this.longPressRunnable);
		        	 break;
		        }

		        return false;
	}
}
