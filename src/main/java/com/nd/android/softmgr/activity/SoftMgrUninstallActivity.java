/*
 * Lists installed apps for uninstalling, sorted by version in descending order by default.
 * Background work runs on a HandlerThread created in onCreate: refresh clears the list and posts
 * an InstalledAppsLoader to workerHandler, and scheduleLoad posts an IconLoadRunnable to the same
 * handler, so these tasks run one at a time in posting order. UI updates go through sendMessage to
 * an UninstallHandler. onDestroy unregisters the package receiver, removes pending tasks, clears
 * the list and quits the worker thread.
 */
package com.nd.android.softmgr.activity;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;
import com.nd.android.softmgr.util.Logger;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SoftMgrUninstallActivity extends Activity
{

    CheckedTextView sortTitle;
    CheckedTextView sortUseTime;
    CheckedTextView sortSize;
    private CheckedTextView searchView;
    TextView overviewText;
    ListView listView;
    LinearLayout loadingLayout;
    LinearLayout noDataLayout;
    long totalSize;
    private PackageChangeReceiver packageReceiver;
    /**
     * Cleared together with softList in clearList.
     */
    HashMap<String, Integer> iconCache;

    Context context;
    Bitmap defaultIcon;
    List<SoftItem> softList;
    UninstallListAdapter adapter;
    Comparator comparator = SortComparators.versionDescending();
    /**
     * A single worker thread, so loads and icon loads never overlap.
     */
    private HandlerThread workerThread;
    private Handler workerHandler;
    private Handler mainHandler;
    /**
     * clearList posts MSG_REFRESH, and refresh passes MSG_LOAD to the loader.
     */
    private final int MSG_REFRESH = 0x2710;
    private final int MSG_LOAD = 0x2711;
    private Runnable refreshTask;
    boolean loading;
    private Runnable loadTask;
    Handler messageHandler;

    public SoftMgrUninstallActivity()
    {
        // The no-argument Handler binds to the looper of the constructing thread, which for an
        // Activity is the main thread.
        mainHandler = new Handler();
        loading = false;
        messageHandler = new UninstallHandler(this);
    }

    private void initViews()
    {
        sortTitle = (CheckedTextView) findViewById(R.id.tv_sort_title);
        sortUseTime = (CheckedTextView) findViewById(R.id.tv_sort_usetime);
        sortSize = (CheckedTextView) findViewById(R.id.tv_sort_size);
        searchView = (CheckedTextView) findViewById(R.id.tv_uninstall_search);
        listView = (ListView) findViewById(R.id.lv_uninstall_list);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_on_loading);
        overviewText = (TextView) findViewById(R.id.tv_unInstall_overview);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_no_data);

        SortTabClickListener listener = new SortTabClickListener(this);
        sortTitle.setOnClickListener(listener);
        sortUseTime.setOnClickListener(listener);
        sortSize.setOnClickListener(listener);
        listView.setOnItemClickListener(new UninstallItemClickListener(this));
        // Both placeholders, {1} and {2}, show "0" until data arrives.
        String currentOverview = getText(R.string.soft_mgr_required_overview).toString().replace("{1}", "0").replace("{2}", "0");
        overviewText.setText(currentOverview);
        // refresh posts to workerHandler, so initViews must run after onCreate has created that
        // handler.
        refresh();
    }

    final void sendMessage(int action)
    {
        Message msg = new Message();
        msg.what = action;
        messageHandler.sendMessage(msg);
    }

    /**
     * Sets loading and posts an InstalledAppsLoader with the action to the given handler. The task
     * is kept in refreshTask so release can remove it from either handler.
     */
    private void postTask(Handler handler, int action)
    {
        loading = true;
        refreshTask = new InstalledAppsLoader(this, action);
        handler.post(refreshTask);
    }

    final void refresh()
    {
        listView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        clearList();
        resetView();
        // The load goes to the worker thread, not the main one.
        postTask(workerHandler, MSG_LOAD);
    }

    private void resetView()
    {
    }

    final void scheduleLoad()
    {
        loadTask = new IconLoadRunnable(this);
        workerHandler.post(loadTask);
    }

    /**
     * Resets the total to zero, then adds each item's size in the loop's update clause after
     * next() has assigned softItem; sizes 100 and 250 give 350, and an empty list gives 0.
     */
    final void computeTotalSize()
    {
        totalSize = 0L;

        SoftItem softItem;
        for (Iterator iterator = softList.iterator(); iterator.hasNext(); totalSize = totalSize + softItem.getSize())
        {
            softItem = (SoftItem) iterator.next();
        }
    }

    private void release()
    {
        try
        {
            unregisterReceiver(packageReceiver);
            // refreshTask is removed from both handlers because postTask may have posted it to
            // either one.
            mainHandler.removeCallbacks(refreshTask);
            workerHandler.removeCallbacks(loadTask);
            workerHandler.removeCallbacks(refreshTask);
            clearList();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Outside the try, so the worker thread quits even when an unregister step throws.
        workerThread.quit();
    }

    private void clearList()
    {
        List tmpList = softList.subList(0, softList.size());
        // Clears both the list and the icon cache, then asks the handler to redraw the now empty
        // list.
        softList.clear();
        iconCache.clear();
        sendMessage(MSG_REFRESH);

        if (tmpList != null)
        {
            for (Iterator iterator = softList.iterator(); iterator.hasNext();)
            {
                SoftItem softItem = (SoftItem) iterator.next();
                Bitmap bitmap = softItem.getIcon();

                // Skips null and already recycled bitmaps and the shared defaultIcon.
                if (bitmap == null || bitmap.isRecycled() || bitmap == defaultIcon)
                {
                    continue;
                }

                bitmap.recycle();
            }
        }
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        Logger.debug("SoftMgrUninstallActivity", "onCreate");
        setContentView(R.layout.soft_mgr_uninstall);
        context = this;
        workerThread = new HandlerThread("thread");
        // The thread must be started before getLooper is called, and workerHandler must exist
        // before initViews triggers refresh.
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        softList = new ArrayList();
        defaultIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        iconCache = new HashMap();

        packageReceiver = new PackageChangeReceiver(this);
        IntentFilter intentFilter = new IntentFilter("android.intent.action.PACKAGE_REMOVED");
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        // Package broadcasts carry a package: URI, so the scheme is needed for the filter to
        // match.
        intentFilter.addDataScheme("package");
        registerReceiver(packageReceiver, intentFilter);
        initViews();
    }

    protected void onDestroy()
    {
        release();
        super.onDestroy();
    }
}
