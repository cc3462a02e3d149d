/*
 * Builds a three-tab screen in which every tab hosts the same theme list activity. Each tab's
 * intent carries the "best" list type and a different owner code (editor, user or guess). onCreate
 * sets the layout and calls initTabs to register the specs and the change listener. It then strips
 * each indicator down to its label, styles the labels, and sets backgrounds and heights. The tab
 * tags "1001" to "1003" connect the specs to the initial selection. The tab order also matters,
 * because updateTabTextStyles matches tab indexes against indicator child positions.
 */
package com.nd.android.pandahome2.manage.shop;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;

public class ThemeShopBestThemeTabMainActivity extends TabActivity {

    private TabHost tabHost;

    /**
     * tabHost must be assigned before the create methods run, since each calls tabHost.newTabSpec.
     * The order of addTab fixes the tab indexes as 0 editor, 1 user and 2 guess, which
     * updateTabTextStyles compares against getCurrentTab.
     */
    private void initTabs() {
        tabHost = getTabHost();

        TabHost.TabSpec spec = createEditorTabSpec();
        spec.setIndicator(AppUtil.getAppString(R.string.theme_shop_best_theme_editor_recomment_title));
        tabHost.addTab(spec);

        spec = createUserTabSpec();
        spec.setIndicator(AppUtil.getAppString(R.string.theme_shop_best_theme_user_recomment_title));
        tabHost.addTab(spec);

        spec = createGuessTabSpec();
        spec.setIndicator(AppUtil.getAppString(R.string.theme_shop_best_theme_system_recomment_title));
        tabHost.addTab(spec);

        // The listener is handed this activity, and updateTabTextStyles is package-visible so code
        // outside this class can restyle the labels after a switch.
        tabHost.setOnTabChangedListener(new BestThemeTabChangeListener(this));
        // The tag must equal the one set in createEditorTabSpec, otherwise no tab is selected by
        // tag.
        tabHost.setCurrentTabByTag("1001");
        updateTabTextStyles();
    }

    private TabSpec createEditorTabSpec() {
        Intent intent = new Intent(getBaseContext(), ThemeShopForThemeListActivity.class);
        // All three intents share the same "type" extra; only "best_theme_type" tells the hosted
        // list which owner's themes to show.
        intent.putExtra("type", ThemeListType.BEST.getCode());
        intent.putExtra("best_theme_type", ThemeOwnerType.EDITOR.getCode());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return tabHost.newTabSpec("1001").setContent(intent);
    }

    private TabSpec createUserTabSpec() {
        Intent intent = new Intent(getBaseContext(), ThemeShopForThemeListActivity.class);
        intent.putExtra("type", ThemeListType.BEST.getCode());
        intent.putExtra("best_theme_type", ThemeOwnerType.USER.getCode());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return tabHost.newTabSpec("1002").setContent(intent);
    }

    private TabSpec createGuessTabSpec() {
        Intent intent = new Intent(getBaseContext(), ThemeShopForThemeListActivity.class);
        intent.putExtra("type", ThemeListType.BEST.getCode());
        intent.putExtra("best_theme_type", ThemeOwnerType.GUESS.getCode());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return tabHost.newTabSpec("1003").setContent(intent);
    }

    private void setTabBackgrounds() {
        TabWidget widget = getTabWidget();
        int count = widget.getChildCount();
        for (int i = 0; i < count; ++i) {
            widget.getChildAt(i).setBackgroundResource(R.drawable.theme_shop_tab_selector);
        }
    }

    /**
     * Makes every label bold at 16dip, painting the selected tab's label black and all others
     * white. The inner loop runs backwards and overwrites label at each TextView it meets, so it
     * ends on the lowest-index TextView. For children [TextView a, ImageView, TextView b], j=2
     * picks b and j=0 then picks a. Indicators with no TextView are left untouched.
     */
    final void updateTabTextStyles() {
        int currentTab = tabHost.getCurrentTab();
        TabWidget widget = getTabWidget();
        int count = widget.getChildCount();
        for (int i = 0; i < count; ++i) {
            View view = widget.getChildAt(i);
            TextView label = null;
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int j = viewGroup.getChildCount() - 1; j >= 0; --j) {
                    View child = viewGroup.getChildAt(j);
                    label = (child instanceof TextView) ? (TextView) child : label;
                }
            }
            if (label != null) {
                label.setTypeface(Typeface.DEFAULT_BOLD);
                label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
                // This relies on the TabWidget's child order matching the tab index order set up
                // in initTabs.
                if (currentTab == i) {
                    label.setTextColor(getResources().getColor(R.color.android_black));
                } else {
                    label.setTextColor(getResources().getColor(R.color.android_white));
                }
            }
        }
    }

    /**
     * LayoutParams.height is in pixels, so the raw value is not scaled by screen density; onCreate
     * passes 60 or 42.
     */
    protected void setTabHeight(int height) {
        TabWidget widget = getTabWidget();
        int count = widget.getChildCount();
        for (int j = 0; j < count; ++j) {
            View view = widget.getChildAt(j);
            view.getLayoutParams().height = height;
        }
    }

    /**
     * Keeps only TextView children (label true) or only ImageView children (label false),
     * stretching the kept ones to fill the indicator. Every other child is removed. The loop runs
     * from the last child down so that removeView does not shift indexes that are still to be
     * visited. For [ImageView, TextView] with label true, j=1 keeps the text and j=0 removes the
     * image.
     */
    protected void adjustTabChildren(boolean label) {
        TabWidget widget = getTabWidget();
        int count = widget.getChildCount();
        for (int i = 0; i < count; ++i) {
            View view = widget.getChildAt(i);
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int j = viewGroup.getChildCount() - 1; j >= 0; --j) {
                    View child = viewGroup.getChildAt(j);
                    if ((label && child instanceof TextView) || (!label && child instanceof ImageView)) {
                        LayoutParams params = child.getLayoutParams();
                        params.height = LayoutParams.FILL_PARENT;
                        params.width = LayoutParams.FILL_PARENT;
                        // The black color set here is replaced by updateTabTextStyles, which
                        // onCreate calls afterwards.
                        if (label) {
                            ((TextView) child).setTextColor(getResources().getColor(R.color.android_black));
                            ((TextView) child).setGravity(Gravity.CENTER);
                        }
                    } else {
                        viewGroup.removeView(child);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to come before setContentView or the framework rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.theme_shop_theme_best_tab);

        // The indicators must exist before they can be trimmed, styled and resized, so initTabs
        // runs first.
        initTabs();
        adjustTabChildren(true);
        updateTabTextStyles();
        setTabBackgrounds();

        // Wide screens get a taller tab row of 60 pixels instead of 42.
        if (AppUtil.isWideScreen()) {
            setTabHeight(60);
        } else {
            setTabHeight(42);
        }

    }
}
