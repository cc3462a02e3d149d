/*
 * Lays out a panel that rotates through the tips from R.array.tips. Each tip is split into a
 * header and a body, and an optional @drawable/name in the body becomes a callout image. The
 * body's tab-separated parts fill the two flipper TextViews, and a footer shows the position as
 * tip number and total. The constructor loads the patterns and tips, while initViews must run
 * after inflation to bind the child views and show the first tip. onFinishInflate registers for
 * screen on/off broadcasts and onDetachedFromWindow removes them: screen off stops flipping and
 * screen on restarts it.
 */
package com.nd.android.pandahome2.widget.protips;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nd.android.pandahome2.SystemBroadcastContainer;
import com.nd.android.pandahome2.BroadcastListener;
import com.nd.android.pandahomepro.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TipsView extends RelativeLayout implements
		android.view.View.OnLongClickListener, BroadcastListener {

	/**
	 * Both ids belong to TextViews inside the flipper, and this length sizes messageViews.
	 */
	private static final int tipMessageIds[] = { R.id.tip_message_1,
			R.id.tip_message_2 };
	CharSequence tips[];
	View bubbleView;
	private Context context;
	private TextView footerView;
	private TextView headerView;
	/**
	 * Set by setOnLongClickListener and read by onLongClick and by every TipsLongClickRelay.
	 */
	android.view.View.OnLongClickListener longClickListener;
	private Pattern linePattern;
	private ViewFlipper messageFlipper;
	private TextView messageViews[];
	private Pattern drawablePattern;
	private ImageView bugdroidView;
	/**
	 * Indexes tips and also selects the flip animation and the bubble interpolator.
	 */
	int tipIndex;
	private ImageView calloutView;
	private Resources resources;

	public TipsView(Context context1, AttributeSet attributeset) {
		super(context1, attributeset);
		tipIndex = 0;
		context = context1;
		resources = context1.getResources();

		// 提示条消息
		initPatternsAndTips();
	}

	final void showTip() {
		CharSequence charsequence = tips[tipIndex];
		// 用" *\\n *"分割字符串 分成标题和消息
		String subString[] = linePattern.split(charsequence, 2);
		// 显示标题
		headerView.setText(subString[0]);
		CharSequence charsequence1 = subString[1];

		// 使用正则表达式" *@(drawable/[a-z0-9_]+) *"
		Matcher matcher = drawablePattern.matcher(subString[1]);
		// Hidden first, so a tip without an image doesn't keep the previous callout.
		calloutView.setVisibility(View.GONE);
		if (matcher.find()) {
			// 从@(XX)中提取图片名称 如果有的话
			String imagePath = matcher.group(1);
			// 设置图片资源
			calloutView.setImageResource(resources.getIdentifier(imagePath,
					null, context.getPackageName()));
			calloutView.setVisibility(View.VISIBLE);
			// 将除图片外的内容用于显示
			charsequence1 = matcher.replaceFirst("");
		}
		// 分成两段消息显示
		String messageParts[] = charsequence1.toString().split("\t");
		// The loop stops after index 1, so at most two parts show; extra parts are dropped and
		// missing ones become empty.
		for (int i = 0; i < messageViews.length; i++) {
			messageViews[i].setText(i < messageParts.length ? messageParts[i] : "");
			if (i == 1) {
				break;
			}
		}
		// 显示页码
		footerView.setText(resources.getString(
				R.string.pro_tips_pager_footer,
				new Object[] { Integer.valueOf(tipIndex + 1),
						Integer.valueOf(tips.length) }));
		// Each shown tip re-picks the animations and restarts flipping.
		updateFlipAnimation();
	}

	private void updateFlipAnimation() {
		// 切换不同翻转动画
		switch (tipIndex) {
		case 1:
			messageFlipper.setInAnimation(AnimationUtils.loadAnimation(context,
					R.anim.hyperspace_in));
			messageFlipper.setOutAnimation(AnimationUtils.loadAnimation(
					context, R.anim.hyperspace_out));
			break;

		case 5:
			messageFlipper.setInAnimation(AnimationUtils.loadAnimation(context,
					android.R.anim.fade_in));
			messageFlipper.setOutAnimation(AnimationUtils.loadAnimation(
					context, android.R.anim.fade_out));
			break;

		case 3:
			messageFlipper.setInAnimation(AnimationUtils.loadAnimation(context,
					R.anim.push_left_in));
			messageFlipper.setOutAnimation(AnimationUtils.loadAnimation(
					context, R.anim.push_left_out));
			break;

		default:
			messageFlipper.setInAnimation(AnimationUtils.loadAnimation(context,
					R.anim.push_up_in));
			messageFlipper.setOutAnimation(AnimationUtils.loadAnimation(
					context, R.anim.push_up_out));
			break;
		}
		messageFlipper.startFlipping();
	}

	private void pauseFlipping() {
		messageFlipper.stopFlipping();
	}

	private void initPatternsAndTips() {
		// 按" *\\n * " 换行符分割 匹配 空格 匹配一个换行符 空格
		linePattern = Pattern.compile(" *\\n *");
		// 匹配 "@drawable/名称"，提取图片资源名
		drawablePattern = Pattern.compile(" *@(drawable/[a-z0-9_]+) *");
		// 得到提示条消息
		tips = resources.getTextArray(R.array.tips);
		// Only sized here; initViews fills it, so showTip cannot run before that.
		messageViews = new TextView[tipMessageIds.length];
	}

	final Animation createBubbleAnimation() {
		// The parent supplies width and padding. For example, a parent 480 wide with padding 10
		// and 10 and a bubble 200 wide starts at -260 and slides to 0 over one second.
		View view = (View) bubbleView.getParent();
		Log.i("protips", (new StringBuilder("bugdroid.getLeft():")).append(
				bugdroidView.getLeft()).toString());

		Log.i("protips", (new StringBuilder("bugdroid.getScrollX():")).append(
				bugdroidView.getScrollX()).toString());

		// 从父视图内容区左侧平移到原位置
		Animation path = new TranslateAnimation(
				-(view.getWidth() - bubbleView.getWidth()
						- view.getPaddingLeft() - view.getPaddingRight()), 0.0F,
				0.0F, 0.0F);
		path.setDuration(1000L);

		// 在不同时候设置不同的插入器
		switch (tipIndex) {
		case 0:
			path.setInterpolator(AnimationUtils.loadInterpolator(context,
					android.R.anim.anticipate_interpolator));
			break;

		case 2:
			path.setInterpolator(AnimationUtils.loadInterpolator(context,
					android.R.anim.overshoot_interpolator));
			break;

		case 4:
			path.setInterpolator(AnimationUtils.loadInterpolator(context,
					android.R.anim.anticipate_overshoot_interpolator));
			break;

		default:
			path.setInterpolator(AnimationUtils.loadInterpolator(context,
					android.R.anim.bounce_interpolator));
			break;
		}
		return path;
	}

	/**
	 * Must run once the children are inflated and before any click or screen-on broadcast touches
	 * the views; it ends by showing the current tip.
	 */
	public void initViews() {
		// 从xml文件中找到这个TextView
		headerView = (TextView) findViewById(R.id.tip_header);
		footerView = (TextView) findViewById(R.id.tip_footer);
		// ImageView callout = 提示条中的小图标
		calloutView = (ImageView) findViewById(R.id.tip_callout);
		bugdroidView = (ImageView) findViewById(R.id.bugdroid);
		bubbleView = findViewById(R.id.tip_bubble);
		messageFlipper = (ViewFlipper) findViewById(R.id.tip_message);
		for (int i = 0; i < tipMessageIds.length; i++) {
			// 找到ViewFilpper中的TextView
			messageViews[i] = (TextView) messageFlipper
					.findViewById(tipMessageIds[i]);
		}
		// 给bubbleView设置监听器
		bubbleView.setOnClickListener(new TipsNextClickListener(this));
		showTip();
	}

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removes the two registrations made in onFinishInflate.
		SystemBroadcastContainer.getInstance().removeReceiver(
				"android.intent.action.SCREEN_OFF", this);
		SystemBroadcastContainer.getInstance().removeReceiver(
				"android.intent.action.SCREEN_ON", this);
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		// Through the override below, this also stores this view as longClickListener and gives
		// both children relays.
		setOnLongClickListener(this);
		SystemBroadcastContainer.getInstance().addReceiver(
				"android.intent.action.SCREEN_OFF", this);
		SystemBroadcastContainer.getInstance().addReceiver(
				"android.intent.action.SCREEN_ON", this);
	}

	public boolean onLongClick(View view) {
		// After onFinishInflate, longClickListener is this view, so forwarding would recurse;
		// returning false instead also makes the relays report false until another listener is
		// set.
		if (longClickListener != null && longClickListener != this)
			return longClickListener.onLongClick(this);
		else
			return false;
	}

	public void receivedBrocast(String action) {
		if ("android.intent.action.SCREEN_OFF".equals(action)) {
			pauseFlipping();
		} else if ("android.intent.action.SCREEN_ON".equals(action)) {
			// Screen on only re-applies the animations and restarts flipping; the tip text is
			// unchanged.
			updateFlipAnimation();
		}
		Log.i("com.nd.android.pandahome2",
				(new StringBuilder("TipsView receive a brocast ")).append(action)
						.toString());
	}

	public void setOnLongClickListener(
			android.view.View.OnLongClickListener onlongclicklistener) {
		super.setOnLongClickListener(onlongclicklistener);
		// Stored before the relays are attached, so they read the new listener; passing null makes
		// every relay return false.
		longClickListener = onlongclicklistener;
		// Each call attaches fresh relays to the bubble and the bugdroid, so both children must
		// already exist.
		int childIds[] = { R.id.tip_bubble, R.id.bugdroid };
		for (int i = 0; i < childIds.length; i++)
			findViewById(childIds[i]).setOnLongClickListener(
					new TipsLongClickRelay(this));

	}
}
