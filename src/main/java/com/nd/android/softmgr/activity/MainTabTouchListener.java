/*
 * Switches the main screen's tabs when a touch is released. It unchecks the previous tab, checks
 * the touched one and asks the activity to launch the list or upgrade screen, keyed by the tab's
 * id.
 */
package com.nd.android.softmgr.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckedTextView;

import com.nd.android.pandahomepro.R;

class MainTabTouchListener implements View.OnTouchListener{
    final SoftMgrMainActivity activity;
    private CheckedTextView selectedTab;
    
    MainTabTouchListener(SoftMgrMainActivity activity) {
        this.activity = activity;
        
        // The hot tab starts as the selected one; if it is null, no touch ever switches tabs.
        selectedTab = activity.hotTab;
    }
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch(event.getAction()){
	    	case MotionEvent.ACTION_UP:
					// Touching the tab that is already selected does nothing, so its screen is not
					// launched again.
					if(selectedTab != null && selectedTab.getId() != v.getId()){
						selectedTab.setChecked(false);
						//选中新的
						((CheckedTextView)v).setChecked(true);
						selectedTab = (CheckedTextView) v;
						switch(v.getId()){
							case R.id.ctv_today_hot://今日最热
								activity.launchTab(SoftMgrSoftListActivity.class,"activity_key_soft_today_hot");
								break;
							case R.id.ctv_recomment://软件推荐
								activity.launchTab(SoftMgrSoftListActivity.class,"activity_key_soft_recomment");
								break;
							case R.id.ctv_required://要求软件
								activity.launchTab(SoftMgrSoftListActivity.class,"activity_key_soft_req");
								break;
							case R.id.ctv_new://新品快递
								activity.launchTab(SoftMgrSoftListActivity.class,"activity_key_soft_new");
								break;
							case R.id.ctv_update://软件升级
								activity.launchTab(SoftMgrUpgradeActivity.class,"activity_key_soft_update");
								break;
						}
	    		}				
					break;
	    }
			// Returning false leaves the event unconsumed, so the view still gets its normal touch
			// handling.
			return false;
		}
	}
