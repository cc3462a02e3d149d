/*
 * Shows a confirm/cancel dialog before deleting all entries; what each button does is left to
 * DeleteAllPositiveListener and DeleteAllNegativeListener, both built around this object.
 */
package com.nd.android.softmgr.downloadmgr;

import android.app.AlertDialog;
import android.view.View;

import com.nd.android.pandahomepro.R;

/**
 * 删除全部
 */
class DeleteAllConfirmDialogListener implements View.OnClickListener {
	final DownloadedActivity activity;

	/**
	 * 构造方法
	 */
	DeleteAllConfirmDialogListener(DownloadedActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// The message is the confirm label, then the delete-all label, then "?", joined with no
		// spaces.
		String format = new StringBuilder(String.valueOf(activity.getString(R.string.common_button_confirm)))
		.append(activity.getString(R.string.common_delete_all)).append("?").toString();
		
		// The dialog is created on the parent activity rather than on this one.
		new AlertDialog.Builder(activity.getParent())
				.setTitle(R.string.common_tip)
				.setMessage(format)
				.setPositiveButton(R.string.common_button_confirm, new DeleteAllPositiveListener(this))
				.setNegativeButton(R.string.common_button_cancell, new DeleteAllNegativeListener(this))
				.create().show();
	}

}
