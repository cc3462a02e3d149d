/*
 * Dialog button handler that only closes the dialog it was clicked in, whatever button index
 * arrives, and changes no settings.
 */
package com.nd.android.pandahome2.manage;

import android.content.DialogInterface;

    class DismissListener implements DialogInterface.OnClickListener {
    	
        final PandahomeDeskScreenActivity activity;
        
        DismissListener(PandahomeDeskScreenActivity activity){
            this.activity = activity;
        }
    	
	    @Override
	    public void onClick(DialogInterface dialog, int which) {
		    dialog.dismiss();
	    }
    }
