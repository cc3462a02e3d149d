/*
 * Reacts to a click on an upgradable theme. handleClick stores the context and theme in fields
 * that the private helpers read, then picks a path by locale. Under a Chinese locale, only a theme
 * whose path is empty or "0" is downloaded. Otherwise a nonzero price parsed from the path shows a
 * buy dialog; failing that, a non-empty tag starts a download and a non-empty note opens as a URL.
 * Downloads go to DownloadService with the tag as the URL, after the tag's target cache file is
 * recorded in downloadPaths.
 */
package com.nd.android.pandahome2.upgradehint;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.nd.android.pandahome2.manage.DownloadService;
import com.nd.android.pandahome2.model.ThemeBase;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;
import com.nd.android.util.StringUtils;

import java.util.HashMap;

public class UpgradeHintHandler {

	/**
	 * Static and shared by all instances; it maps a theme tag to the cache file path chosen in
	 * startDownload.
	 */
	public static HashMap downloadPaths = new HashMap();

	Context context;

	ThemeBase theme;

	private void handlePaidTheme() {
		String themeTag = theme.getTag();
		if (DownloadService.isDownloading(themeTag)) {
			AppUtil.logAndToast(AppUtil
					.getAppString(R.string.txt_downloading));
		} else {
			AppUtil.logDebug((new StringBuilder()).append("new apt ")
					.append(themeTag).toString());
			// A path that is null or not a number leaves the price at 0, which skips the buy
			// dialog: "2.5" shows the dialog, "abc" does not.
			float themePrice = 0.0F;
			String pricePoint = theme.getPath();
			try {
				themePrice = Float.parseFloat(pricePoint);
			} catch (Exception e) {
			}
			String purchaseUrl = theme.getNote();
			if (themePrice != 0.0F) {
				Dialog dl = createBuyDialog();
				if (dl != null) {
					dl.show();
				}
			} else if (!StringUtils.isEmpty(themeTag))
				startDownload();
			else if (!StringUtils.isEmpty(purchaseUrl))
				openPurchaseUrl();
			else
				AppUtil.showThrottledToast(
						context,
						context.getResources().getString(
								R.string.theme_not_exsit));
		}
	}

	private void handleFreeTheme() {
		String pkgName = theme.getTag();
		if (DownloadService.isDownloading(pkgName))
			AppUtil.logAndToast(AppUtil
					.getAppString(R.string.txt_downloading));
		else {
			AppUtil.logDebug((new StringBuilder()).append("new apt ")
					.append(pkgName).toString());
			String path = theme.getPath();
			// A non-empty path other than "0" leads to no action and no message here.
			if (path == null || path.trim().equals("") || path.equals("0")) {
				startDownload();
			}
		}
	}

	private Dialog createBuyDialog() {
		return (new android.app.AlertDialog.Builder(context))
				.setItems(R.array.themeshop_download_theme_operate_type_buy,
						new UpgradeDialogListener(this)).create();
	}

	private void startDownload() {
		String targetPath = AppUtil.buildImageCacheName(theme.getSourceUrl(),
				"/sdcard/PandaHome2/caches/91space/");
		downloadPaths.put(theme.getTag(), targetPath);
		Intent intent = new Intent(context, DownloadService.class);
		intent.putExtra("count", 1);
		intent.putExtra("url", theme.getTag());
		intent.putExtra("id", theme.getId());
		intent.putExtra("title", theme.getName());
		intent.putExtra("isUpgrade", true);
		context.startService(intent);
		AppUtil.logAndToast(AppUtil
				.getAppString(R.string.txt_start_download_theme));
	}

	final void openPurchaseUrl() {
		String purchaseUrl = theme.getNote();
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setData(Uri.parse(purchaseUrl));
		context.startActivity(intent);
	}

	public void handleClick(Context context, ThemeBase theme) {
		// Both fields are overwritten on every click, so the helpers always act on the latest
		// theme and context.
		this.context = context;
		this.theme = theme;
		if (!StringUtils.hasSdCard())
			Toast.makeText(context, R.string.sdcard_unfound_msg, Toast.LENGTH_SHORT).show();
		else if (this.theme == null)
			Toast.makeText(context, R.string.theme_fetch_loading, Toast.LENGTH_SHORT).show();
		else if (AppUtil.isChineseLocale())
			handleFreeTheme();
		else
			handlePaidTheme();
	}

}
