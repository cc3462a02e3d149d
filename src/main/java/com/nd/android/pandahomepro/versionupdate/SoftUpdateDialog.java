/*
 * Shows an update prompt built from the launching intent's extras and acts on the user's choice.
 * onCreate fills the message from "soft_url" and "new_version", keeps the URL in downloadUrl, and
 * clears the notification posted under the R.string.home_name id. On the update button, onClick
 * does one of two things: when DeviceUtil allows a direct download, it passes the URL and a file
 * name cut from it to WaitForDownloadDialog; otherwise it opens the store's details page.
 */
package com.nd.android.pandahomepro.versionupdate;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.manage.Tab3Activity;
import com.nd.android.util.ActivityHelper;
import com.nd.android.util.DeviceUtil;

public class SoftUpdateDialog extends Activity implements View.OnClickListener {

	/**
	 * Stays null when the intent has no "soft_url"; the update button then shows the cant_connect
	 * toast instead of downloading.
	 */
	private String downloadUrl = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_update_soft);
		
		Bundle data = getIntent().getExtras();
		TextView content = (TextView) findViewById(R.id.update_content);
		
		findViewById(R.id.btn_update).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		
		if (data != null && data.containsKey("soft_url")) {
			String appName = AppInfoHelper.getAppName(this, getPackageName());
			String version = data.getString("new_version");
			downloadUrl = data.getString("soft_url");
			
			content.setText(getString(R.string.soft_update_notify, appName, version));
		}

        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.cancel(R.string.home_name);
        
        ActivityHelper.register(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_update :
				if (DeviceUtil.canDownloadDirectly()) {
					// The name is the text between the last '/' and the last ".apk": for
					// ".../files/Foo2.apk" it is "Foo2". A null URL, or one with no slash or no
					// ".apk", gives -1 here and ends in the toast.
					int startIndex = downloadUrl == null ? -1 : downloadUrl.lastIndexOf("/");
					int endIndex = downloadUrl == null ? -1 : downloadUrl.lastIndexOf(".apk");
					if (startIndex != -1 && endIndex != -1) {
						String softName = downloadUrl.substring(startIndex + 1, endIndex);
						
						Intent intent = new Intent(this, WaitForDownloadDialog.class);
						intent.putExtra("URL", downloadUrl);
                        intent.putExtra("NAME", softName);
                        startActivity(intent);
					} else {
						Toast.makeText(this, R.string.cant_connect, Toast.LENGTH_SHORT).show();
						// Returns before finish(), so the prompt stays open for another try.
						return;
					}
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.nd.android.pandahomepro"));
					Tab3Activity.startMarketActivity(this, intent);
					// This path also skips finish(), so the prompt stays under the store screen.
					return;
				}
				finish();
				break;
				
			case R.id.btn_cancel :
				finish();
				break;

			default :
				break;
		}
	}
}
