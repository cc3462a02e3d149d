/*
 * Runnable that shows a short network-problem toast, using the context of the activity held by the
 * given ChargeCheckClickListener as owner.
 */
package com.nd.android.pandahome2.manage.shop;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;

class NetworkProblemToastRunnable implements Runnable    {
	final ChargeCheckClickListener clickListener;
	
	NetworkProblemToastRunnable(ChargeCheckClickListener clickListener){
		this.clickListener = clickListener;
	}

	@Override
	public void run() {
		  AppUtil.showShortToast(this.clickListener.owner.context,AppUtil.getAppString(R.string.txt_network_problem));
	}

}
