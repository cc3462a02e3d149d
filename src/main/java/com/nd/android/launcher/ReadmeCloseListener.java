package com.nd.android.launcher;

import android.view.View;

/**
 * Finishes the readme activity on any click of the view it is attached to.
 */
class ReadmeCloseListener implements View.OnClickListener
{
	final ReadmeActivity activity;

	ReadmeCloseListener(ReadmeActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View view)
	{
		activity.finish();
	}
}
