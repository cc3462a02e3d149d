/*
 * Runs in the background to fetch the upgrade list for installed software from the query built in
 * the constructor. startCheck sets checking and runs an UpgradeServiceCheckTask on a new thread;
 * onStart calls it at most once per service instance, and onCreate schedules UpgradeCheckTimerTask
 * on a Timer to fire after eight hours and then every eight hours. Bound clients get the single
 * ServiceBinder and can read isChecking and getUpgradeList. loadUpgradeList replaces upgradeList
 * with what SoftMgrUtil.postInstalledSofts returns. onDestroy resets the flags, stops the timer
 * and unregisters both receivers.
 */
package com.nd.android.softmgr.activity;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.nd.android.softmgr.startup.AppConfig;
import com.nd.android.softmgr.util.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SoftMgrUpgradeService extends Service
{
    Context context;
    /**
     * Null until loadUpgradeList runs, and set back to null in onDestroy.
     */
    List<SoftItem> upgradeList;
    String updateUrl;
    private HashMap iconCache;
    private TimerTask updateTask;
    private UpgradePackageReceiver packageReceiver;
    private NotificationManager notificationManager;
    private DownloadCompleteReceiver downloadReceiver;
    private final String TAG = "SoftMgrUpgradeService";
    /**
     * One timer per service instance; once cancelled in onDestroy, a java.util.Timer cannot
     * schedule again.
     */
    private final Timer timer = new Timer();
    private String requestUrl;
    /**
     * Set by startCheck and cleared in onDestroy here; onStart reads it to avoid starting a second
     * check.
     */
    boolean checking;
    private boolean started;
    private final int MSG_CHECK = 0x2710;
    private Handler handler;
    private ServiceBinder binder;

    public SoftMgrUpgradeService()
    {
        // Adds mt, osv and cpu parameters, taken from AppConfig, to the upgrade query.
        requestUrl = (new StringBuilder())
                .append(AppConfig.apiBaseUrl)
                .append("softs.ashx?act=208&mt=").append("4").append("&osv=").append(AppConfig.osVersion).append("&cpu=").append(AppConfig.cpuModel)
                .toString();
        checking = false;
        started = false;
        handler = new UpgradeStatusHandler(this);
        binder = new ServiceBinder(this);
    }

    final void sendMessage(int action)
    {
        Message msg = new Message();
        msg.what = action;
        handler.sendMessage(msg);
    }

    /**
     * Synchronized on the service, but each call still starts a new thread, so callers check
     * checking first, as onStart does.
     */
    final synchronized void startCheck()
    {
        checking = true;
        (new Thread(new UpgradeServiceCheckTask(this))).start();
    }

    public void loadUpgradeList()
    {
        // Replaces the whole list rather than merging into it.
        upgradeList = SoftMgrUtil.postInstalledSofts(requestUrl, context);
    }

    public boolean isChecking()
    {
        return checking;
    }

    public List getUpgradeList()
    {
        return upgradeList;
    }

    public IBinder onBind(Intent intent)
    {
        Logger.debug("SoftMgrUpgradeService", "SoftMgrUpgradeService bind");
        // Every bind returns the same binder instance.
        return binder;
    }

    public void onCreate()
    {
        super.onCreate();
        Logger.debug("SoftMgrUpgradeService", "SoftMgrUpgradeService onCreate");
        context = this;
        // "notification" is the value of Context.NOTIFICATION_SERVICE.
        notificationManager = (NotificationManager)getSystemService("notification");
        packageReceiver = new UpgradePackageReceiver(this);
        // Listens only for package removals.
        IntentFilter intentfilter = new IntentFilter("android.intent.action.PACKAGE_REMOVED");
        intentfilter.addDataScheme("package");
        registerReceiver(packageReceiver, intentfilter);
        updateTask = new UpgradeCheckTimerTask(this);
        // 2400 × 1000 × 12 = 28,800,000 ms, which is eight hours, used as both the first delay and
        // the repeat period.
        timer.schedule(updateTask, 2400L * 1000L * 12L, 2400L * 1000L * 12L);
        IntentFilter intentfilter1 = new IntentFilter();
        intentfilter1.addAction("download.status.change.receiver");
        downloadReceiver = new DownloadCompleteReceiver(this);
        registerReceiver(downloadReceiver, intentfilter1);
    }

    public void onDestroy()
    {
        Logger.debug("SoftMgrUpgradeService", "SoftMgrUpgradeService onDestroy");
        // Clearing started lets a later start of a fresh instance run a check again.
        started = false;
        checking = false;
        unregisterReceiver(packageReceiver);
        unregisterReceiver(downloadReceiver);
        timer.cancel();
        updateTask.cancel();
        if(upgradeList != null)
            upgradeList.clear();
        if(iconCache != null)
            iconCache.clear();
        upgradeList = null;
        iconCache = null;
        // Cancels the same notification id the upgrade activity cancels.
        notificationManager.cancel(1988);
        super.onDestroy();
    }

    public void onRebind(Intent intent)
    {
        Logger.debug("SoftMgrUpgradeService", "SoftMgrUpgradeService rebind");
        super.onRebind(intent);
    }

    public void onStart(Intent intent, int i)
    {
        super.onStart(intent, i);
        Logger.debug("SoftMgrUpgradeService", "SoftMgrUpgradeService onStart");
        // Repeated start requests do nothing once started is set, and a check already in progress
        // is not duplicated.
        if(!started)
        {
            started = true;
            if(!checking)
                startCheck();
        }
    }

    public boolean onUnbind(Intent intent)
    {
        Logger.debug("SoftMgrUpgradeService", "SoftMgrUpgradeService unbind");
        // Keeps the default result, so onRebind is not requested on the next bind.
        return super.onUnbind(intent);
    }
}
