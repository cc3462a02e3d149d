/*
 * Shows a paged, sortable list of downloadable software fetched from one of four server list
 * queries, chosen by the "list_type" intent extra. onCreate picks the query, creates softList, a
 * ten-thread pool and two broadcast receivers, and then calls initViews, which wires the listeners
 * and calls refresh. refresh clears softList, resets pageIndex to 1 and queues a
 * SoftListPageLoader on the pool. Worker tasks report back through sendMessage, which posts a what
 * code to the SoftListHandler built in the constructor. loadIcon fills an item's icon from an SD
 * card cache or from the network, and onDestroy's release stops the pool, unregisters the
 * receivers and recycles icon bitmaps other than the shared default.
 */
package com.nd.android.softmgr.activity;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;
import com.nd.android.softmgr.startup.AppConfig;
import com.nd.android.softmgr.downloadmgr.DownloadService;
import com.nd.android.softmgr.downloadmgr.DownloadTask;
import com.nd.android.softmgr.util.DeviceInfo;
import com.nd.android.softmgr.util.FileUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SoftMgrSoftListActivity extends Activity
{
    Context context;
    private ExecutorService executor;
    Bitmap defaultIcon;
    List<SoftItem> softList;

    SoftMgrSoftListAdapter adapter;
    /**
     * Starts as the grade comparator, which matches sortGrade being pre-checked in initViews.
     */
    Comparator comparator = SortComparators.gradeDescending();
    String currentUrl;
    /**
     * Each of the four base queries ends with an open "pi=" parameter. recommendUrl, hotUrl and
     * newUrl differ only in their tagid value, while categoryUrl uses a different endpoint.
     */
    private String recommendUrl = (new StringBuilder())
            .append(AppConfig.apiBaseUrl).append("softs.ashx?act=225&mt=").append("4").append("&osv=").append(AppConfig.osVersion).append("&tagid=3&iv=4&pi=").toString();
    private String hotUrl = (new StringBuilder())
            .append(AppConfig.apiBaseUrl).append("softs.ashx?act=225&mt=").append("4").append("&osv=").append(AppConfig.osVersion).append("&tagid=1&iv=4&pi=").toString();
    private String newUrl = (new StringBuilder())
            .append(AppConfig.apiBaseUrl).append("softs.ashx?act=225&mt=").append("4").append("&osv=").append(AppConfig.osVersion).append("&tagid=2&iv=4&pi=").toString();
    private String categoryUrl = (new StringBuilder())
            .append(AppConfig.apiBaseUrl).append("soft/phone/list.aspx?act=236&mt=").append("4").append("&osv=").append(AppConfig.osVersion).append("&iv=4&pi=").toString();
    /**
     * Paging state: refresh resets pageIndex to 1, loadPage sets refreshing, and onResume reads
     * hasMore to decide whether to reload.
     */
    List pendingList;
    boolean pageLoading = false;
    int pageIndex = 1;
    boolean hasMore = true;
    boolean refreshing = false;
    /**
     * What codes passed to sendMessage; refresh uses MSG_LOAD_START for the first page, and item
     * status changes post MSG_DATA_CHANGED.
     */
    private final int MSG_DATA_CHANGED = 0x2710;
    private final int MSG_LOAD_START = 0x2711;
    private final int MSG_LOAD_DONE = 0x2712;
    private final int MSG_UPDATE_ITEM = 0x2713;
    private final int MSG_REFRESH = 0x2714;
    /**
     * Defaults to 1 (the recommend query) and is overwritten by the "list_type" extra in onCreate.
     */
    private int listType = 1;

    ListView listView;
    LinearLayout loadingLayout;
    LinearLayout loadingBottomLayout;
    LinearLayout noDataLayout;
    TextView noDataErrorText;
    Button reloadButton;
    CheckedTextView sortTitle;
    CheckedTextView sortGrade;
    CheckedTextView sortSize;
    private CheckedTextView searchView;
    private LinearLayout downManagerLayout;
    private SoftListDownloadReceiver downloadReceiver;
    Handler handler;
    private SoftListPackageReceiver packageReceiver;
    private Runnable updateListTask;
    private Runnable loadTask;
    LinearLayout scrollNoDataLayout;
    private EditText keywordEdit;

    public SoftMgrSoftListActivity()
    {
        // The handler is created at construction, before any view, list or worker exists.
        handler = new SoftListHandler(this);
    }

    private void initViews()
    {
        sortTitle = (CheckedTextView) findViewById(R.id.tv_sort_title);
        sortGrade = (CheckedTextView) findViewById(R.id.tv_required_sort_grade);
        sortSize = (CheckedTextView) findViewById(R.id.tv_sort_size);
        searchView = (CheckedTextView) findViewById(R.id.tv_required_search);
        listView = (ListView) findViewById(R.id.lv_required_list);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_on_loading);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_no_data);
        loadingBottomLayout = (LinearLayout) findViewById(R.id.ll_on_loading_bottom);
        noDataErrorText = (TextView) findViewById(R.id.tv_nodata_error);
        reloadButton = (Button) findViewById(R.id.btn_nodata_reflash);
        downManagerLayout = (LinearLayout) findViewById(R.id.down_manager_layout);
        keywordEdit = (EditText)findViewById(R.id.et_keyword);
        scrollNoDataLayout = (LinearLayout)findViewById(R.id.scroll_no_data);

        // One listener instance serves the three sort tabs and the search tab.
        SoftListSortClickListener listener = new SoftListSortClickListener(this);
        sortTitle.setOnClickListener(listener);
        sortGrade.setChecked(true);
        sortGrade.setOnClickListener(listener);
        sortSize.setOnClickListener(listener);
        searchView.setOnClickListener(listener);
        listView.setOnItemClickListener(new SoftListItemClickListener(this));
        reloadButton.setOnClickListener(new SoftListClickListener(this));
        downManagerLayout.setOnClickListener(new OpenDownloadManagerListener(this));
        keywordEdit.setOnTouchListener(new SearchOpenTouchListener(this));
        // refresh uses the layouts looked up above and the softList created in onCreate, so it
        // must stay after the findViewById calls.
        refresh();
    }

    /**
     * Marks a load in progress and runs a SoftListPageLoader with the given action on the pool;
     * executor must already exist, which onCreate ensures by creating it before initViews.
     */
    void loadPage(int action)
    {
        refreshing = true;
        loadTask = new SoftListPageLoader(this, action);
        executor.execute(loadTask);
    }

    /**
     * Does blocking disk and network I/O. It sets the item's cache path and stores either a
     * decoded bitmap or the shared defaultIcon on the item.
     */
    void loadIcon(SoftItem softItem)
    {
        String iconUrl = softItem.getIconUrl();

        if (iconUrl != null)
        {
            // Backslashes become forward slashes before the file name is derived, so "a\b\c.png"
            // is treated as "a/b/c.png".
            iconUrl = iconUrl.replaceAll("\\\\", "/");
        }

        String imageFileName = FileUtils.getFileName(iconUrl, true);
        // The path is set before any download is tried, so it is assigned even when the fetch
        // later fails.
        softItem.setIconPath("/sdcard/PandaHome2/caches/downloads/" + imageFileName);
        Bitmap icon;

        if (FileUtils.isFileInDir("/sdcard/PandaHome2/caches/downloads/", imageFileName))
        {
            icon = BitmapFactory.decodeFile(softItem.getIconPath());
        }
        else
        {
            try
            {
                HttpURLConnection connection = SoftMgrUtil.openConnection4(iconUrl);
                InputStream in = null;

                // The nested finally closes the stream and then disconnects, and the disconnect
                // still runs if close throws.
                try
                {
                    in = connection.getInputStream();
                    icon = BitmapFactory.decodeStream(in);
                }
                finally
                {
                    try
                    {
                        if (in != null)
                        {
                            in.close();
                        }
                    }
                    finally
                    {
                        if (connection != null)
                        {
                            connection.disconnect();
                        }
                    }
                }

                // A null decode means the data was not an image; the shared default is used and
                // nothing is written, so only successfully decoded icons reach the cache.
                if (icon == null)
                {
                    icon = defaultIcon;
                }
                else
                {
                    FileUtils.saveBitmap("/sdcard/PandaHome2/caches/downloads/", imageFileName, icon);
                }
            }
            catch (Exception e)
            {
                icon = defaultIcon;
            }
        }

        softItem.setIcon(icon);
    }

    /**
     * Walks the list for the first entry whose task ID matches case-insensitively, copies progress
     * and source URL onto it and posts one MSG_DATA_CHANGED. With no match, nothing is posted.
     */
    void updateSoft(DownloadTask task)
    {
        Iterator iterator1 = softList.iterator();

        do
        {
            if (!iterator1.hasNext())
            {
                break;
            }

            DownloadTask softItem = (DownloadTask) iterator1.next();

            if (task.getTaskId().equalsIgnoreCase(softItem.getTaskId()))
            {
                softItem.setProgress(task.getProgress());
                softItem.setSourceUrl(task.getSourceUrl());
                sendMessage(MSG_DATA_CHANGED);
                break;
            }
        }
        while (true);
    }

    void showToast(String message)
    {
        // Uses the application context for the toast.
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    void loadSofts(List softItems)
    {
        // Runs item loading for the given list on the same pool as page loads.
        updateListTask = new SoftListItemsLoader(this, softItems);
        executor.execute(updateListTask);
    }

    /**
     * Shows the loading layout and hides the no-data layout. Under the softList lock it resets to
     * page 1 and empties the list, so code that locks the same list never sees an old page index
     * paired with an empty list. Then it requests the first page.
     */
    final void refresh()
    {
        noDataLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);

        synchronized (softList)
        {
            pageIndex = 1;
            softList.clear();
        }

        loadPage(MSG_LOAD_START);
    }

    void sendMessage(int action)
    {
        // Builds a fresh Message on each call with only what set.
        Message msg = new Message();
        msg.what = action;
        handler.sendMessage(msg);
    }

    void startDownload(SoftItem softItem)
    {
        if (softItem != null)
        {
            // The download starts on a new thread each call. The toast, formatted as "name:"
            // followed by the begin-download text, is shown immediately rather than when the
            // thread has done anything. A null item is ignored.
            new Thread(new DownloadStarter(this, softItem)).start();
            showToast((new StringBuilder()).append(softItem.getName()).append(":").append(getString(R.string.common_begin_download)).toString());
        }
    }

    private void release()
    {
        try
        {
            // shutdownNow runs first, so queued loaders that have not started never run and
            // running ones are interrupted before the list is torn down.
            executor.shutdownNow();
            unregisterReceiver(packageReceiver);
            unregisterReceiver(downloadReceiver);
            Iterator iterator = softList.iterator();

            do
            {
                if (!iterator.hasNext())
                {
                    break;
                }

                SoftItem softItem = (SoftItem) iterator.next();
                Bitmap bitmap = softItem.getIcon();

                // Skips null and already recycled bitmaps, and skips the shared defaultIcon, which
                // many items may reference.
                if (bitmap == null || bitmap.isRecycled() || bitmap == defaultIcon)
                {
                    continue;
                }

                bitmap.recycle();
            }
            while (true);

            softList.clear();
            // Any exception in this block is printed, and the steps after it are skipped.
            softList = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Replaces each entry's progress with the status DownloadService reports, then posts a single
     * refresh message for the whole list.
     */
    private void updateAllStatus()
    {
        for (Iterator iterator = softList.iterator(); iterator.hasNext();)
        {
            DownloadTask task = (DownloadTask) iterator.next();

            int status = DownloadService.getItemStatus(context, task);
            task.setProgress(status);
        }

        sendMessage(MSG_DATA_CHANGED);
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Download states are re-read once the window is attached.
        updateAllStatus();
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Values other than 1 to 4 match no case and leave currentUrl null.
        listType = getIntent().getIntExtra("list_type", 1);
        switch (listType)
        {
            case 1:
                currentUrl = recommendUrl;
                break;

            case 2:
                currentUrl = hotUrl;
                break;

            case 3:
                currentUrl = categoryUrl;
                break;

            case 4:
                currentUrl = newUrl;
                break;
        }

        setContentView(R.layout.soft_mgr_soft_list);
        context = this;
        // softList must exist before initViews, because refresh locks on it.
        softList = new ArrayList();
        defaultIcon = BitmapFactory.decodeResource(getResources(), R.drawable.soft_mgr_defualt_icon);
        // Up to ten page and item loaders can run at once.
        executor = Executors.newFixedThreadPool(10);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("download.status.change.receiver");
        downloadReceiver = new SoftListDownloadReceiver(this);
        registerReceiver(downloadReceiver, intentFilter);

        packageReceiver = new SoftListPackageReceiver(this);
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        // The package data scheme is needed because package add and remove broadcasts carry a
        // package: URI; without it the filter would not match them.
        intentFilter.addDataScheme("package");
        registerReceiver(packageReceiver, intentFilter);

        initViews();
    }

    protected void onDestroy()
    {
        release();
        super.onDestroy();
    }

    protected void onResume()
    {
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }

        // Runs only after the last page was reached and the network is up. A visible scroll
        // no-data footer is just hidden; otherwise the whole list reloads from page 1.
        if (!hasMore && DeviceInfo.isNetworkAvailable(context))
        {
            if (scrollNoDataLayout.getVisibility() == View.VISIBLE)
            {
                scrollNoDataLayout.setVisibility(View.GONE);
            }
            else
            {
                refresh();
            }
        }

        super.onResume();
    }
}
