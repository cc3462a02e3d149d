/*
 * Handles a two-choice buy dialog for the helper's theme: choice 0 opens the download URL, and
 * choice 1 opens ThemePaypalActivity for the theme.
 */
package com.nd.android.pandahome2.manage.shop;

import android.content.DialogInterface;
import android.content.Intent;

import com.nd.android.pandahome2.manage.paypal.ThemePaypalActivity;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;
import com.nd.android.util.StringUtils;

class BuyDialogClickListener implements DialogInterface.OnClickListener {
	final ThemeDownloadHelper helper;

	BuyDialogClickListener(ThemeDownloadHelper helper){
		this.helper = helper;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
		  switch(which) {
			  case 0: {
				  // When the theme's note is unsupported, the user gets a throttled toast instead
				  // of the download URL.
				  if(!StringUtils.isUnsupportedNote(this.helper.theme.getNote())	)
				     this.helper.openDownloadUrl();
  			      else
  				     AppUtil.showThrottledToast(this.helper.context, this.helper.context.getResources().getString(R.string.theme_shop_buy_not_support));
				 }
			  break;
			  case 1:  {
				  // Passes the theme id and name as "id" and "title" extras; any `which` other
				  // than 0 or 1 does nothing.
				  Intent myIntent = new Intent(this.helper.context,ThemePaypalActivity.class);
				  myIntent.putExtra("id", this.helper.theme.getId());
				  myIntent.putExtra("title", this.helper.theme.getName());
				  this.helper.context.startActivity(myIntent);
			  }
			  break;
		  }
	    }

}
