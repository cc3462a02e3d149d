package com.nd.android.pandahome2.skin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nd.android.pandahomepro.R;

import com.nd.android.pandahome2.datacollection.service.StatReporter;
import com.nd.android.pandahome2.manage.pandawidget.base.model.WidgetInfo;
import com.nd.android.pandahome2.skin.dao.LocalSkinDao;
import com.nd.android.pandahome2.skin.dao.WidgetInformationDao;
import com.nd.android.util.AppUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The main activity of the skin management.
 * 
 */
public class SkinMainActivity extends Activity {
    /**
     * The context;
     */
    Context context;
    /**
     * Used to inflates any views that specified in some XML file.
     */
    LayoutInflater inflater;
    /**
     * The current data source.
     */
    int dataSource;
    /**
     * Whether the activity destroyed.
     */
    boolean destroyed;
    /**
     * The sort type used when refreshing.
     */
    private int sortType = 7;

    /**
     * To load the skin items asynchronously.
     */
    Handler handler = new SkinMainHandler(this);

    /**
     * The loading wait layout.
     */
    LinearLayout waitLayout;
    /**
     * The theme shop button.
     */
    private Button onlineButton;
    /**
     * The widget skin list.
     */
    ListView skinList;

    AdapterView.OnItemClickListener itemClickListener = new SkinItemClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_skin_main_layout);
        context = this;

        // Puts the application context into AppUtil's static field before any other AppUtil call
        // here. A static reference to the application context does not keep this activity alive.
        AppUtil.appContext = this.getApplicationContext();
        inflater = getLayoutInflater();
        // Read once at creation. A later change to the flag is not seen until the activity is
        // created again.
        dataSource = SkinPreferences.getDataSource(context);
        /**
         * Layout the window.
         */
        bindViews();

        StatReporter.getInstance(this).reportEvent(2018);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Item id 0 is the id that onOptionsItemSelected handles as refresh.
        menu.add(0, 0, 0, R.string.widget_skin_menu_refresh).setAlphabeticShortcut('R');

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set so code running after destruction can tell the activity is gone.
        destroyed = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case 0:
                // page=%s and st=%s correspond to the page and sortType arguments. Refresh always
                // starts from page 1.
                loadSkinPage("theme.ashx/PandaWidget?pagesize=15&mt=4&fwv=2.1&page=%s&st=%s", 1,
                        sortType);
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the local skin counts update after returning from other
        // screens. The database work runs on a new thread.
        new Thread(new SkinMainRefreshRunnable(this)).start();
    }

    /**
     * To bind the view elements and set the buttons click listeners.
     */
    private void bindViews() {
        waitLayout = (LinearLayout) findViewById(R.id.wait_layout);
        /**
         * The theme shop button.
         */
        onlineButton = (Button) findViewById(R.id.widget_skin_online_button);
        onlineButton.setOnClickListener(new SkinOnlineClickListener(this));

        skinList = (ListView) findViewById(R.id.widget_skin_widget_list);
        SkinMainAdapter adapter = new SkinMainAdapter(this);
        skinList.setAdapter(adapter);
        skinList.setOnItemClickListener(itemClickListener);
    }

    /**
     * To load skins from theme online.
     * 
     * @param url The url address to load skins.
     * @param page The loading page.
     * @param type The sort type.
     */
    private void loadSkinPage(String url, int page, int type) {
        new SkinListLoadThread(this, url, page, type).start();
    }

    /**
     * To load the stored widgets and post them to the handler.
     */
    final void loadOnlineSkins() {
        // Runs on the refresh thread. The built items are posted to the handler as message 0.
        List items = buildItems(new WidgetInformationDao(context).queryAll());
        handler.obtainMessage(0, items).sendToTarget();
    }

    /**
     * To count the local skins of each widget and convert the widgets into list items.
     * 
     * @param skins The skin data to convert from.
     * @return The converted list items.
     */
    List buildItems(List skins) {
        // Makes one database count per widget, so it belongs off the main thread. An empty input
        // gives an empty list, and a null input throws.
        List items = new ArrayList();

        LocalSkinDao dao = new LocalSkinDao(context);
        Iterator iter = skins.iterator();

        while (iter.hasNext()) {
            WidgetInfo skin = (WidgetInfo) iter.next();
            SkinListItem item = new SkinListItem(this);
            item.skin = skin;
            // status stores the local skin count for the widget's package.
            item.status = dao.countByPackageName(skin.packageName);
            items.add(item);
        }

        return items;
    }
}
