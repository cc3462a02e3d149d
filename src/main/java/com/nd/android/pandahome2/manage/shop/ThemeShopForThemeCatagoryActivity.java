/*
 * Shows a list of two fixed theme categories, newest and editor, with a wait layout visible while
 * CategoryLoadThread runs. onCreate sets the layout and context, binds the list to CategoryAdapter
 * and the item click listener, then starts the load. fetchNewestThemes and fetchEditorThemes each
 * start a new background thread with a runnable given this activity. The handler created at field
 * initialization also receives this activity.
 */
package com.nd.android.pandahome2.manage.shop;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nd.android.pandahome2.model.LinkInfo;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;

import java.util.ArrayList;

public class ThemeShopForThemeCatagoryActivity extends Activity {
    LinearLayout waitLayout;
    ListView categoryList;
    Handler handler = new CategoryHandler(this);
    Context context;
    LinearLayout mainLayout;
    /**
     * Static, so all instances share it. It is filled once in the static block, which resolves the
     * display strings at class initialization. Each entry stores its display text in packageName
     * and a key in title.
     */
    static ArrayList categories = new ArrayList();

    static {
        LinkInfo item = new LinkInfo();
        item.packageName = AppUtil.getAppString(R.string.theme_shop_catagory_newest_theme);
        item.description = "...";
        item.title = "catagory_newest_theme";
        categories.add(item);
        
        item = new LinkInfo();
        item.packageName = AppUtil.getAppString(R.string.theme_shop_catagory_editor_theme);
        item.description = "...";
        item.title = "catagory_editor_theme";
        categories.add(item);
    }

    private void initViews() {
        mainLayout = (LinearLayout) findViewById(R.id.catagory_theme_main);
        waitLayout = (LinearLayout) findViewById(R.id.catagory_theme_wait_layout);
        // The wait layout is made visible as soon as the views are bound.
        waitLayout.setVisibility(View.VISIBLE);
        
        categoryList = (ListView) findViewById(R.id.category_theme_list);
        // itemClickListener is declared further down, but field initializers run at construction,
        // so it is already set when onCreate reaches this line.
        categoryList.setOnItemClickListener(itemClickListener);
        CategoryAdapter adapter = new CategoryAdapter(this);
        categoryList.setAdapter(adapter);
    }

    private void loadCategories() {
        new CategoryLoadThread(this).start();
    }
    private AdapterView.OnItemClickListener itemClickListener = new ThemeCategoryItemClickListener(this);

    /**
     * Every call starts a separate thread, and nothing here stops it when the activity is
     * destroyed.
     */
    final void fetchNewestThemes() {
        new Thread(new LoadNewestThemesRunnable(this)).start();
    }

    final void fetchEditorThemes() {
        new Thread(new LoadEditorCountRunnable(this)).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.theme_shop_catagory);
        context = this;
        initViews();
        loadCategories();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
