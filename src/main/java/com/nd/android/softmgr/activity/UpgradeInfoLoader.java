/*
 * Fills each upgrade-list item with the installed app's label and version name. It then refreshes
 * the list, queues icon loading and sends resultCode to the handler.
 */
package com.nd.android.softmgr.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Iterator;

/**
 * 加载ListActivity中的软件信息
 */
class UpgradeInfoLoader implements Runnable {
		final SoftMgrUpgradeActivity activity;
		/**
		 * The message sent on success; UpgradeListLoader passes 10001.
		 */
		private final int resultCode;
		UpgradeInfoLoader(SoftMgrUpgradeActivity activity, int resultCode) {
			this.activity = activity;
			this.resultCode = resultCode;
		}
		
		@Override
		public void run() {
			try {
				PackageInfo pi = null;
				PackageManager pm = activity.getPackageManager();
				String title = null;
				String versionName = null;
				if(activity.softList != null && activity.softList.size() > 0){
					Iterator<SoftItem> iter = activity.softList.iterator();
					SoftItem item = null;
					while(iter.hasNext()){
						item = iter.next();
						pi = null;
						try {
							// A package that is not installed throws NameNotFoundException, which
							// leaves pi null, so that item keeps its own title and version.
							pi = pm.getPackageInfo(item.getPackageName(), 0);
						} catch (PackageManager.NameNotFoundException e) {
							;
						}
						if(pi != null){
							title = pi.applicationInfo.loadLabel(pm).toString();
							versionName =  pi.versionName;
							item.setTitle(title);
							if(versionName == null){
								// A package without a version name is shown as 0.0.0.
								versionName = "0.0.0";
							}
							item.setExtraInfo(versionName);
						}
					}
				}
			}catch(Exception e){
				// A network or URL failure sends 10003 and returns, which skips the refresh and
				// the icon loading. Any other exception is printed, and the steps below still run.
				if(e instanceof MalformedURLException || e instanceof IOException){
					activity.sendMessage(activity.messageHandler, 10003);
					return;
				}else{
					e.printStackTrace();
				}
			}
			
			activity.refreshList();
			activity.postIconLoadTask(activity.softList, activity.messageHandler);
			activity.sendMessage(activity.messageHandler, resultCode);
		}
	}
