/*
 * Screen for drawing an unlock pattern on an AppEncryptGraphicGridView, used to set a password, to
 * update it, or to run a demo. onCreate reads extra_status (default 2000) and extra_intent and
 * loads the themed backgrounds and colours from EncryptResourceCache. It then builds the views and
 * calls updateUi, which resets the grid and shows the controls for the current status. Touches go
 * to GraphicGridTouchListener and buttons to GraphicGridClickListener. saveConfig and
 * verifyPattern encode the selected points as comma-separated "screen-container" pairs and pass
 * them to a background runnable while the progress dialog is showing.
 */
package com.nd.android.pandahome2.appencrypt.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.pandahome2.appencrypt.LayoutItemInfo;
import com.nd.android.pandahome2.appencrypt.PasswordDatabase;
import com.nd.android.pandahome2.appencrypt.PasswordInfo;
import com.nd.android.pandahome2.appencrypt.resourcecache.EncryptResourceCache;
import com.nd.android.pandahome2.appencrypt.view.AppEncryptGraphicGridView;
import com.nd.android.pandahomepro.R;

import java.util.Iterator;
import java.util.List;

/**
 * 图形解锁的界面
 */
public class AppEncryptGraphicGridActivtiy extends Activity {
	/**
	 * 主界面容器，会把gridview添加进去
	 */
	private LinearLayout mainLayout;
	/**
	 * 页面title
	 */
	TextView titleView;
	/**
	 * 重置图形的按钮
	 */
	private Button resetButton;
	/**
	 * 绘制完毕
	 */
	Button completeButton;
	/**
	 * 帮助提示文字
	 */
	private TextView helpView;
	/**
	 * 完成演示的按钮
	 */
	private Button finishDemoButton;
	/**
	 * 解锁图形的布局
	 */
	private LinearLayout windowLayout;
	/**
	 * The activity itself, assigned in onCreate before the grid view and the dialog are created.
	 */
	Context context;
	/**
	 * 图形解锁的gridview
	 */
	AppEncryptGraphicGridView gridView;
	/**
	 * 图形解锁圆点的选择
	 */
	List pattern;
	/**
	 * 进度框
	 */
	ProgressDialog progressDialog;
	private GraphicGridClickListener clickListener;
	/**
	 * 当前的状态：2000设置密码，2001更新密码，10001演示
	 */
	int status = 2000;
	/**
	 * 启动状态
	 */
	int launchStatus;
	/**
	 * 启动时传入的intent
	 */
	Intent launchIntent;
	/**
	 * 图形解锁的背景
	 */
	private Drawable windowBackground;
	/**
	 * 重置按钮的背景
	 */
	private Drawable resetBackground;
	/**
	 * 完成按钮的背景
	 */
	private Drawable completeBackground;
	/**
	 * 确认演示完成按钮的背景
	 */
	private Drawable confirmBackground;
	/**
	 * 中间文字的颜色
	 */
	private String titleColor;

	/**
	 * 设置密码
	 */
	private final int setupMessage = 10001;
	/**
	 * 重置
	 */
	private final int resetMessage = 10002;
	/**
	 * 完成
	 */
	private final int completeMessage = 10003;
	/**
	 * 确认密码
	 */
	private final int confirmMessage = 10004;
	/**
	 * 界面消息处理
	 */
	Handler handler = new GraphicGridResultHandler(this);

	/**
	 * 加载颜色和图片之类的
	 */
	private void loadResources() {
		// The cache is a process-wide singleton; these lookups reload the grid set if the current
		// theme changed since it was last filled.
		EncryptResourceCache resCache = EncryptResourceCache.getInstance(context);
		windowBackground = resCache.getGraphicDrawable("app_encrypt_graphic_grid_bg");
		resetBackground = resCache.getGraphicDrawable("app_encrypt_graphic_grid_reset_btn_bg");
		completeBackground = resCache.getGraphicDrawable("app_encrypt_graphic_grid_complete_btn_bg");
		confirmBackground = resCache.getGraphicDrawable("app_encrypt_graphic_grid_confirm_btn_bg");
		// loadResources must run before initViews, because initViews passes this string to
		// Color.parseColor.
		titleColor = resCache.getGraphicColor("app_encrypt_graphic_grid_title_color");
	}

	/**
	 * 保存配置
	 */
	final void saveConfig(List pattern) {
		// The dialog is shown before the work starts and stays up while SaveGraphicRunnable runs.
		progressDialog.show();
		String password = this.encodePattern(pattern);

		PasswordInfo config = PasswordDatabase.getInstance(context)
				.loadPasswordInfo();
		// An existing config that already uses the grid style (11001) keeps its skin; any other
		// style, or no config at all, gets the "default" skin.
		if (config != null) {
			if (config.windowType != 11001) {
				// 重置为默认皮肤
				config.skinKey = "default";
			}
		} else {
			// 设置默认皮肤!
			config = new PasswordInfo();
			config.skinKey = "default";
		}
		config.securityType = 10101;
		// 11001 is the same id the chooser screen uses for the graphic grid style.
		config.windowType = 11001;
		config.password = password;

		new Thread(new SaveGraphicRunnable(this, config)).start();
	}

	/**
	 * 图形密码的编码
	 */
	private String encodePattern(List pattern) {
		// Joins each point as "screen-container" with commas; for example, points (0,2) and (1,4)
		// give "0-2,1-4".
		StringBuffer buffer = new StringBuffer();
		Iterator itr = pattern.iterator();
		while (itr.hasNext()) {
			LayoutItemInfo item = (LayoutItemInfo) itr.next();
			buffer.append(item.screen + "-" + item.container);
			buffer.append(",");
		}

		// Removes the trailing comma; the list is expected to hold at least one point, because
		// lastIndexOf would return -1 on an empty buffer.
		buffer.replace(buffer.lastIndexOf(","), buffer.length(), "");

		return buffer.toString();
	}

	/**
	 * 初始化界面的元素
	 */
	private void initViews() {
		mainLayout = (LinearLayout) findViewById(R.id.ll_main);
		titleView = (TextView) findViewById(R.id.tv_title);
		resetButton = (Button) findViewById(R.id.btn_reset);
		completeButton = (Button) findViewById(R.id.btn_complete);
		helpView = (TextView) findViewById(R.id.tv_help_tip);
		finishDemoButton = (Button) findViewById(R.id.btn_finish_demo);
		windowLayout = (LinearLayout) findViewById(R.id.ll_window);

		// 设置颜色和背景图片
		if (windowBackground != null) {
			// The grid background has no bundled default in the cache, so it can be null, and then
			// the layout keeps its own background.
			windowLayout.setBackgroundDrawable(windowBackground);
		}
		titleView.setTextColor(Color.parseColor(titleColor));

		resetButton.setBackgroundDrawable(resetBackground);
		completeButton.setBackgroundDrawable(completeBackground);
		finishDemoButton.setBackgroundDrawable(confirmBackground);
		helpView.setTextColor(Color.parseColor(titleColor));

		// The grid is created in code in onCreate and added to the main layout here, not inflated.
		mainLayout.addView(gridView);

		clickListener = new GraphicGridClickListener(this);

		resetButton.setOnClickListener(clickListener);
		completeButton.setOnClickListener(clickListener);

		finishDemoButton.setOnClickListener(clickListener);

		// Drawing on the grid is handled by GraphicGridTouchListener, which takes this activity.
		gridView.setOnTouchListener(new GraphicGridTouchListener(this));

		updateUi();
	}

	/**
	 * 根据状态更新界面
	 */
	final void updateUi() {
		// Every status change starts from a cleared grid, so no earlier drawing stays on screen.
		gridView.reset();

		switch (status) {
		case 2000:
			titleView.setText(R.string.app_encrypt_draw_graphic);
			helpView.setText(R.string.app_encrypt_draw_help_tip);
			resetButton.setVisibility(View.VISIBLE);
			completeButton.setVisibility(View.VISIBLE);
			// In set mode the complete button is shown but starts disabled.
			completeButton.setEnabled(false);
			finishDemoButton.setVisibility(View.GONE);
			break;
		case 2001:
			titleView.setText(R.string.app_encrypt_draw_graphic);
			helpView.setText(R.string.app_encrypt_draw_help_tip);
			resetButton.setVisibility(View.GONE);
			completeButton.setVisibility(View.GONE);
			finishDemoButton.setVisibility(View.GONE);
			break;
		case 10001:
			// The demo starts on the grid, and only the finish-demo button is left usable.
			gridView.startDemo();
			titleView.setText(R.string.app_encrypt_draw_help_title);
			helpView.setText("");
			// INVISIBLE keeps the reset button's space in the layout, whereas the GONE buttons
			// give theirs up.
			resetButton.setVisibility(View.INVISIBLE);
			completeButton.setVisibility(View.GONE);
			finishDemoButton.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 比较原密码和刚绘制的密码是否一致
	 */
	final boolean isSamePattern(List pattern) {
		// Returns false when no earlier pattern is stored or the lengths differ; otherwise it
		// compares point by point and stops at the first mismatch. For example, stored [0-1, 0-2]
		// against drawn [0-1, 0-3] gives false.
		boolean isSame = false;

		if (this.pattern == null || this.pattern.size() == 0) {
			isSame = false;
		} else {
			if (this.pattern.size() == pattern.size()) {
				for (int i = 0; i < this.pattern.size(); i++) {
					LayoutItemInfo item1 = (LayoutItemInfo) this.pattern.get(i);
					LayoutItemInfo item2 = (LayoutItemInfo) pattern.get(i);
					if (item1.screen == item2.screen
							&& item1.container == item2.container) {
						isSame = true;
					} else {
						isSame = false;
						break;
					}
				}
			} else {
				isSame = false;
			}
		}

		return isSame;
	}

	/**
	 * 密码验证
	 */
	final void verifyPattern() {
		// A null result means there are no selected points to check, so no dialog is shown and no
		// thread is started.
		List selectedPoints = gridView.getSelectedPoints();
		if (selectedPoints != null) {
			String password = this.encodePattern(selectedPoints);

			progressDialog.show();

			// The encoded string is checked by UnlockPasswordRunnable on a new thread.
			new Thread(new UnlockPasswordRunnable(this, password)).start();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_encrypt_graphic_grid);
		context = this;
		gridView = new AppEncryptGraphicGridView(context, null);
		// 2000 (set password) is the default when the caller passes no status.
		status = getIntent()
				.getIntExtra("extra_status", 2000);
		launchStatus = status;
		// The intent passed as extra_intent, kept for later use; it is null if none was sent.
		launchIntent = (Intent) getIntent().getParcelableExtra(
				"extra_intent");
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(getString(R.string.app_encrypt_setting));

		loadResources();
		initViews();
	}

	@Override
	protected void onDestroy() {
		// The grid is released before the activity is torn down.
		gridView.release();
		super.onDestroy();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Each time the options menu is about to show, the screen switches to demo mode and
		// redraws.
		status = 10001;
		updateUi();
		return super.onPrepareOptionsMenu(menu);
	}
}
