/*
 * Handler that, for any message, fades out the workspace indicator views that match the current
 * theme state and then clears the workspace's indicatorsAnimating flag.
 */
package com.nd.android.launcher;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nd.android.pandahome2.PandaSettings;

class WorkspaceBadgeHandler extends Handler
{
	final Workspace workspace;

	WorkspaceBadgeHandler( Workspace workspace )
	{
		this.workspace = workspace;
	}
	
	public void handleMessage(Message msg) 
	{
		
		String theme = PandaSettings.getInstance().getThemeState(); 
		// State "1" hides indicatorOne, "2" hides indicatorTwo, and "3" hides both indicatorThree
		// and indicatorFour; any other state hides nothing. Each indicator is made invisible
		// before its fade-out starts, so it stays hidden once the animation ends.
		if ("1".equalsIgnoreCase(theme)) {
			workspace.indicatorOne.setVisibility(View.INVISIBLE);
			workspace.indicatorOne.startAnimation(workspace.fadeOutAnim);
        } else if ("2".equalsIgnoreCase(theme)) {
        	workspace.indicatorTwo.setVisibility(View.INVISIBLE);
        	workspace.indicatorTwo.startAnimation(workspace.fadeOutAnim);
        } else if ("3".equalsIgnoreCase(theme)) {
        	workspace.indicatorThree.setVisibility(View.INVISIBLE);
        	workspace.indicatorFour.setVisibility(View.INVISIBLE);
        	workspace.indicatorThree.startAnimation(workspace.fadeOutAnim);
        	workspace.indicatorFour.startAnimation(workspace.fadeOutAnim);
        }
        
        // Cleared for every state, including states that hid nothing.
        workspace.indicatorsAnimating = false;
	}
}
