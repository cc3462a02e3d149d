/*
 * Runs a backup import when clicked, then posts a success or failure toast through the activity's
 * handler, depending on the result.
 */
package com.nd.android.pandahome2;

import android.view.View;

class RestoreImportClickListener
		implements View.OnClickListener
{
	RestoreImportClickListener( RestoreClickListener restoreClickListener )
	{
		this.restoreClickListener = restoreClickListener;
	}

	@Override
	public void onClick( View view )
	{
		// The import runs synchronously inside onClick, on the UI thread, before either toast is
		// posted.
		BackupManager backupmanager = new BackupManager( restoreClickListener.activity );
		boolean result = false;
		try
		{
			result = backupmanager.importBackup();
		}
		catch ( Exception exception )
		{
			// a failed import is reported as an unsuccessful restore
		}
		if ( result )
			restoreClickListener.activity.handler.post( new RestoreSuccessToast( this ) );
		else
			restoreClickListener.activity.handler.post( new RestoreFailToast( this ) );
	}

	final RestoreClickListener restoreClickListener;
}
