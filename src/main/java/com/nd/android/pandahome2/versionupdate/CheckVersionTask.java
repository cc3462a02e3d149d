/*
 * Checks a remote update server for a newer release and tells the user about it. onPreExecute may
 * show a progress dialog. doInBackground reads the installed version name and fetches an XML
 * document, storing its version, file, content and code tags in fields. onPostExecute passes the
 * code to handleResult on the UI thread, which reads those fields. handleResult compares versions
 * with UpdateHelper.isNewerVersion and, depending on showUi, opens SoftUpdateDialog, posts a
 * notification or shows a toast; an optional handler also gets a message with the outcome.
 */
package com.nd.android.pandahome2.versionupdate;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.payment.space.UrlDocumentLoader;
import com.nd.android.util.payment.space.XmlTagReader;
import com.nd.android.util.widget.ProgressDialogHelper;

import org.w3c.dom.Document;

public class CheckVersionTask extends AsyncTask {

	/**
	 * Optional receiver of the outcome, which stays null unless set from outside the constructor.
	 * Messages are what 0 with obj true (newer version) or false (up to date), and what 1 with
	 * false (check failed).
	 */
	protected Context context = null;
	protected Handler handler = null;
	protected String currentVersion = "";
	private String version;
	private String downloadUrl;
	private String content;
	/**
	 * True when the user started the check: it shows the progress dialog and toasts and opens the
	 * update dialog directly. False for background checks, which stay silent on failure and may
	 * post a notification instead.
	 */
	private boolean showUi = true;
	public CheckVersionTask(Context context,boolean showUi){
		this.context = context;
		this.showUi = showUi;
	}

	@Override
	protected String doInBackground(Object... arg0) {		
		// Stays null if any step below throws, and handleResult treats null as a failed check.
		String code = null;
		try {
			currentVersion = context.getApplicationContext()
			.getPackageManager()
			.getPackageInfo(context.getApplicationContext().getPackageName(),
							PackageManager.GET_INSTRUMENTATION).versionName;
			// The query sends version "0.0" rather than the installed one, so the newer-or-not
			// decision is made locally in handleResult.
			Document doc = UrlDocumentLoader.loadDocument(UpdateHelper.buildCheckUrl("0.0", "6"));
			version = XmlTagReader.getTagValue(doc, "version");
			downloadUrl = XmlTagReader.getTagValue(doc, "file");
			content = XmlTagReader.getTagValue(doc, "content");
			code = XmlTagReader.getTagValue(doc, "code");
			
		} catch (Exception e) {
			
		}		
		return code;
	}
	protected void handleResult(String result) {
		if (showUi){
			ProgressDialogHelper.dismiss();
		}
		// Only a code tag of exactly "0" counts as a successful reply; a null code from a failed
		// fetch takes the else branch.
		if ("0".equals(result)) {
			if (UpdateHelper.isNewerVersion(version, currentVersion)) {	
				
				if (handler != null){
					Message msg = handler.obtainMessage(0,true);
					msg.sendToTarget();
				}
				if (showUi){  
					Intent intent = new Intent(context,SoftUpdateDialog.class);
					Bundle b = new Bundle();
					b.putString("soft_url", downloadUrl);
					b.putString("new_version", version);
					b.putString("content", content);
					intent.putExtras(b);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}else{
					
					SharedPreferences settings = context.getSharedPreferences("config", Context.MODE_PRIVATE);
					
					// key_notify_version holds the last server version that already opened the
					// dialog, defaulting to the installed version. Example: installed 2.1, server
					// 2.3, nothing stored: "2.1" differs from "2.3", so the dialog opens and "2.3"
					// is saved. The next background check that still sees 2.3 posts a notification
					// instead of reopening the dialog.
					String lastVersionNotify = settings.getString("key_notify_version", currentVersion);
					if (lastVersionNotify.equals(version)){
						NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
						Notification notification = new Notification(R.drawable.logo, context.getString(R.string.soft_update_notify_content, version), System.currentTimeMillis());
						Intent intent = new Intent(context,SoftUpdateDialog.class);
						Bundle b = new Bundle();
						b.putString("soft_url", downloadUrl);
						b.putString("new_version", version);
						b.putString("content", content);
						intent.putExtras(b);
						// FLAG_UPDATE_CURRENT makes an existing pending intent take these new
						// extras, so tapping the notification opens the latest offered version.
						PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);	
						notification.flags = Notification.FLAG_AUTO_CANCEL;
						notification.setLatestEventInfo(context, context.getResources().getString(R.string.home_name), 
							   context.getString(R.string.soft_update_notify_content, version),						   
							   pi);						
						// SoftUpdateDialog cancels this same id in onCreate, so opening the dialog
						// removes the notification.
						nm.notify(R.string.home_name, notification);
					}else{
						Intent intent = new Intent(context,SoftUpdateDialog.class);
						Bundle b = new Bundle();
						b.putString("soft_url", downloadUrl);
						b.putString("new_version", version);
						b.putString("content", content);
						intent.putExtras(b);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);						
						settings.edit().putString("key_notify_version", version).commit();
					}
				}
			} else {
				if (handler != null){
					Message msg = handler.obtainMessage(0,false);
					msg.sendToTarget();
				}
				if (showUi){
					Toast toast = Toast.makeText(context, R.string.soft_update_not_found_new_version, Toast.LENGTH_SHORT);					
					toast.show();
				}
			}
			
		} else {
			if (handler != null){
				Message msg = handler.obtainMessage(1,false);
				msg.sendToTarget();
			}
			if (showUi){
				Toast toast = Toast.makeText(context, R.string.soft_update_http_exception, Toast.LENGTH_SHORT);
				toast.show();
			}
		}
		super.onPostExecute(result);
	}
	protected void handleProgress(Integer...progress) {

	}

	@Override
	protected void onPostExecute(Object res) {
		// doInBackground returns a String or null, so this cast holds.
		handleResult((String)res);
	}
	@Override
	protected void onPreExecute() {
		if (showUi){
			ProgressDialogHelper.show(context,context.getResources().getString(R.string.soft_update_checking));
		}
		super.onPreExecute();
	}
	@Override
	protected void onProgressUpdate(Object... values) {
		handleProgress((Integer[])values);
	}
	
}
