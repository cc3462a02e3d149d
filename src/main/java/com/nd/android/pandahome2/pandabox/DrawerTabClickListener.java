/*
 * Click handler shared by the drawer's tabs that switches the visible page to the one whose tab
 * was clicked. Each click first resets the tabs through the drawer, then compares the clicked view
 * by identity against each tab field, checks the matching tab, builds its page from a stub the
 * first time, shows it and reloads its contents. The all-apps, recent and running branches also
 * set the drawer's static menu flags so that exactly one of them is true. All state lives in the
 * drawer; this class only holds a reference to it.
 */
package com.nd.android.pandahome2.pandabox;

import android.view.View;

import com.nd.android.pandahome2.pandabox.view.AllAppsView;
import com.nd.android.pandahome2.pandabox.view.AllPandaWidgetView;
import com.nd.android.pandahome2.pandabox.view.CategoryView;
import com.nd.android.pandahome2.pandabox.view.RecentOpenView;
import com.nd.android.pandahome2.pandabox.view.RunningView;
import com.nd.android.pandahomepro.R;

class DrawerTabClickListener
    implements android.view.View.OnClickListener
{

    DrawerTabClickListener(PandaBoxDrawer pandaboxdrawer)
    {
        drawer = pandaboxdrawer;
        
    }

    @Override
    public void onClick(View view)
    {
        // The reset runs before any match, so a view that equals none of the tabs still resets
        // them and then nothing more happens.
        drawer.resetTabs();
        if(view == drawer.allAppsTab)
        {
        	// Flag One marks the all-apps page; the other three are cleared so that a single flag
        	// stays set.
        	PandaBoxDrawer.menuFlagOne=true;
        	PandaBoxDrawer.menuFlagTwo=false;
        	PandaBoxDrawer.menuFlagThree=false;
        	PandaBoxDrawer.menuFlagFour=false;
        	
            drawer.allAppsTab.setChecked(true);
            // Inflate the view stub lazily on first use
            if(drawer.allAppsView == null)
            {
                // The page is built only while its field is null, so each stub is inflated at most
                // once and later clicks reuse the same view.
                View view1 = drawer.allAppsStub.inflate();
                drawer.allAppsView = (AllAppsView)view1.findViewById(R.id.all_apps_layout);
                drawer.allAppsView.setLauncher(drawer.launcher);
                drawer.allAppsView.setDragController(drawer.dragLayer);
            }
            drawer.allAppsView.setVisibility(View.VISIBLE);
            drawer.allAppsView.refreshApps();
        } else
        if(view == drawer.categoryTab)
        {
            // Unlike the all-apps, recent and running branches, this branch and the widget branch
            // leave the static menu flags as they were.
            drawer.categoryTab.setChecked(true);
            if(drawer.categoryView == null)
            {
                View view3 = drawer.categoryStub.inflate();
                drawer.categoryView = (CategoryView)view3.findViewById(R.id.category_layout);
                drawer.categoryView.setLauncher(drawer.launcher);
                // The category page gets its own drag controller, bound to the launcher and given
                // the category view as its parent, instead of the shared drag layer.
                com.nd.android.pandahome2.pandabox.view.helper.CategoryDragController categorydragcontroller1 = new com.nd.android.pandahome2.pandabox.view.helper.CategoryDragController(drawer.launcher);
                categorydragcontroller1.setParentView(drawer.categoryView);
                drawer.categoryView.setDragController(categorydragcontroller1);
            }
            drawer.categoryView.setVisibility(View.VISIBLE);
            // The category page is refreshed with true on every switch to this tab, not only when
            // it is first built.
            drawer.categoryView.refresh(true);
        } else
        if(view == drawer.allWidgetTab)
        {
            drawer.allWidgetTab.setChecked(true);
            if(drawer.allWidgetView == null)
            {
                View view2 = drawer.allWidgetStub.inflate();
                drawer.allWidgetView = (AllPandaWidgetView)view2.findViewById(R.id.all_widget_layout);
                drawer.allWidgetView.attachLauncher(drawer.launcher);
                drawer.allWidgetView.setDragLayer(drawer.dragLayer);
            }
            drawer.allWidgetView.setVisibility(View.VISIBLE);
            // onDismiss is called each time this tab is shown, after the page has been made
            // visible.
            drawer.allWidgetView.onDismiss();
        } else
        
	        if(view == drawer.recentOpenTab)
	        {
	        	// Flag Three marks the recent page.
	        	PandaBoxDrawer.menuFlagOne=false;
            	PandaBoxDrawer.menuFlagTwo=false;
            	PandaBoxDrawer.menuFlagThree=true;
            	PandaBoxDrawer.menuFlagFour=false;
	            drawer.recentOpenTab.setChecked(true);
	            if(drawer.recentOpenView == null)
	            {
	                View view4 = drawer.recentOpenStub.inflate();
	                drawer.recentOpenView = (RecentOpenView)view4.findViewById(R.id.recent_open_layout);
	                drawer.recentOpenView.setLauncher(drawer.launcher);
	            }
	            drawer.recentOpenView.setVisibility(View.VISIBLE);
	            // The recent page reloads on every selection and, unlike the other pages, is given
	            // no drag controller.
	            drawer.recentOpenView.reload();
	        } else
	        if(view == drawer.runningTab)
	        {
	        	// Flag Two marks the running page; none of the branches here sets flag Four to
	        	// true.
	        	PandaBoxDrawer.menuFlagOne=false;
            	PandaBoxDrawer.menuFlagTwo=true;
            	PandaBoxDrawer.menuFlagThree=false;
            	PandaBoxDrawer.menuFlagFour=false;
	            drawer.runningTab.setChecked(true);
	            if(drawer.runningView == null)
	            {
	                View view5 = drawer.runningStub.inflate();
	                drawer.runningView = (RunningView)view5.findViewById(R.id.running_layout);
	                drawer.runningView.setLauncher(drawer.launcher);
	            }
	            drawer.runningView.setVisibility(View.VISIBLE);
	            // The running page is refreshed on each selection, not only when it is first
	            // built.
	            drawer.runningView.refresh();
	        }
    }

    /**
     * Drawer whose tabs, stubs, pages and launcher each branch reads and writes.
     */
    final PandaBoxDrawer drawer;
}
