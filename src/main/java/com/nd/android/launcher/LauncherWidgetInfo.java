/*
 * Item info for the launcher's built-in widgets, each with an item type code, a cell span and the
 * layout resource it uses. Each static factory returns a new instance with those settings fixed;
 * the type codes run from 1000 to 1017 with gaps, and spans range from 1x1 to 4x3. Other ItemInfo
 * fields are left as the constructor sets them.
 */
package com.nd.android.launcher;

import com.nd.android.pandahomepro.R;

public class LauncherWidgetInfo extends ItemInfo
{
	/**
	 * Layout resource id assigned by each factory method below.
	 */
	public int layoutId;
	
    /**
     * Builds the search widget.
     */
    static LauncherWidgetInfo createSearchWidget() {
    	LauncherWidgetInfo info = new LauncherWidgetInfo();
        // Type 1001 with a 4x1 span; every factory uses a distinct type code, so each widget kind
        // can be told apart.
        info.itemType = 1001;
        info.spanX = 4;
        info.spanY = 1;
        info.layoutId = R.layout.widget_search;
        return info;
    }
    
    /**
     * Builds the clock widget.
     */
    static LauncherWidgetInfo createClockWidget() {
    	LauncherWidgetInfo info = new LauncherWidgetInfo();
        // The clock is the only built-in widget here with a 2x2 span.
        info.itemType = 1000;
        info.spanX = 2;
        info.spanY = 2;
        info.layoutId = R.layout.widget_clock;
        return info;
    }
    
    /**
     * Builds the toggle widget.
     */
    static LauncherWidgetInfo createToggleWidget() {
    	LauncherWidgetInfo info = new LauncherWidgetInfo();
        info.itemType = 1003;
        info.spanX = 4;
        info.spanY = 1;
        info.layoutId = R.layout.widget_toggle;
        return info;
    }
    
    /**
     * Builds the notification-bar widget, type 1005 with a 4x1 span; unlike the other factories it
     * is public.
     */
    public static LauncherWidgetInfo createNotificationBarWidget(){
    	LauncherWidgetInfo info = new LauncherWidgetInfo();
    	info.itemType = 1005;
    	info.spanX = 4;
    	info.spanY = 1;
    	info.layoutId = R.layout.notification_bar;
    	
    	return info;
    }
    
    /**
     * Builds the AppDock widget.
     */
    static LauncherWidgetInfo createAppDockWidget() {
        LauncherWidgetInfo info = new LauncherWidgetInfo();
        info.itemType = 1006;
        info.spanX = 4;
        info.spanY = 1;
        info.layoutId = R.layout.widget_appdockbar;
        return info;
    }
    
    /**
     * Builds the one-row system switch widget.
     */
    static LauncherWidgetInfo createSysSwitchX1Widget() {
        LauncherWidgetInfo info = new LauncherWidgetInfo();
        info.itemType = 1007;
        info.spanX = 4;
        info.spanY = 1;
        info.layoutId = R.layout.widget_sys_switch_x1;
        return info;
    }
    
    /**
     * Builds the two-row system switch widget.
     */
    static LauncherWidgetInfo createSysSwitchX2Widget() {
        LauncherWidgetInfo info = new LauncherWidgetInfo();
        // Same span width as the one-row switch, but type 1008 and two rows tall.
        info.itemType = 1008;
        info.spanX = 4;
        info.spanY = 2;
        info.layoutId = R.layout.widget_sys_switch_x2;
        return info;
    }
    
    /**
     * Builds the tips widget, type 1010 with a 4x1 span.
     */
    static LauncherWidgetInfo createTipsWidget(){
         final LauncherWidgetInfo info = new LauncherWidgetInfo();
         info.itemType = 1010;
         info.spanX = 4;
         info.spanY = 1;
         info.layoutId = R.layout.tips;
         return info;
    }
    
	/**
	 * Builds the feedback widget, type 1011 with a 4x1 span.
	 */
	static LauncherWidgetInfo createFeedbackWidget() {
		final LauncherWidgetInfo info = new LauncherWidgetInfo();

		info.itemType = 1011;
		info.spanX = 4;
		info.spanY = 1;
		info.layoutId = R.layout.panda_feedback_widget;
		return info;
	}
	
	/**
	 * 创建熊猫热点小部件的数据容器
	 */
	static LauncherWidgetInfo createTodayHotWidget(){
		final LauncherWidgetInfo info = new LauncherWidgetInfo();
		
		info.itemType = 1015;
		info.spanX = 4;
		// At 4x3 this is the tallest built-in widget.
		info.spanY = 3;
		info.layoutId = R.layout.panda_todayhot_widget;
		return info;
	}
	
	/**
	 * Builds the memory-clean widget, type 1016, the only 1x1 widget here.
	 */
	static LauncherWidgetInfo createMemoryCleanWidget(){
		final LauncherWidgetInfo info = new LauncherWidgetInfo();
		
		info.itemType = 1016;
		info.spanX = 1;
		info.spanY = 1;
		info.layoutId = R.layout.panda_memory_clean_widget_1x1;
		return info;
	}
	
	/**
	 * Builds a 4x1 widget of type 1017 that uses the baidu_widget_view layout.
	 */
	static LauncherWidgetInfo createBaiduWidget() {
    	LauncherWidgetInfo info = new LauncherWidgetInfo();
        info.itemType = 1017;
        info.spanX = 4;
        info.spanY = 1;
        info.layoutId = R.layout.baidu_widget_view;
       return info;
   }
}
