/*
 * Starts a theme download after a series of checks. download stores the context and theme in
 * fields, requires an SD card and a theme, appends the device IMEI to the theme's tag once, then
 * takes the free-only path under a Chinese locale and the general path otherwise. Both paths first
 * ask for confirmation when DOWN_LOG already holds the theme's id, and the dialog listeners call
 * back into this helper. The general path shows a buy dialog for a priced theme, starts
 * DownloadService for a tagged one, or opens the note as a URL. The free path downloads only when
 * the price is empty or zero.
 */
package com.nd.android.pandahome2.manage.shop;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import com.nd.android.pandahome2.database.DatabaseManager;
import com.nd.android.pandahome2.datacollection.service.StatReporter;
import com.nd.android.pandahome2.manage.DownloadService;
import com.nd.android.pandahome2.model.ThemeBase;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;
import com.nd.android.util.DeviceInfo;
import com.nd.android.util.StringUtils;

import java.util.HashMap;

public final class ThemeDownloadHelper {

	/**
	 * These fields are set by download and read by every other method, so the other methods must
	 * run only after download.
	 */
	Context context;
	ThemeBase theme;
	/**
	 * Shared by all helpers, this maps each download tag (with its appended imei) to the cache
	 * file path built from the theme's source URL. This class only adds entries.
	 */
	public static  HashMap downloadPaths = new HashMap();

	/**
	 * 弹出询问对话框
	 */
	private void confirmAndDownload(){
		// OK hands this helper to ActionDialogClickListener. The cancel button has no listener, so
		// it only closes the dialog.
		if(hasDownloadLog()){
			new AlertDialog.Builder(context)
			            .setTitle(R.string.down_old)
			            .setMessage(R.string.down_again)
			            .setIcon(android.R.drawable.ic_dialog_alert)
			            .setPositiveButton(
			                    R.string.down_ok, 
			                    new ActionDialogClickListener(this))
			            .setNegativeButton
			            (R.string.down_cancel_down, null).show();
		}else{
		  	startDownload();
		}
	}

	/**
	 * Free-path version of the repeat-download prompt. OK goes to SecondaryDialogClickListener,
	 * and a first download goes straight to startFreeDownload.
	 */
	private void confirmAndDownloadFree(){
		if(hasDownloadLog()){
			new AlertDialog.Builder(context)
            .setTitle(R.string.down_old)
            .setMessage(R.string.down_again)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setPositiveButton(
                    R.string.down_ok, 
                    new SecondaryDialogClickListener(this))
            .setNegativeButton
            (R.string.down_cancel_down, null).show();
		}else{
			startFreeDownload();
		}
	}

	/**
	 * General download path. A tag that is already downloading only gets a toast.
	 */
	final void startDownload(){
		String theTag = theme.getTag();

		if (DownloadService.isDownloading(theTag)) {
			AppUtil.logAndToast(AppUtil.getAppString(R.string.txt_downloading));
		} else {
			AppUtil.logDebug("new apt " + theTag);

			String path = theme.getPath();
			float price = 0;
			// The theme's path field is parsed as a price. Null or non-numeric text leaves price
			// at 0, so "1.5" opens the buy dialog while "abc" counts as free.
			try{
				price = Float.parseFloat(path);
			}catch(Exception e){}
			final String note = theme.getNote();
			// The checks run in order: price, then tag, then note. A priced theme never reaches
			// DownloadService here, and a theme with no price, tag or note gets the not-exist
			// toast.
			if(price != 0)
			{
				Dialog buyDialog = createBuyDialog();
				if(buyDialog != null){
					buyDialog.show();
				}
			}
			else if (!StringUtils.isEmpty(theTag)) {
				startDownloadService();
			} else if(!StringUtils.isEmpty(note)){
				// 直接跳转到下载链接
				openDownloadUrl();
			}
			else{
				Resources r = context.getResources();
				String shopNotProvide = r.getString(R.string.theme_not_exsit);
				AppUtil.showShortToast(context, shopNotProvide);
			}
		}
	}

	/**
	 * Free path: starts a download only when path is null, blank or exactly "0". Any other value,
	 * such as "0.0" or "2", does nothing and shows nothing.
	 */
	final void startFreeDownload(){
		String theTag = theme.getTag();

		if (DownloadService.isDownloading(theTag)) {
			AppUtil.logAndToast(AppUtil.getAppString(R.string.txt_downloading));
		} else {
			AppUtil.logDebug("new apt " + theTag);
			// 检查是否可以免费直接获取
			String path = theme.getPath();
			if(path == null || path.trim().equals("") || path.equals("0")){
				startDownloadService();
			} 

		}		
	}

	/**
	 * Checks DOWN_LOG for a row with this theme's id. The cursor and database helper are closed on
	 * both branches before returning.
	 */
	private boolean hasDownloadLog(){
		String theId = theme.getId();
		// escape quotes so the id cannot break out of the SQL literal
		String safeId = theId == null ? null : theId.replace("'", "''");
		// A null id puts the text 'null' into the query.
		String sql = "select * from DOWN_LOG where id='" + safeId + "'";
		DatabaseManager pDBHelper = new DatabaseManager(context);

		Cursor c = pDBHelper.query(sql);
		if(c != null && c.getCount() > 0){
			c.close();
			pDBHelper.close();
			return true;
		}else{
			if(c != null)
				c.close();
			pDBHelper.close();
			return false;
		}

	}

	/**
	 * The dialog items come from a string array resource, and BuyDialogClickListener receives this
	 * helper.
	 */
	private Dialog createBuyDialog(){
		return new AlertDialog.Builder(context)
		.setItems(R.array.themeshop_download_theme_operate_type_buy, new BuyDialogClickListener(this))
		.create();
	}

	private void startDownloadService(){
		String theTag = theme.getTag();
		// The cache file name is built from the theme's source URL inside this fixed directory.
		String savePath = "/sdcard/PandaHome2/caches/91space/";
		String saveFilePath = AppUtil.buildImageCacheName(
				theme.getSourceUrl(),
				savePath);		
		// The key is the tag after download appended the imei, so lookups must use that same
		// appended tag.
		downloadPaths.put(theTag, saveFilePath);

		// start dowload
		Intent intent = new Intent(context, DownloadService.class);
		intent.putExtra("count", 1);
		intent.putExtra("url", theTag);
		intent.putExtra("id", theme.getId());
		intent.putExtra("title", theme.getName());
		// DownloadService gets the tag as its url, together with the theme's id and name. It then
		// toasts and reports event 1008.
		context.startService(intent);

		AppUtil.logAndToast(AppUtil.getAppString(R.string.txt_start_download_theme));
		StatReporter.getInstance(context).reportEvent(1008);
	}

	final void openDownloadUrl(){
		final String note = theme.getNote();
		// The note is used as a URL for ACTION_VIEW. If no app can handle it, startActivity throws
		// ActivityNotFoundException.
		Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(note));
		context.startActivity(viewIntent);
		StatReporter.getInstance(context).reportEvent(1008);
	}
	
	/**
	 * Entry point. It stores the arguments in fields for the other methods, so one helper handles
	 * one download at a time.
	 */
	public void download(Context context, ThemeBase theme) {
		this.context = context;
		this.theme = theme;
		
		if(!StringUtils.hasSdCard()){
			Toast.makeText(context, R.string.sdcard_unfound_msg, Toast.LENGTH_SHORT).show();
		}else if(this.theme == null){
			Toast.makeText(context, R.string.theme_fetch_loading, Toast.LENGTH_SHORT).show();
		}else{
			// Appends the device id only once, so downloading the same theme object again does not
			// add a second "&imei=". An empty tag is left empty.
			if(!StringUtils.isEmpty(this.theme.getTag()) && this.theme.getTag().indexOf("&imei=") == -1){
				// A tag t becomes t + "&imei=" + the device id. This changes the caller's theme
				// object itself.
				this.theme.setTag(new StringBuilder(String.valueOf(this.theme.getTag())).append("&imei=").append(DeviceInfo.getImei(context)).toString());
			}
			
			// A Chinese locale gets the free-only path. Other locales get the path with the buy
			// dialog and the note-URL fallback.
			if(AppUtil.isChineseLocale())
				confirmAndDownloadFree();
			else
				confirmAndDownload();
		}
	}
}
