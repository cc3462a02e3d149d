/*
 * Gets the pending upgrade list from the upgrade service, loading it directly when the service has
 * none. It then copies the list into softList on the UI thread and queues the info loader.
 */
package com.nd.android.softmgr.activity;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;

// 加载列表数据
	class UpgradeListLoader implements Runnable {
		final SoftMgrUpgradeActivity activity;
		
		UpgradeListLoader(SoftMgrUpgradeActivity activity){
			this.activity = activity;
		}
		
		@Override
		public void run() {
			// 检查间隔, 120s
			long start = System.currentTimeMillis();
			// 120s检查超时
			while (activity.upgradeService.isChecking() && (System.currentTimeMillis() - start) / 1000 <= 120){
				//如果后台正在进行检查,等待其完成再取数据显示检查结果
			}
			// Reached once the service stops checking or the wait gives up. Because the loop
			// divides by 1000 as integers, the wait lasts until 121000 ms have passed.
			List<SoftItem> list = activity.upgradeService.getUpgradeList();
			if (list == null || list.size() == 0) {
				// 如果待更新应用列表为空，则直接检查一次更新
				try {
					// A network or URL failure sends 10003 and returns, so no list copy or info
					// task follows. Other exceptions are printed, and the list is read again.
					activity.upgradeService.loadUpgradeList();
				}catch(Exception e){
					if(e instanceof MalformedURLException || e instanceof IOException){
						activity.sendMessage(activity.messageHandler, 10003);
						return;
					}else{
						e.printStackTrace();
					}
				}
				list = activity.upgradeService.getUpgradeList();
			}
			final List<SoftItem> result = list;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A null or empty result leaves the current softList as it is. The info task
					// is queued either way, with 10001 as its success code.
					if(result != null && result.size() > 0){
						//刷新列表数据
						activity.softList.clear();
						activity.softList.addAll(result);
					}
					activity.postUpgradeInfoTask(activity.workerHandler, 10001);
				}
			});
		}
	}
