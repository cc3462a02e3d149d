/*
 * Checks in the background for app upgrades and posts a status-bar notification when upgrades are
 * found. The first onStart calls startCheck, which sets the upgrading flag and runs CheckThread. A
 * Timer runs UpdateCheckTask every eight hours. loadUpgradeList fetches the list over HTTP and
 * removes ignored packages, and clients bound through UpgradeBinder read isUpgrading and
 * getUpgradeList. The upgrading flag and upgradeList are shared between the main thread and worker
 * threads; onDestroy clears both, cancels the timer and removes the notification with id 1988.
 */
package com.nd.android.pandahomepro.softmgr;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.DeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SoftMgrUpgradeService extends Service {
	private final String tag = "SoftMgrUpgradeService";

	private Context context;

	private TimerTask updateTask;
	private final Timer timer = new Timer();

	String cachedUrl;

	/**
	 * 正式地址
	 */
	private String releaseUrl = "http://release.example/soft.ashx/UpdateList";

	/**
	 * 测试地址
	 */
	private String testUrl = "http://test.example/soft.ashx/UpdateList";

	/**
	 * 是否正在检查更新
	 */
	boolean upgrading = false;

	/**
	 * 通知栏查看器
	 */
	NotificationManager notificationManager;

	/**
	 * 标记已经启动了服务
	 */
	private boolean started = false;

	/**
	 * 更新列表数据集
	 */
	List upgradeList;

	/**
	 * 不再提示的软件列表
	 */
	private HashMap ignoredPackages;

	/**
	 * sendRefresh sends the literal 10000, which equals this value.
	 */
	private final int refreshWhat = 10000;

	/**
	 * Bound to the thread that constructs the service, so messages from sendRefresh are handled
	 * there and not on the worker thread.
	 */
	Handler handler = new ServiceHandler(this);

	static void clearCachedUrl(SoftMgrUpgradeService service) {
		service.cachedUrl = null;
	}

	static void resetUpgrading(SoftMgrUpgradeService service) {
		service.upgrading = false;
	}

	/**
	 * The flag is set before the thread starts, so isUpgrading returns true as soon as this
	 * returns. synchronized keeps two callers from interleaving their flag writes.
	 */
	final synchronized void startCheck() {
		upgrading = true;
		new Thread(new CheckThread(this)).start();
	}

	/**
	 * 有可用更新时在通知栏显示提示
	 */
	static void showUpgradeNotification(SoftMgrUpgradeService service) {
		if (service.upgradeList != null && service.upgradeList.size() != 0) {
			String appName = service.getString(R.string.soft_mgr_app_name);
			service.notificationManager.cancel(1988);
			String tickerText = service.getString(R.string.common_soft_upgrade_tip)
					.replace("{0}", "" + service.upgradeList.size());
			String title = "\u3010" + appName + "\u3011"
					+ service.getString(R.string.soft_mgr_upate)
					+ service.getString(R.string.common_tip);
			String content = tickerText + ","
					+ service.getString(R.string.soft_mgr_click_look);
			Notification notification = new Notification(
					R.drawable.soft_mgr_upgrade_icon, tickerText,
					System.currentTimeMillis());
			PendingIntent pendingIntent = PendingIntent.getActivity(service, 0,
					new Intent(service, SoftMgrUpgradeActivity.class), 0);
			notification.number = service.upgradeList.size();
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.setLatestEventInfo(service, title, content, pendingIntent);
			service.notificationManager.notify(1988, notification);
		}
	}

	/**
	 * Posts the refresh to handler, so the work happens on the handler's thread and not on the
	 * caller's thread.
	 */
	static void sendRefresh(SoftMgrUpgradeService service) {
		Message m = new Message();
		m.what = 10000;
		service.handler.sendMessage(m);
	}
	
	/**
	 * 服务和Activity之间的通信类
	 */
	private UpgradeBinder binder = new UpgradeBinder(this);

	/**
	 * 检查更新列表
	 */
	public final void loadUpgradeList() {
		String url = DeviceUtil.isReleaseEnv() ? releaseUrl : testUrl;
		if(url == null) {
			upgrading = false;
			return;
		}
		upgradeList = HttpConnector.getUpgradeList(url, context);
		ignoredPackages = HttpConnector.getIgnoredPackages();
		if (ignoredPackages == null) {
			return;
		}

		// 删除已经忽略的软件
		List toDelete = new ArrayList();
		for (Iterator i = upgradeList.iterator(); i.hasNext();) {
			AppItem ai = (AppItem) i.next();
			String packageName = ai.getPackageName();
			if (ignoredPackages.containsKey(packageName)) {
				toDelete.add(ai);
			}
		}
		upgradeList.removeAll(toDelete);
		toDelete.clear();
	}

	/**
	 * 标记正在检查更新中
	 */
	public final boolean isUpgrading() {
		return upgrading;
	}

	/**
	 * Returns the field itself, so callers share the same list object that onDestroy clears.
	 */
	public final List getUpgradeList() {
		return upgradeList;
	}

	@Override
	public IBinder onBind(Intent i) {
		Log.d(tag, "SoftMgrUpgradeService bind");

		return binder;
	}

	/**
	 * 接收软件卸载的广播
	 */
	private PackageRemovedReceiver packageReceiver;

	@Override
	public void onCreate() {
		super.onCreate();

		Log.d(tag, "SoftMgrUpgradeService onCreate");

		context = this;

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// 监听已删除的应用程序
		packageReceiver = new PackageRemovedReceiver(this);
		IntentFilter pf = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
		// 一定要设定datascheme，否则PACKAGE_REMOVED事件的receiver不响应
		pf.addDataScheme("package");
		registerReceiver(packageReceiver, pf);

		// 1000 * 3600 * 8 = 28,800,000 ms, which fits in an int. The first timed run waits a full
		// eight hours, so the immediate check comes from onStart.
		updateTask = new UpdateCheckTask(this);

		// 每8小时检查一次
		timer.schedule(updateTask, 1000 * 3600 * 8, 1000 * 3600 * 8);
	}

	@Override
	public void onDestroy() {
		Log.d(tag, "onDestroy");

		started = false;
		
		upgrading = false;
		unregisterReceiver(packageReceiver);

		// A cancelled Timer cannot schedule again, so a check after this needs a new service
		// instance.
		timer.cancel();
		updateTask.cancel();
		
		if(upgradeList != null) {
			upgradeList.clear();
		}
		
		if (ignoredPackages != null) {
			ignoredPackages.clear();
		}

		upgradeList = null;
		ignoredPackages = null;

		notificationManager.cancel(1988);

		super.onDestroy();
	}

	@Override
	public void onRebind(Intent i) {
		Log.d(tag, "SoftMgrUpgradeService rebind");
		super.onRebind(i);
	}

	@Override
	public void onStart(Intent intent, int startid) {
		super.onStart(intent, startid);
		Log.d(tag, "SoftMgrUpgradeService onStart");
		// Only the first onStart after creation starts a check. Later start requests are ignored
		// until onDestroy resets started.
		if (started) {
			return;
		}
		// Start only once
		started = true;
		if (!upgrading) {
			// 启动更新检查
			startCheck();
		}
	}

	@Override
	public boolean onUnbind(Intent i) {
		Log.d(tag, "SoftMgrUpgradeService unbind");
		return super.onUnbind(i);
	}

}
