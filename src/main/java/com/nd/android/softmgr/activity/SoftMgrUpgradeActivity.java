/*
 * Shows software with available upgrades and lets the user download one item, a selection or all
 * of them. onCreate creates a worker HandlerThread, builds the views, registers receivers for
 * upgrade status, download status and package changes, shows the loading layout and starts an
 * UpgradeServiceBinder thread. Status changes are merged into softList either by matching icon
 * URLs in updateSoftStatus or by re-reading DownloadService in refreshList, and either way a
 * MSG_REFRESH goes to UpgradeMessageHandler. On destroy, release unregisters receivers, unbinds
 * serviceConnection through the application context, drops pending tasks and cancels a
 * notification, and then the worker thread quits.
 */
package com.nd.android.softmgr.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;
import com.nd.android.softmgr.downloadmgr.DownloadService;
import com.nd.android.softmgr.downloadmgr.DownloadTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SoftMgrUpgradeActivity extends Activity
{
    private HandlerThread workerThread;
    Context context;
    Bitmap defaultIcon;
    List<SoftItem> softList;
    SoftMgrUpgradeService upgradeService;
    /**
     * release unbinds this connection through the application context.
     */
    UpgradeServiceConnection serviceConnection;
    UpgradeListAdapter adapter;
    /**
     * What codes sent through sendMessage; updateSoftStatus and refreshList send MSG_REFRESH.
     */
    private final int MSG_REFRESH = 0x2710;
    private final int MSG_LOAD = 0x2711;
    private Runnable postTask;
    private Runnable loadTask;
    private Handler mainHandler;
    private final int MSG_UPDATE_ITEM = 0x2713;
    Handler messageHandler;
    private Button updateAllButton;
    Handler workerHandler;

    ListView upgradeListView;
    LinearLayout loadingLayout;
    LinearLayout noDataLayout;
    TextView overviewText;
    Button updateChoiceButton;
    Button noNotifyButton;
    TextView nodataErrorText;
    TextView nodataMainText;
    private Button reloadButton;
    private UpgradeListPackageReceiver packageReceiver;
    private UpgradeReceiver upgradeStatusReceiver;
    private LinearLayout downManagerLayout;
    private LinearLayout bannerLayout;
    private UpgradeDownloadReceiver downloadStatusReceiver;

    public SoftMgrUpgradeActivity()
    {
        mainHandler = new Handler();
        messageHandler = new UpgradeMessageHandler(this);
    }

    /**
     * Keeps the task in postTask so release can remove it whether it went to mainHandler or
     * workerHandler.
     */
    void postUpgradeInfoTask(Handler handler, int action)
    {
        postTask = new UpgradeInfoLoader(this, action);
        handler.post(postTask);
    }

    void startDownload(DownloadTask softItem)
    {
        if (softItem != null)
        {
            // Starts one new thread per call; a null item is ignored.
            new Thread(new DownloadStartRunnable(this, softItem)).start();
        }
    }

    void showToast(String message)
    {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    void postIconLoadTask(List upgradeList, Handler handler)
    {
        // The loader is given the target handler and always runs on the worker thread.
        loadTask = new AppIconLoader(this, upgradeList, handler);
        workerHandler.post(loadTask);
    }

    private void initViews()
    {
        upgradeListView = (ListView) findViewById(R.id.lv_update_list);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_on_loading);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_no_data);
        overviewText = (TextView) findViewById(R.id.tv_overview);
        updateChoiceButton = (Button) findViewById(R.id.btn_update_choice);
        noNotifyButton = (Button) findViewById(R.id.btn_no_notify);
        nodataErrorText = (TextView) findViewById(R.id.tv_nodata_error);
        // The reload button is looked up inside noDataLayout rather than in the whole content
        // view.
        reloadButton = (Button) noDataLayout.findViewById(R.id.btn_nodata_reflash);
        bannerLayout = (LinearLayout)findViewById(R.id.ll_banner);
        nodataMainText = (TextView)findViewById(R.id.tv_nodata_main);
        downManagerLayout = (LinearLayout) findViewById(R.id.down_manager_layout);
        updateAllButton = (Button)findViewById(R.id.btn_update_all);

        boolean embed = getIntent().getBooleanExtra("extra_is_embed", false);

        // When the activity is embedded, the banner is hidden.
        if (embed)
        {
            bannerLayout.setVisibility(View.GONE);
        }

        noNotifyButton.setOnClickListener(new IgnoreClickListener(this));
        updateChoiceButton.setOnClickListener(new UpgradeBatchClickListener(this));
        // The {0} placeholder shows "0" until the upgrade list is known.
        overviewText.setText(getString(R.string.soft_mgr_notify_tip).replace("{0}", "0"));
        reloadButton.setOnClickListener(new UpgradeRefreshClickListener(this));
        downManagerLayout.setOnClickListener(new UpgradeOpenDownloadManagerListener(this));
        updateAllButton.setOnClickListener(new UpgradeAllClickListener(this));
    }

    final void sendMessage(Handler handler, int action)
    {
        Message msg = new Message();
        msg.what = action;
        handler.sendMessage(msg);
    }

    /**
     * Matches entries by icon URL, ignoring case, and updates only the first match. One refresh is
     * posted per match, and none when nothing matches.
     */
    final void updateSoftStatus(DownloadTask task)
    {
        Iterator iterator = softList.iterator();

        while (iterator.hasNext())
        {
            DownloadTask softItem = (DownloadTask) iterator.next();

            if (task.getIconUrl().equalsIgnoreCase(softItem.getIconUrl()))
            {
                softItem.setProgress(task.getProgress());
                softItem.setSourceUrl(task.getSourceUrl());
                sendMessage(messageHandler, MSG_REFRESH);
                break;
            }
        }
    }

    final void showLoading()
    {
        noDataLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        // Each call starts a new UpgradeListLoader thread.
        new Thread(new UpgradeListLoader(this)).start();
    }

    private void release()
    {
        try
        {
            unregisterReceiver(packageReceiver);
            unregisterReceiver(downloadStatusReceiver);
            this.getApplicationContext().unbindService(serviceConnection);
            unregisterReceiver(upgradeStatusReceiver);
            mainHandler.removeCallbacks(postTask);
            workerHandler.removeCallbacks(loadTask);
            workerHandler.removeCallbacks(postTask);
            // Nulling softList makes refreshList skip its status loop after release. Any exception
            // in this block skips the steps after it.
            softList = null;
            NotificationManager notificationManager =
                        (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Cancels the notification with id 1988, the same id the upgrade service cancels on
            // destroy.
            notificationManager.cancel(1988);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Tolerates a null softList, and still posts MSG_REFRESH in that case.
     */
    public void refreshList()
    {
        if(softList != null)
        {
            Iterator iterator = softList.iterator();

            do
            {
                if (!iterator.hasNext())
                {
                    break;
                }

                DownloadTask task = (DownloadTask) iterator.next();
                int status = DownloadService.getItemStatus(context, task);
                task.setProgress(status);
            }
            while (true);
        }

        sendMessage(messageHandler, MSG_REFRESH);
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // The icon load is queued on the worker thread first, and then statuses are refreshed
        // synchronously on the calling thread.
        postIconLoadTask(softList, messageHandler);
        refreshList();
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.soft_mgr_update);
        context = this;
        workerThread = new HandlerThread("thread");
        workerThread.start();
        // workerHandler must exist before onAttachedToWindow, which posts the icon load to it.
        workerHandler = new Handler(workerThread.getLooper());
        softList = new ArrayList();
        defaultIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        initViews();

        upgradeStatusReceiver = new UpgradeReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("receiver.soft.upgrade.status.change");
        registerReceiver(upgradeStatusReceiver, intentFilter);

        loadingLayout.setVisibility(View.VISIBLE);
        // The loading layout stays visible while the service binder runs on its own thread.
        new Thread(new UpgradeServiceBinder(this)).start();

        IntentFilter downloadFilter = new IntentFilter();
        downloadFilter.addAction("download.status.change.receiver");
        downloadStatusReceiver = new UpgradeDownloadReceiver(this);
        registerReceiver(downloadStatusReceiver, downloadFilter);

        packageReceiver = new UpgradeListPackageReceiver(this);
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter2.addAction("android.intent.action.PACKAGE_REMOVED");
        // Package broadcasts carry a package: URI, so the scheme is required for a match.
        intentFilter2.addDataScheme("package");
        registerReceiver(packageReceiver, intentFilter2);
    }

    @Override
    protected void onDestroy()
    {
        release();
        // Runs after release, outside its try block, so the worker thread quits even if release
        // hit an exception.
        workerThread.quit();
        super.onDestroy();
    }
}
