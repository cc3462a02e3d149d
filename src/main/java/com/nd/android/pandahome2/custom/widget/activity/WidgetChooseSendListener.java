/*
 * Broadcasts the widget the chooser currently shows to the home screen, then closes the chooser.
 */
package com.nd.android.pandahome2.custom.widget.activity;

import android.content.Intent;
import android.view.View;

class WidgetChooseSendListener implements View.OnClickListener{

	final WidgetChoose chooser;
	
	WidgetChooseSendListener(WidgetChoose chooser){
		this.chooser =chooser;
	}

	@Override
	public void onClick(View v) {
		//获得当前显示的子视图序号
		int index = chooser.animator.getDisplayedChild();
		// The displayed child index selects the entry of layoutResources, so the animator's
		// children and that array must be in the same order.
		Intent intent = new Intent("nd.panda.custom.widget");
		intent.putExtra("type", 1);
		//传递包名	
		intent.putExtra("packageName", chooser.widgetPackage);
		// 传递布局文件id
		intent.putExtra("pandaWidgetXmlRes", chooser.layoutResources[index]);
		//传递宿主包名
		intent.putExtra("home", chooser.getPackageName());
		chooser.context.sendBroadcast(intent);
		chooser.finish();
	
	
	}
}
