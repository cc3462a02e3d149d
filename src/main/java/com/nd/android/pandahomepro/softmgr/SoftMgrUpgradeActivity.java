/*
 * Shows the upgrade list screen, keeps each download entry's status current and hands display
 * refreshes to upgradeHandler. onCreate must run first: it creates the background HandlerThread
 * and workHandler that loadList posts to, creates the empty taskList, starts the first LoadThread
 * and registers receivers for upgrade status, download status and package add/remove broadcasts.
 * Status changes flow into taskList through updateTaskStatus or refreshUpgrades, and both end by
 * sending refreshWhat to upgradeHandler. onDestroy unregisters those receivers, cancels runnables
 * still pending, clears taskList and the status-bar notification with id 1988, and always stops
 * the work thread.
 */
package com.nd.android.pandahomepro.softmgr;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.downloadmgr.DownloadItem;
import com.nd.android.pandahomepro.downloadmgr.DownloadService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SoftMgrUpgradeActivity extends Activity {
	Context context;

	Runnable refreshRunnable;
	/**
	 * Holds DownloadItem entries, since both loops cast each element to that type. Created empty
	 * in onCreate and set to null in onDestroy. refreshUpgrades checks it for null;
	 * updateTaskStatus does not.
	 */
	List taskList;

	/**
	 * Background looper thread for list loading. loadList posts onto it through workHandler, and
	 * onDestroy quits it.
	 */
	private HandlerThread workThread;
	Handler workHandler;

	/**
	 * 更新列表数据集
	 */
	List upgradeList;
	
	/**
	 * 自定义列表适配器
	 */
	UpgradeAdapter adapter;

	OtherListAdapter otherAdapter;
	
	/**
	 * 默认的应用图标
	 */
	Bitmap iconBitmap;
	


	/**
	 * “不在接收更新提醒”复选框
	 */
	CheckedTextView noNotifyCheck;

	LinearLayout contentLayout;

	TextView tipText;

	ListView otherList;

	/**
	 * 更新列表
	 */
	ListView updateList;

	/**
	 * 标记正在加载列表数据
	 */
	LinearLayout loadingLayout;

	/**
	 * 标记无数据
	 */
	LinearLayout noDataLayout;

	/**
	 * 概览说明
	 */
	TextView overviewText;

	Button firstButton;

	Button secondButton;

	/**
	 * 执行选择更新的按钮
	 */
	Button updateChoiceButton;

	Button noNotifyButton;
	
	TextView noDataTip;

	/**
	 * Message codes for upgradeHandler. In this class only refreshWhat is sent, by sendWhat.
	 */
	private final int refreshWhat = 10000;
	private final int loadedWhat = 10001;
	private final int errorWhat = 10003;

	private Handler mainHandler = new Handler();

	/**
	 * Posts the load on the work thread, so the list is never built on the UI thread. The runnable
	 * is kept in loadRunnable so onDestroy can remove it if it has not run yet. Call this only
	 * after onCreate has created workHandler.
	 */
	final void loadList(List list, Handler h) {
		loadRunnable = new LoadListRunnable(SoftMgrUpgradeActivity.this, list, h);
		workHandler.post(loadRunnable);
	}

	/**
	 * Stores the runnable on the activity before posting it, so onDestroy can remove it by
	 * reference from either handler.
	 */
	static void startRefresh(SoftMgrUpgradeActivity activity, Handler h) {
		activity.refreshRunnable = new RefreshRunnable(activity);
		h.post(activity.refreshRunnable);
	}

	/**
	 * A null item is ignored. Each non-null item gets its own new thread, so several calls in a
	 * row run at the same time.
	 */
	static void handleDownloadItem(SoftMgrUpgradeActivity activity, DownloadItem item) {
		if (item != null) {
			new Thread(new DownloadItemRunnable(activity, item)).start();
		}
	}

	static void showToast(SoftMgrUpgradeActivity activity, String text) {
		Toast.makeText(activity.context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 用变更后条目的状态更新任务列表中对应的条目
	 */
	static void updateTaskStatus(SoftMgrUpgradeActivity activity, DownloadItem item) {
		for (Iterator i = activity.taskList.iterator(); i.hasNext();) {
			DownloadItem d = (DownloadItem) i.next();
			if (item.getIdentifier().equalsIgnoreCase(d.getIdentifier())) {
				d.setStatus(item.getStatus());
				sendWhat(activity.upgradeHandler, activity.refreshWhat);
				break;
			}
		}
	}

	/**
	 * Switches the no-data view to the loading view before the reload thread starts, so the
	 * loading view appears while the reload runs.
	 */
	static void reloadList(SoftMgrUpgradeActivity activity) {
		activity.noDataLayout.setVisibility(View.GONE);
		activity.loadingLayout.setVisibility(View.VISIBLE);
		new Thread(new ReloadRunnable(activity)).start();
	}

	/**
	 * Asks DownloadService for each entry's current status on the calling thread. The refresh
	 * message is sent even when taskList is null, so the view still redraws.
	 */
	public final void refreshUpgrades() {
		if(taskList != null) {
			for(Iterator i = taskList.iterator(); i.hasNext();) {
				DownloadItem d = (DownloadItem) i.next();
				int status = DownloadService.getDownloadStatus(context, d);
				d.setStatus(status);
			}
		}
		sendWhat(upgradeHandler, refreshWhat);
	}

	/**
	 * Builds a new Message on each call with only what set, so no arg or obj values carry over
	 * between sends.
	 */
	static void sendWhat(Handler h, int what) {
		Message m = new Message();
		m.what = what;
		h.sendMessage(m);
	}

	/**
	 * 软件升级的服务
	 */
	SoftMgrUpgradeService upgradeService;

	/**
	 * 服务连接
	 */
	UpgradeServiceConnection serviceConnection;

	/**
	 * 状态变更的广播接收器
	 */
	private UpgradeStatusReceiver upgradeReceiver;

	private CheckedTextView selectAllCheck;
	View contentView;
	ImageView checkAllIcon;

	/**
	 * 下载状态变化的广播接收器
	 */
	private DownloadStatusReceiver downloadReceiver;

	private LinearLayout bannerLayout;

	/**
	 * 不在接收更新提醒
	 */
	private NoNotifyCheckListener noNotifyListener;

	/**
	 * 每次显示时重新加载列表并刷新下载状态
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		loadList(taskList, upgradeHandler);
		refreshUpgrades();
	}

	/**
	 * 软件安装与卸载的广播接收器
	 */
	private PackageChangeReceiver packageReceiver;
	
	/**
	 * Built when the activity object is constructed, so it is bound to the looper of the thread
	 * that creates the activity.
	 */
	Handler upgradeHandler = new UpgradeHandler(this);
	private Runnable loadRunnable;
	
	TextView noDataMainText;
	private Button reloadButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.soft_mgr_update);

		context = this;

		// start() must come before getLooper(). On a HandlerThread that has not been started,
		// getLooper returns null.
		workThread = new HandlerThread("thread");	
		workThread.start();
		workHandler = new Handler(workThread.getLooper());
		
		taskList = new ArrayList();

		iconBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon);
	
		noNotifyCheck = (CheckedTextView) findViewById(R.id.ctv_noNotify);

		updateList = (ListView) findViewById(R.id.lv_update_list);

		loadingLayout = (LinearLayout) findViewById(R.id.ll_on_loading);
		noDataLayout = (LinearLayout) findViewById(R.id.ll_no_data);

		overviewText = (TextView) findViewById(R.id.tv_overview);


		updateChoiceButton = (Button) findViewById(R.id.btn_update_choice);

		noNotifyButton = (Button) findViewById(R.id.btn_no_notify);
		
		noDataErrorText = (TextView) findViewById(R.id.tv_nodata_error);
		reloadButton= (Button) findViewById(R.id.btn_nodata_reflash);
		
		contentView = findViewById(R.id.ll_content);
		checkAllIcon = (ImageView) findViewById(R.id.im_check_all);
		selectAllCheck = (CheckedTextView) findViewById(R.id.ctv_select_all);
		bannerLayout = (LinearLayout) findViewById(R.id.ll_banner);
		noDataMainText = (TextView) findViewById(R.id.tv_nodata_main);

		// When the extra is absent it defaults to false, and the banner stays visible.
		if(getIntent().getBooleanExtra("extra_is_embed", false)) {
			bannerLayout.setVisibility(View.GONE);
		}
		
		noNotifyButton.setOnClickListener(new NoNotifyClickListener(this));

		updateChoiceButton.setOnClickListener(new UpdateChoiceClickListener(
				this));
		noNotifyListener = new NoNotifyCheckListener(this);
		noNotifyCheck.setOnClickListener(noNotifyListener);
		// One listener instance serves both the icon and the checkbox, so either one toggles
		// select-all in the same way.
		CheckAllListener checkAllListener = new CheckAllListener(this);
		checkAllIcon.setOnClickListener(checkAllListener);
		selectAllCheck.setOnClickListener(checkAllListener);

		// Fills the {0} placeholder with "0" until the loaded data gives a real count.
		overviewText.setText(getString(R.string.soft_mgr_notify_tip).replace(
				"{0}", "0"));

		reloadButton.setOnClickListener(new ReloadClickListener(this));

		upgradeReceiver = new UpgradeStatusReceiver(this);
		IntentFilter f = new IntentFilter();
		// Only intents with exactly this action string reach upgradeReceiver.
		f.addAction("receiver.soft.upgrade.status.change");
		registerReceiver(upgradeReceiver, f);

		// The loading view is shown before the loader thread starts, so the screen is never empty
		// while the first load runs.
		loadingLayout.setVisibility(View.VISIBLE);
		new Thread(new LoadThread(this)).start();
		
		IntentFilter sc = new IntentFilter();
		// 下载状态变化
		sc.addAction("download.status.change.receiver");
		downloadReceiver = new DownloadStatusReceiver(this);
		registerReceiver(downloadReceiver, sc);

		// 注册对软件安装与卸载事件的接收
		packageReceiver = new PackageChangeReceiver(this);
		IntentFilter pf = new IntentFilter();
		pf.addAction(Intent.ACTION_PACKAGE_ADDED);
		pf.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package added and removed intents carry a package: data URI, so a filter without this
		// scheme would not match them.
		pf.addDataScheme("package");
		registerReceiver(packageReceiver, pf);
	}

	@Override
	protected void onDestroy() {
		// Most teardown shares one try block. If one step throws, the steps after it are skipped,
		// but the work thread is still quit and super.onDestroy still runs.
		try{
		unregisterReceiver(packageReceiver);
		unregisterReceiver(downloadReceiver);
		getApplicationContext().unbindService(serviceConnection);
		unregisterReceiver(upgradeReceiver);
		
		
		
		// 清空延迟任务
		mainHandler.removeCallbacks(refreshRunnable);
		workHandler.removeCallbacks(loadRunnable);
		workHandler.removeCallbacks(refreshRunnable);

		// After this, refreshUpgrades treats the list as absent and only sends the refresh
		// message.
		taskList = null;

		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
				.cancel(1988);
		}catch (Exception e) {
			e.printStackTrace();
		}
		// Kept outside the try, so the background looper stops even when an unregister call inside
		// the try throws.
		workThread.quit();
		super.onDestroy();
	}
	TextView noDataErrorText;
	
}
