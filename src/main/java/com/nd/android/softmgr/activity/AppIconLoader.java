package com.nd.android.softmgr.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.nd.android.softmgr.util.IconRenderer;

import java.util.List;

/**
 * 加载本地应用图标
 *
 */
class AppIconLoader implements Runnable {
    final SoftMgrUpgradeActivity activity;
		private final List packageInfos;
		private final Handler handler;
		
		AppIconLoader(SoftMgrUpgradeActivity activity,List packageInfos,Handler handler) {
        this.activity = activity;
        this.packageInfos = packageInfos;
        this.handler = handler;
    }
		
		/**
		 * Loads icons only for items that have none yet, and notifies the handler in batches of 10
		 * and at the last index. For example, size 25 notifies after positions 10, 20 and 25.
		 */
		@Override
		public void run() {
			try {
				PackageManager pm = activity.getPackageManager();
				int size = packageInfos.size();
				boolean pending = false;
				for(int i=0;i<size;i++){
					SoftItem task = (SoftItem)packageInfos.get(i);
					// 如果该图标没有被加载过，就加载它
					if (task.getIcon() == null) {
						ApplicationInfo appInfo = null;
						try{
							appInfo = pm.getApplicationInfo(task.getPackageName(), 0);
						}catch(Exception e){
						}
						// A package that is not installed keeps a null icon. A null drawable falls
						// back to defaultIcon.
						if(appInfo != null){
							Drawable d = appInfo.loadIcon(pm);
							task.setIcon(d == null ? activity.defaultIcon : IconRenderer.createIcon(d, activity.context));
						}
						// Counted by list position. An item that already has an icon sends no
						// notice, even at such a position; icons loaded since the last notice get
						// one after the loop.
						if(((i + 1)%10 == 0)||(i == size -1)){
							activity.sendMessage(handler,10000);
							pending = false;
						} else {
							pending = true;
						}
					}
				}
				if(pending){
					activity.sendMessage(handler,10000);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
