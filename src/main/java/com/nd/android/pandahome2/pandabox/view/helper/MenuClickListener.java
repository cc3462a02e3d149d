/*
 * Handles the four entries of the drag controller's popup menu for the dropped app: add to
 * desktop, launch, show details and uninstall. The popup is dismissed first, whichever view was
 * clicked. Every action reads the app from owner.dropInfo.item, so dropInfo must be set before any
 * entry is clicked.
 */
package com.nd.android.pandahome2.pandabox.view.helper;

import android.view.View;
import android.widget.Toast;

import com.nd.android.launcher.CellInfo;
import com.nd.android.launcher.Launcher;
import com.nd.android.pandahome2.PandaResources;
import com.nd.android.pandahome2.pandabox.util.PandaBoxUtils;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;

class MenuClickListener implements View.OnClickListener {
	final CategoryDragController owner;
	
	MenuClickListener(CategoryDragController owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.popupWindow.dismiss();
		
		if (v == owner.addToDesktopView) {
			CellInfo cellInfo = new CellInfo();
	    	// The context must be a Launcher, or the cast fails.
	    	Launcher launcher = (Launcher) PandaResources.getContext();
	    	int pos = launcher.getWorkspace().getCurrentScreen();
	    	boolean foundCell = launcher.findEmptyCell(cellInfo, pos);
	    	// The current screen is tried first, and then the others in index order, keeping
	    	// cellInfo from the first that has room; with screens 0 to 4 and screen 2 current and
	    	// full, screens 0, 1, 3 and 4 are checked.
	    	if (!foundCell) {
	    		// try the other screens
	    		for (int i = 0; i < launcher.getWorkspace().getChildCount(); i++) {
	    			if (i == launcher.getWorkspace().getCurrentScreen())
	    				continue;
	    			foundCell = launcher.findEmptyCell(cellInfo, i);
	    			if (foundCell) {
	    				pos = i;
	    				break;
	    			}
	    		}
	    	}
	    	
	    	if (foundCell) {
	    		// The last argument is true only when the launcher is not locked.
	    		launcher.addItemToWorkspace(owner.context, owner.dropInfo.item.getLaunchIntent(), cellInfo, pos, launcher.locked == false);
 	    		Toast.makeText(launcher, launcher.getResources().getString(R.string.category_add_to_desktop_sucess), Toast.LENGTH_LONG).show();
 	    		// Switching to pos shows the screen the app landed on, which may differ from the
 	    		// one being viewed.
 	    		launcher.getWorkspace().setCurrentScreen(pos);
	    	} else
	    		Toast.makeText(launcher, launcher.getResources().getString(R.string.category_add_to_desktop_failed), Toast.LENGTH_LONG).show();
		} else if (v == owner.gotoView) {
			PandaBoxUtils.startActivitySafely(owner.context, owner.dropInfo.item.getLaunchIntent());
		} else if (v == owner.infoView) {
			PandaBoxUtils.openAppDetails(owner.context, owner.dropInfo.item.getPackageName());
		} else if (v == owner.uninstallView) {
			AppUtil.uninstallApp(owner.context, owner.dropInfo.item.getPackageName());
		}
	}
}
