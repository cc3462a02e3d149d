/*
 * Loads the preview image named by the item's file name into previewBitmap. Any failure is
 * swallowed, so 10004 is always posted and the handler can hide the preview spinner.
 */
package com.nd.android.softmgr.activity;

/**
 * 加载预览图
 */
class DetailImageLoader implements Runnable {
    final SoftMgrDetailActivity activity;
    
    DetailImageLoader(SoftMgrDetailActivity activity) {
        this.activity = activity;
    }

		@Override
		public void run() {
			try{
				activity.previewBitmap = activity.loadBitmap(activity.item.getFileName(), null);
			}catch(Exception e){
				
			}
			activity.postMessage(activity.uiHandler, 10004);
		}
	}
