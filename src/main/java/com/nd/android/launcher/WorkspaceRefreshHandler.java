/*
 * Handler that, for any message, reports the workspace's current screen to the launcher's
 * onScreenChanged.
 */
package com.nd.android.launcher;

import android.os.Handler;
import android.os.Message;

class WorkspaceRefreshHandler extends Handler
{
	final Workspace workspace;
	
	WorkspaceRefreshHandler( Workspace workspace )
	{
		this.workspace = workspace;
	}
	
	public void handleMessage(Message msg) 
	{
		workspace.launcher.onScreenChanged(workspace.getCurrentScreen());
	}
}
