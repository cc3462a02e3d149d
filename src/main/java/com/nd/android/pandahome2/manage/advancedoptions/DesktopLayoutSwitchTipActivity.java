/*
 * Shows a prompt offering to switch the desktop layout and applies the outcome when the screen is
 * destroyed. Both buttons get listeners built with this activity. onDestroy passes switchEnabled
 * to applyLayoutSwitch, which either switches the layout and reloads the launcher desktop, or
 * records a preference flag and shows a toast.
 */
package com.nd.android.pandahome2.manage.advancedoptions;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;

import com.nd.android.launcher.Launcher;
import com.nd.android.pandahome2.PandaLog;
import com.nd.android.pandahome2.PandaResources;
import com.nd.android.pandahome2.weibo.account.ToastHelper;
import com.nd.android.pandahomepro.R;

public class DesktopLayoutSwitchTipActivity extends Activity {
	
    /**
     * Read only in onDestroy; its value at that moment decides which branch applyLayoutSwitch
     * takes.
     */
    boolean switchEnabled = false;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.switch_desktop_layout_on_launcher);
        
        Button btnOK = (Button) findViewById(R.id.btn_show);
        Button btnCancel = (Button) findViewById(R.id.btn_exit);
        btnOK.setOnClickListener(new LayoutSwitchConfirmClickListener(this));
        btnCancel.setOnClickListener(new LayoutSwitchCancelClickListener(this));
	}

	public static void applyLayoutSwitch(boolean enabled){
        // Requires the shared context to be the launcher; any other context throws
        // ClassCastException, which onDestroy only logs.
        Launcher launcher = (Launcher)PandaResources.getContext();
        if(enabled)
        {
            DesktopLayoutSwitcher dls = DesktopLayoutSwitcher.getInstance(launcher);
            dls.switchLayout();
            launcher.reloadDesktop();
        }
        else
        {
            // Declining writes switch_desktop_layout_show=true into the private config preferences
            // instead of changing the layout.
            SharedPreferences sp = launcher.getSharedPreferences("config", Activity.MODE_PRIVATE);
            sp.edit().putBoolean("switch_desktop_layout_show", true).commit();
            ToastHelper.showToast(launcher, R.string.switch_desktop_layout_pos);
        }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Failures are logged, not rethrown, so closing the prompt does not crash; on
		// out-of-memory a garbage collection is requested.
		try {
            applyLayoutSwitch(switchEnabled);
        } catch (OutOfMemoryError e) {
            PandaLog.errorWithTrace("DesktopLayoutSwitch", "Out of memory.", e);
            System.gc();
        } catch (Exception e) {
            PandaLog.errorWithTrace("DesktopLayoutSwitch", "Function failed.", e);
        }
	}

}
