package com.nd.android.pandahome2.pandabox.view;

import android.view.View;
import android.widget.Toast;

import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.pandabox.PandaBoxDrawer;
import com.nd.android.pandahomepro.R;

class FilterToggleClickListener implements View.OnClickListener
{
    final RunningView owner;

    FilterToggleClickListener(RunningView running)
    {
	this.owner = running;
    }

    @Override
	public void onClick(View clickedView)
    {
	if (PandaBoxDrawer.persistTaskCount != 0) {
	    Toast.makeText(owner.context, R.string.drawer_loading_data_tip, Toast.LENGTH_SHORT).show();
	} else {
	    PandaSettings settings = PandaSettings.getInstance();
	    // Both buttons are unchecked first so that only the clicked one ends up checked.
	    owner.sortTitleView.setChecked(false);
	    owner.sortMemoryView.setChecked(false);
	    if (clickedView == owner.sortTitleView) {
		// Title sort alternates between types 1 (up arrow) and 5 (down arrow). Any other current
		// type, such as 8 from memory sort, switches to 1.
		if (settings.getRunningArrangeType() == 1) {
		    settings.setRunningArrangeType(5);
		    owner.sortTitleView.setCompoundDrawablesWithIntrinsicBounds(owner.pandaBoxTheme.downButtonStates(), null, null, null);
		} else {
		    settings.setRunningArrangeType(1);
		    owner.sortTitleView.setCompoundDrawablesWithIntrinsicBounds(owner.pandaBoxTheme.upButtonStates(), null, null, null);
		}

		owner.sortTitleView.setChecked(true);
	    } else if (clickedView == owner.sortMemoryView) {
		// Memory sort alternates between types 8 (down arrow) and 4 (up arrow). Coming from a
		// title sort selects 8 first.
		if (settings.getRunningArrangeType() == 8) {
		    settings.setRunningArrangeType(4);
		    owner.sortMemoryView.setCompoundDrawablesWithIntrinsicBounds(owner.pandaBoxTheme.upButtonStates(), null, null, null);
		} else {
		    settings.setRunningArrangeType(8);
		    owner.sortMemoryView.setCompoundDrawablesWithIntrinsicBounds(owner.pandaBoxTheme.downButtonStates(), null, null, null);
		}

		owner.sortMemoryView.setChecked(true);
	    }

	    owner.updateCloseAllText();
	    owner.appsView.setItems(owner.loadRunningApps());
	}
    }
}
