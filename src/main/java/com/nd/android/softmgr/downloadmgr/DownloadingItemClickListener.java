/*
 * Routes clicks from a row's two buttons by view id, using the task's status at click time. The
 * oper button asks to confirm a cancel for statuses 40000, 40002 and 40005. The delete button
 * pauses, restarts through the service, or resumes.
 */
package com.nd.android.softmgr.downloadmgr;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.nd.android.pandahomepro.R;

/**
 * 下载中列表项 按钮点击事件
 */
class DownloadingItemClickListener implements View.OnClickListener {
	final DownloadingAdapter adapter;
	
	DownloadTask item;

    /**
     * 构造方法
     */
    public DownloadingItemClickListener(DownloadingAdapter adapter, int position){
    	this.adapter = adapter;
    	// The task is looked up once, at bind time, so this listener keeps acting on that task
    	// object even if the list changes later.
    	item = (DownloadTask)adapter.items.get(position);
    }
	
	public void onClick(View v) {
		if(v.getId() == R.id.tv_oper){
			switch (item.getProgress()) {
			case 40000:
			case 40002:
			case 40005:
				// "{0}" in the template is replaced with the task name; only the positive button
				// gets a listener, so cancel just closes the dialog.
				String message = adapter.activity.getString(R.string.common_downloaded_cancel_confirm);
				
	        	(new AlertDialog.Builder(adapter.activity.getParent())
	        		.setTitle(R.string.common_tip)
	        		.setMessage(message.replace("{0}", item.getName()))
					.setPositiveButton(R.string.common_button_confirm, new DownloadingCancelConfirmListener(this))
					.setNegativeButton(R.string.common_button_cancell, null)
					.create()).show();
				break;
			}
		}else if(v.getId() == R.id.tv_delete){
			switch (item.getProgress()) {
			case 40000:
				DownloadService.pauseDownload(item, adapter.activity.context);
				adapter.activity.postMessage(20000);
				break;
			case 40002:
				// A retry starts DownloadService with the task under "extra_downloaditem" instead
				// of calling a resume method.
				Intent intent = new Intent(adapter.activity.context, DownloadService.class);
				intent.putExtra("extra_downloaditem", item);
				adapter.activity.context.startService(intent);
				break;
			case 40005:
				DownloadService.resumeDownload(item, adapter.activity.context);
				adapter.activity.postMessage(20000);
				break;
			}
		}
		
	}
	
}
