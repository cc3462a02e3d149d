/*
 * Applies a change of the dock bar display toggle. It records the checked state on the current bar
 * state, recomputes the slider size in the config, and saves the toggle state to the panda
 * settings.
 */
package com.nd.android.pandahome2.dockbar;

import android.widget.CompoundButton;

import com.nd.android.pandahome2.PandaSettings;

class DockBarCheckedListener implements CompoundButton.OnCheckedChangeListener
{	
	//---------------------------------------------------------------------	
    // members
    final DockBarManagerActivity activity;

    //---------------------------------------------------------------------	
	// constructor
    DockBarCheckedListener( DockBarManagerActivity activity )
	{
		this.activity = activity;
	}
	
	//---------------------------------------------------------------------
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		activity.currentConfig.setChecked(isChecked);
		// Reads the toggle state from displayToggle, not from the isChecked argument, together
		// with the current position, width and height.
		activity.config.updateSliderSize( activity.currentConfig.getPosition(), activity.displayToggle.isChecked(), 
				activity.currentWidth,activity.currentHeight  );
		PandaSettings.getInstance().setMainDockDockBar(activity.displayToggle.isChecked());

	}

}
