/*
 * Quick-search screen with a 3-column grid of nine letter groups above a paged result view of
 * apps. Taps on a group go to LetterGroupClickListener. findAppsByPrefix matches the cached apps
 * by search-key prefix, and tapping a result launches that app and closes the screen.
 * AppSearchLoadThread starts last, after the grid, the result view and its lightbar are
 * configured.
 */
package com.nd.android.pandahomepro.pandabox.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nd.android.launcher.AppInfoCache;
import com.nd.android.launcher.multitouch.util.DisplayInfo;
import com.nd.android.launcher.multitouch.util.SearchKeyHelper;
import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.data.model.AppEntry;
import com.nd.android.pandahomepro.pandabox.helper.PandaBoxViewHelper;
import com.nd.android.pandahomepro.pandabox.skin.PandaBoxConfig;
import com.nd.android.pandahomepro.pandabox.view.AppsLightbar;
import com.nd.android.pandahomepro.pandabox.view.AppsSlidingView;
import com.nd.android.pandahomepro.pandabox.view.ItemClickListener;
import com.nd.android.util.ActivityHelper;

import java.util.ArrayList;
import java.util.List;

public class AppSearchActivity extends Activity implements ItemClickListener {

    List results = new ArrayList();

    /**
     * Nine labels, which the 3-column letter grid shows as three rows of three.
     */
    final String[] LETTER_GROUPS = {
        "A-B-C", "D-E-F",
        "G-H-I", "J-K-L",
        "M-N-O", "P-Q-R",
        "S-T-U", "V-W-X",
        "Y-Z-(0~9)"
    };

    Context context = null;
    Handler handler = new Handler();

    private ViewGroup searchLayout;
    private GridView letterGrid;
    AppsSlidingView resultView;
    private AppsLightbar lighter;

    /**
     * Read once when the class is loaded, from the DisplayInfo singleton.
     */
    static final float screenDensity
            = DisplayInfo.getInstance().getDisplayMetrics().density;

    // Returns the installed apps whose search key starts with the given prefix
    static List findAppsByPrefix(AppSearchActivity activity, String prefix) {
        List list = new ArrayList<>();
        // Results keep the order of the cache's app list, and each title is converted with
        // SearchKeyHelper before the match. A null prefix matches nothing, so the method then
        // returns an empty list.
        for (AppEntry app : (List<AppEntry>) AppInfoCache.getInstance(activity).getApps(activity)) {
            String key = SearchKeyHelper.toSearchKey(app.getTitle());
            if (prefix != null && key.startsWith(prefix)) {
                list.add(app);
            }
        }
        return list;
    }

    @Override
    public final void onAppClicked(AdapterView adapterview, View view, int i) {
        // The tapped item is fetched from the adapter by position and must be an AppEntry; the
        // screen finishes right after starting it.
        ActivityHelper.startApp(this, ((AppEntry)
                adapterview.getItemAtPosition(i)).getIntent());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.panda_box_find_app);

        context = this;

        searchLayout = (ViewGroup) findViewById(R.id.panda_box_app_search);
        PandaBoxViewHelper.applyBackground(searchLayout, null);
        letterGrid = (GridView) findViewById(R.id.panda_box_quick_search_app_name);
        resultView = (AppsSlidingView) findViewById(R.id.panda_box_quick_search_app_result);
        resultView.setMode(4);
        resultView.setItemClickListener(this);
        // Results are shown four per row, with the lightbar marking the current page.
        resultView.setColumns(4);

        lighter = (AppsLightbar) findViewById(R.id.panda_box_quick_search_apps_lighter);
        Drawable normal = PandaBoxConfig.getInstance(this).getLightbarNormal();
        Drawable selected = PandaBoxConfig.getInstance(this).getLightbarSelected();

        lighter.setNormalBitmap(((BitmapDrawable) normal).getBitmap());
        lighter.setSelectedBitmap(((BitmapDrawable) selected).getBitmap());
        resultView.setLightbar(lighter);

        letterGrid.setNumColumns(3);
        letterGrid.setAdapter(new LetterGroupAdapter(this));
        letterGrid.setOnItemClickListener(new LetterGroupClickListener(this));

        // Loading starts only after every view above is set up, so the thread finds the result
        // view ready.
        new AppSearchLoadThread(this).start();
    }
}
