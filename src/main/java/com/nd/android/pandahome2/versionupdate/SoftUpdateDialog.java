/*
 * Shows the installed and offered version and lets the user start or skip the update.
 * CheckVersionTask launches it with soft_url and new_version extras. The update button opens the
 * market page when no SD card is available. Otherwise it derives a file name from the URL and
 * hands the URL and name to WaitForDownloadDialog. onCreate also cancels the update notification
 * that CheckVersionTask may have posted.
 */
package com.nd.android.pandahome2.versionupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;
import com.nd.android.util.StringUtils;

public class SoftUpdateDialog extends Activity implements View.OnClickListener {
	

	String softUrl = null;
	/**
	 * Starts the given intent. When no activity can handle it, an alert appears whose OK button
	 * only closes it; other exceptions are only logged.
	 */
	public static void startMarketActivity(Context ctx, Intent intent) {
		try {
			ctx.startActivity(intent);
		}
		catch (ActivityNotFoundException ex) {
			
			AlertDialog.Builder b = new AlertDialog.Builder(ctx)
			.setTitle(R.string.tip)
			.setMessage(ctx.getResources().getText(R.string.no_market_title))
			.setPositiveButton(R.string.alert_dialog_ok,new NoOpDialogClickListener());			
			b.create().show();
		}
		catch (Exception e) {
			Log.e("SoftUpdateDialog", "startMarketActivity Exception: " + e.getMessage());
		}
	}
	
	
	public void showConnectFailed(){
		
		Toast toast = Toast.makeText(SoftUpdateDialog.this, R.string.cant_connect, Toast.LENGTH_SHORT);
		toast.show();
	}
	@Override
	public void onClick(View v) {
		Intent intentWaitForDownload = null;
		switch(v.getId()){
		case R.id.btn_update:
			if (!StringUtils.isSdCardAvailable()) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=com.nd.android.pandahome2"));
				startMarketActivity(SoftUpdateDialog.this, intent);
			}else{
								
				// The file name is the text between the last "/" and the last ".apk", so a URL
				// ending in "/d/Panda_2.3.apk" gives "Panda_2.3". A null URL, or one missing
				// either marker, shows the connect-failed toast instead.
				int startIdx = softUrl == null ? -1 : softUrl.lastIndexOf("/");
				int endIdx = softUrl == null ? -1 : softUrl.lastIndexOf(".apk");				
				if( startIdx!=-1 && endIdx!=-1){
					String fileName = softUrl.substring(startIdx+1,endIdx);						
					intentWaitForDownload = new Intent(SoftUpdateDialog.this,WaitForDownloadDialog.class);
					intentWaitForDownload.putExtra("URL", softUrl);
					intentWaitForDownload.putExtra("NAME", fileName);
					startActivity(intentWaitForDownload);
					// This screen closes once the download screen has been started.
					finish();
				}else{
					showConnectFailed();
				}
				
			}
			break;
		case R.id.btn_cancel:
			
			finish();
			break;			
		}
		
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_update_soft);
		Bundle extras = getIntent().getExtras();
		TextView softContent = (TextView) findViewById(R.id.update_content);
		findViewById(R.id.btn_update).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		// Without extras or soft_url, softUrl stays null and the update button shows the
		// connect-failed toast.
		if (extras != null){
			if (extras.containsKey("soft_url")){
				String currentVersion = UpdateHelper.getVersionName(this,getPackageName());
				String newVersion = extras.getString("new_version");
				softUrl = extras.getString("soft_url");
				softContent.setText(getString(R.string.soft_update_notify,currentVersion,newVersion));
			}
		}
		
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// CheckVersionTask uses this same id in nm.notify, so arriving here by the notification or
		// directly clears it.
		nm.cancel(R.string.home_name);
		AppUtil.setupTouchToHideKeyboard(this);
	}
}
