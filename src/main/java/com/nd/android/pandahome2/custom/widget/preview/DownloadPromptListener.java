/*
 * Confirm handler of the widget download dialog. With network available, it shows a toast naming
 * the widget's cell size and starts a SoftDownloadThread for a URL built from the SDK level and
 * the widget's label. That thread is registered with DownloadManager under the same URL. Without
 * network, it opens a market search for the label instead, but only if a launcher was given.
 */
package com.nd.android.pandahome2.custom.widget.preview;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.nd.android.launcher.Launcher;
import com.nd.android.pandahome2.custom.widget.activity.SoftDownloadThread;
import com.nd.android.pandahome2.manage.pandawidget.download.DownloadManager;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.NetworkUtil;

class DownloadPromptListener implements DialogInterface.OnClickListener{

	private final Launcher launcher;
	
	final PandaWidgetPreviewImageView view;

	DownloadPromptListener(PandaWidgetPreviewImageView view,
			Launcher launcher) {
		this.view=view;
		this.launcher = launcher;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		//下载框的点击监听器
			//判断网络是否能用
			if(NetworkUtil.isNetworkAvailable(view.context)){
				//转到网络下载
				String cellInfo = (String)view.context.getText(view.widgetInfo.getCellCount());
				//得到提示信息，并进行替换
				String toastInfo = view.context.getText(R.string.pandahome_custom_widget_before_download_message).toString().replace("{1}", cellInfo);
				//显示提示信息
				Toast.makeText(view.context, toastInfo, Toast.LENGTH_SHORT).show();
				//拼接下载链接，包名，sdk版本
				String softUrl=String.format("http://widgets.example/soft.ashx/SoftUrl?mt=4&redirect=1&fwv=%s&packagename=%s",Build.VERSION.SDK_INT+"",view.widgetInfo.getLabel());
				//启动下载线程
				SoftDownloadThread sdt = new SoftDownloadThread(view.context ,softUrl, cellInfo, view.widgetInfo.getCellCount());
				sdt.start();
				// The URL is the key the download manager tracks this thread by.
				DownloadManager.getInstance().putThread(softUrl, sdt);
			}
			else{
				//转到市场
				if(launcher!=null){
					String marketUrl="market://search?q="+view.widgetInfo.getLabel();
					Intent intent = new Intent("android.intent.action.VIEW");
					Uri uri = Uri.parse(marketUrl);						
					intent.setData(uri); 
					launcher.startActivity(intent);
				}

			}
	}
}
