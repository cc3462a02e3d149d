/*
 * Hosts the widget manager's three tabs in a TabActivity: two online widget lists and one list of
 * widgets installed on the device. Each online tab is launched with a server URL template and a
 * "toface" code that WidgetBaseWebActivity uses to pick its cached-data flag. The third tab gets
 * no extras. onCreate installs the process-wide crash reporter once, builds the tabs and selects
 * the starting tab from the "tab_order" extra. It then registers this class as the tab-change
 * listener and paints the selected indicator gray and the others black. onTabChanged repeats that
 * repaint on each switch.
 */
package com.nd.android.pandahomepro.manage.pandawidget.base;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import com.nd.android.pandahomepro.R;

public final class WidgetBaseActivity extends TabActivity implements TabHost.OnTabChangeListener {
    private TabHost tabHost;
    private int selectedTabColor = Color.GRAY;
    private int tabColor = Color.BLACK;

    /**
     * Paints every indicator with tabColor and then overwrites the current one with
     * selectedTabColor. It must run after setCurrentTab, so that getCurrentTab names an existing
     * child.
     */
    private void highlightCurrentTab() {
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            tabHost.getTabWidget().getChildAt(i).setBackgroundColor(tabColor);
            tabHost.getTabWidget().getChildAt(i);
        }

        tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(selectedTabColor);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The instanceof check keeps a reopened activity from wrapping the reporter around itself
        // again. The previous default handler is passed in so the new reporter can chain to it.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof UncaughtExceptionReporter)) {
            // register the UncaughtExceptionReporter
            Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionReporter(getApplicationContext(), Thread.getDefaultUncaughtExceptionHandler()));
        }

        tabHost = getTabHost();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(this, WidgetPandaActivity.class);
        // The two %s slots are left unfilled here and are formatted later, after the receiving
        // activity reads this template from the "server_url" extra.
        intent.putExtra("server_url", "theme.ashx/PandaWidget?pagesize=15&mt=4&fwv=2.1&page=%s&st=%s");
        // 1000 marks the panda tab and 1001 the recommend tab. WidgetBaseWebActivity maps these to
        // the "in_panada" and "in_recommend" preference flags.
        intent.putExtra("toface", 1000);

        tabHost.addTab(tabHost.newTabSpec(WidgetPandaActivity.class.getName())
                  .setContent(intent)
                  .setIndicator(getString(R.string.widget_base_panda),
                          getResources().getDrawable(R.drawable.tab_panda)));

        intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(this, WidgetRecommendActivity.class);
        intent.putExtra("server_url", "theme.ashx/RecommendWidget?pagesize=15&mt=4&fwv=2.1&page=%s&st=%s");
        intent.putExtra("toface", 1001);

        tabHost.addTab(tabHost.newTabSpec(WidgetRecommendActivity.class.getName())
        		.setContent(intent)
                .setIndicator(getString(R.string.widget_base_recommend),
                		getResources().getDrawable(R.drawable.tab_online)));

        intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(this, WidgetLocaleActivity.class);
        
        tabHost.addTab(tabHost.newTabSpec(WidgetLocaleActivity.class.getName())
        			.setContent(intent)
                  .setIndicator(getString(R.string.widget_base_locale),
                		  getResources().getDrawable(R.drawable.tab_applications)));

        // "tab_order" is a tab index held as a string, in the order the tabs were added: 0 panda,
        // 1 recommend, 2 installed. For example, "2" opens the installed-widgets tab. A
        // non-numeric value makes parseInt throw, and a null or empty value falls back to tab 0.
        String tabOrder = getIntent().getStringExtra("tab_order");
        
        if (tabOrder != null && !"".equals(tabOrder)) {
        	tabHost.setCurrentTab(Integer.parseInt(tabOrder));
        }
        else {
			tabHost.setCurrentTab(0);
        }
        
        // The listener is attached only after the initial selection, so the first highlight is
        // done by the explicit call that follows rather than through onTabChanged.
        tabHost.setOnTabChangedListener(this);

		highlightCurrentTab();
    }

    @Override
    public final void onTabChanged(String tabId) {
        // Ignores tabId and repaints from getCurrentTab, with the same two-step order as
        // highlightCurrentTab.
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            tabHost.getTabWidget().getChildAt(i).setBackgroundColor(tabColor);
        }
        tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(selectedTabColor);
    }    
}
