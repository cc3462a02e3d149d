/*
 * Serves as the base for the online widget list tabs. Subclasses supply only the cache file path
 * and the bundled asset path. onCreate reads "server_url" and "toface" from the launching intent
 * and wires the list, the wait layouts and the refresh button. It then either starts a network
 * fetch on a FetchThread or fills the adapter from the cached XML file. When that file is missing
 * or unreadable, it falls back to the bundled asset. The fields are package-private so that helper
 * classes constructed with this activity, such as the handler, the threads and the listeners, can
 * read and update the shared paging and loading state.
 */
package com.nd.android.pandahomepro.manage.pandawidget.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.manage.SearchResult;
import com.nd.android.util.ActivityHelper;
import com.nd.android.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class WidgetBaseWebActivity extends Activity {
    Context context;
    LayoutInflater inflater;
    int pageNumber = 0;
    boolean loading = false;
    /**
     * Paging starts at page 1, with a count of 7 passed to the first loadPageAsync call.
     */
    int startPage = 1;
    int pageCount = 7;
    private List items = null;
    boolean stopped = false;
    protected SearchResult loader = null;
    /**
     * Set to 1 when the list was filled from the bundled asset instead of the sdcard file.
     * resetAssetFlag clears it back to 0.
     */
    int loadedFromAsset = 0;
    String serverUrl = "";
    int targetFace = 0;
    
    ListView listView;
    LinearLayout waitLayout;
    LinearLayout waitLayout2;

    Handler handler = new BaseWebHandler(this);

    /**
     * Starts a new FetchThread on every call and does no de-duplication itself. Callers check the
     * loading flag first.
     */
    final void loadPageAsync(final String serverUrl, final int startPage, final int pageCount) {
        new FetchThread(this, serverUrl, startPage, pageCount).start();
    }

    /**
     * Static accessor so helper classes can clear the asset flag without touching the field
     * directly.
     */
    static void resetAssetFlag(WidgetBaseWebActivity activity) {
        activity.loadedFromAsset = 0;
    }

    /**
     * The absolute sdcard path of the cached list XML, which onCreate reads when the preference
     * flag says data was loaded before.
     */
    public abstract String getDataFilePath();
    
    /**
     * The asset-relative path used when the cached file is absent or fails to parse.
     */
    public abstract String getAssetPath();

    private AdapterView.OnItemClickListener itemClickListener = new WebItemClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getStringExtra returns null when the extra is absent, so serverUrl can be null despite
        // its "" initializer.
        serverUrl = this.getIntent().getStringExtra("server_url");
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.widget_base_recommend_list);

        context = this;

        ActivityHelper.init(this);
        inflater = getLayoutInflater();

        listView = (ListView)findViewById(R.id.widgetlist);
        listView.setOnItemClickListener(itemClickListener);

        waitLayout = (LinearLayout) findViewById(R.id.wait_layout);
        waitLayout2 = (LinearLayout) findViewById(R.id.wait_layout2);

        // The cache directory is prepared before any read of the data file beneath it.
        ActivityHelper.prepareDirectory("/sdcard/PandaHome2/caches/Widgets/");

        // The default 0 matches neither 1000 nor 1001, so isLoadOK stays false and the screen
        // always loads from the network.
        targetFace = this.getIntent().getIntExtra("toface", 0);

        WidgetWebAdapter adapter = new WidgetWebAdapter(this);
        listView.setAdapter(adapter);

        Button btRefresh = (Button) findViewById(R.id.refresh_button);
        btRefresh.setOnClickListener(new RefreshClickListener(this));

        boolean needLoad = true;

        int toface = targetFace;

        boolean isLoadOK = false;

        // The "myWidget" preference flags are only read here. True means the list can be shown
        // from local data without waiting on the server.
        SharedPreferences sp = this.getSharedPreferences("myWidget", Context.MODE_PRIVATE);
        if (toface == 1000) {
            isLoadOK = sp.getBoolean("in_panada", false);
        }

        if (toface == 1001) {
            isLoadOK = sp.getBoolean("in_recommend", false);
        }

        if (isLoadOK) {
            needLoad = false;
        }

        if (needLoad) {
            waitLayout.setVisibility(View.VISIBLE);

            // On a fresh instance loading is false, so the first fetch always starts, requesting
            // page startPage with pageCount.
            if (!loading) {
                loadPageAsync(serverUrl, startPage, pageCount);
            }
        } else {
            File dataFile = new File(getDataFilePath());

            List datas = new ArrayList<WidgetInfo>();

            // If the file exists but the reader returns null, the file is deleted. The exists
            // check that follows then fails, so the asset is used. When the file parses, the asset
            // is skipped.
            if (dataFile.exists()) {
                datas = WidgetDataReader.reader.readFile(dataFile);
                
                if (datas == null) {
                	FileUtil.delete(dataFile.getAbsolutePath());
                }
            }
            
            // This check also covers a file that never existed. In that case datas is replaced by
            // the asset contents and loadedFromAsset becomes 1.
            if (!dataFile.exists()) {
            	this.loadedFromAsset = 1;
                datas = WidgetDataReader.reader.readAsset(this, this.getAssetPath());
            }
                      
            adapter.setItems(datas);

            // Message 257 goes to BaseWebHandler only after the adapter has its items, so the
            // handler sees the filled list.
            handler.sendEmptyMessage(257);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Item ids 0 and 1 are the cases matched in onOptionsItemSelected: 0 is search and 1 is
        // sort.
        menu.add(0, 0, 0, R.string.market_search).setAlphabeticShortcut('A');
        menu.add(0, 1, 1, R.string.panda_base_sort).setAlphabeticShortcut('O');

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case 0:
            Intent intent = new Intent(this, WidgetSearchActivity.class);
            startActivity(intent);
            return true;

        // After showing the sort dialog this case does not return, so the method returns super's
        // result rather than true.
        case 1:
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);

            dialog.setTitle(R.string.common_button_set);
            dialog.setItems(R.array.setting_array_pandahome_base_sort, new SortDialogListener(this));
            dialog.show();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    protected void onStop() {
        // stopped is true from here until the next onStart, which lets helper classes tell whether
        // the screen is visible.
        stopped = true;

        super.onStop();
    }
}
