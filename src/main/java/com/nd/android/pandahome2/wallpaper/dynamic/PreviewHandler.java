/*
 * Bound to the thread that constructs it, the preview activity's main thread, and reacts only to
 * message 1, which ends preview loading.
 */
package com.nd.android.pandahome2.wallpaper.dynamic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;

/**
 * 自定义消息处理器
 */
class PreviewHandler extends Handler
{
	PreviewHandler(DynamicWallpaperPreOnlineActivity activity) {
		super();
		this.activity = activity;
	}

	final DynamicWallpaperPreOnlineActivity activity;

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
			//预览图加载结束
			case 1:
				activity.progressDialog.dismiss();
				// A null preview means the load failed. The default icon is stored in the
				// activity, so recycleBitmap frees it later, and a failure toast is shown. The
				// image is set in both cases.
				if(activity.previewBitmap == null){
					Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.theme_default_icon);
					activity.previewBitmap = bitmap;
					Toast.makeText(activity.context, activity.getString(R.string.dynamic_wallpaper_load_failed), Toast.LENGTH_SHORT).show();
				}
				activity.previewImage.setImageBitmap(activity.previewBitmap);
				break;
		}
	}
}
