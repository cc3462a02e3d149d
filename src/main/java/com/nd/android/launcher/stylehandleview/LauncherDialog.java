/*
 * Shows a prompt screen offering a browser, reusing the update-dialog layout with its update
 * button hidden and its title, text, icon and button label replaced. The market button either
 * starts an in-app download or opens a market page, depending on browserInstalled, which onCreate
 * sets only for a Chinese locale. The dismiss button marks the prompt as hidden. Pressing back
 * closes the screen and opens AppResolverSelectActivity for a web intent so the user can pick a
 * browser.
 */
package com.nd.android.launcher.stylehandleview;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.datacollection.service.StatReporter;
import com.nd.android.pandahome2.versionupdate.WaitForDownloadDialog;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;

public class LauncherDialog extends Activity implements View.OnClickListener {

	private boolean browserInstalled;

	/**
	 * 打开市场
	 */
	private void openMarket() {
		// The prompt is marked hidden before leaving for the market, the same call the dismiss
		// button makes.
		PandaSettings.getInstance().hideDophi();
		// 打开市场下载页
		Intent intent = new Intent(Intent.ACTION_VIEW); 

		intent.setData(Uri.parse("market://details?id=mobi.mgeek.TunnyBrowser&referrer=utm_source%3Dhilauncher%26utm_medium%3Dhilauncher%26utm_campaign%3Dhilauncher"));

		AppUtil.startMarketActivity(this, intent);
	}

	/**
	 * 启动默认的浏览器选择器
	 */
	private void launchResolver(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com"));
		// An explicit component sends the web intent to the chooser activity rather than the
		// system resolver; that activity clears the component before matching handlers.
		intent.setComponent(new ComponentName("com.nd.android.pandahomepro",
											  "com.nd.android.launcher.stylehandleview.AppResolverSelectActivity"));
		// false lets the chooser launch a saved default browser directly instead of asking.
		intent.putExtra("is_always_select", false);
		context.startActivity(intent);
	}

	private void startDownload() {
		Intent intent = new Intent(this, WaitForDownloadDialog.class);
		intent.putExtra("URL", "http://r2.mo.baidu.com/res/android/frame/1_1/flyflow_ard_120413_7100007b.apk");
		// NAME carries a string resource id, not the text itself.
		intent.putExtra("NAME", R.string.dolphin_appname);
		startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_market:
				StatReporter.getInstance(this).reportEvent(4005);
				// browserInstalled is true only when onCreate found a Chinese locale, so that case
				// downloads from a fixed URL and every other locale opens the market page.
				if (browserInstalled) {
					startDownload();
				} else {
					openMarket();
				}
				// The screen closes after either action.
				finish();
				break;

			case R.id.btn_iknow:
				PandaSettings.getInstance().hideDophi();
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.upgrade_dialog_update_soft);

		// 隐藏升级按钮
		this.findViewById(R.id.btn_update).setVisibility(View.GONE);

		// 第一次弹出提示的时候，隐藏不再提示按钮
		if (!PandaSettings.getInstance().checkDophiShownOnce()) {
			// On the first showing the dismiss button is hidden, leaving only the market button
			// and the back key on this screen.
			this.findViewById(R.id.btn_iknow).setVisibility(View.GONE);
		}

		// 设置点击事件
		findViewById(R.id.btn_iknow).setOnClickListener(this);
		findViewById(R.id.btn_market).setOnClickListener(this);
		findViewById(R.id.btn_iknow).setOnClickListener(this);

		// 设置按钮文字
		Button button = (Button) this.findViewById(R.id.btn_market);
		button.setText(R.string.dolphin_download);

		// 设置图标
		ImageView iconImageView = (ImageView) this.findViewById(R.id.ProgressBar01);
		iconImageView.setImageResource(R.drawable.baidu_explorer_logo);

		// 设置标题
		TextView titleTextView = (TextView) this.findViewById(R.id.update_title);
		titleTextView.setText(R.string.dolphin_appname);

		// 设置描述
		TextView readmeTextView = (TextView) this.findViewById(R.id.update_content);
		readmeTextView.setText(R.string.dolphin_readme);

		boolean isChineseLocale = AppUtil.isChineseLocale();

		if (isChineseLocale) {
			browserInstalled = true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按返回键关闭，并启动浏览器选择器
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes this screen and launches the chooser, and the key is still passed on
			// to the superclass.
			finish();
			launchResolver(this);
		}

		return super.onKeyDown(keyCode, event);
	}
	
}
