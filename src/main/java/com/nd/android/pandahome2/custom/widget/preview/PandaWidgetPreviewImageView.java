/*
 * Preview tile for one widget. While attached it listens for added packages and handles its own
 * clicks. If the package named by the widget's label is installed, it also asks the launcher to
 * add a live preview into itself. A click opens a confirm dialog: widget id -1003 offers the
 * one-key lock screen install, and any other id offers the download prompt. Detaching unregisters
 * the receiver and drops the launcher reference, and setWidgetInfo must be called before
 * attachment.
 */
package com.nd.android.pandahome2.custom.widget.preview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.android.launcher.Launcher;
import com.nd.android.pandahome2.PandaResources;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;

import java.lang.ref.WeakReference;

public class PandaWidgetPreviewImageView extends LinearLayout implements View.OnClickListener {

	/**
	 * A weak reference, so this view does not keep the launcher alive; get may return null.
	 */
	WeakReference launcherRef = null;
	//包名变化接收器
	private PackageAddedReceiver packageReceiver = new PackageAddedReceiver(this);
	//本View的信息（包装类）
	WidgetPreviewInfo widgetInfo;
	//本地context
	Context context = null;

	public PandaWidgetPreviewImageView(Context context){
		super(context);
		//保存context
		this.context = context;
	}

	public PandaWidgetPreviewImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	/**
	 * 注册包名变化接收器
	 */
	private void registerPackageReceiver(){
		IntentFilter filter=new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		// Each attach registers the receiver once and each detach unregisters it, keeping the two
		// calls paired.
		context.registerReceiver(packageReceiver, filter);
	}
	
	/**
	 * 获取预览信息
	 */
	public WidgetPreviewInfo getWidgetInfo() {
		return widgetInfo;
	}
	/**
	 * 设置Launcher
	 */
	public void setLauncher(Launcher launcher){
		launcherRef = new WeakReference(launcher);
	}
	/**
	 * 设置预览信息
	 */
	public void setWidgetInfo(WidgetPreviewInfo widgetInfo) {
		this.widgetInfo = widgetInfo;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

	
        	registerPackageReceiver();

		setOnClickListener(this);
		//如果未设置Launcher，从全局获取
		if(launcherRef==null){
			launcherRef = new WeakReference((Launcher)PandaResources.getContext());
		}
		//获取预览信息的标签
		String package_name = widgetInfo.getLabel();
		//判断包是否存在
		if(AppUtil.isPackageInstalled(getContext(), package_name))
		{
			// Any exception from addWidgetPreview, including a null launcher from a cleared
			// reference, is printed and swallowed, so attachment still completes.
			try{
				//向Launcher添加预览信息
				((Launcher)launcherRef.get()).addWidgetPreview(
						package_name,
						widgetInfo.getPackageName(),
						widgetInfo.configId ,
						this);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		//获取启动器
		Launcher launcher = (Launcher)launcherRef.get();
		// -1003 为一键锁屏小部件
		if (widgetInfo.getWidgetId() == -1003) {
			//一键锁屏框
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle(R.string.common_tip)
					.setMessage(getContext().getResources().getString(R.string.panda_widget_install_tip)+"("+getContext().getResources().getString(R.string.panda_widget_one_key_off_screen)+")")
					.setPositiveButton(R.string.common_button_confirm,new OneKeyInstallClickListener(this,launcher ))
					.setNegativeButton(R.string.common_button_cancell, new DismissClickListener(this)).create().show();
		}else{
			//下载框
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle(R.string.common_tip)
					.setMessage(R.string.panda_widget_download_tip)
					.setPositiveButton(R.string.common_button_confirm,new DownloadPromptListener(this,launcher ))
					.setNegativeButton(R.string.common_button_cancell, new CancelClickListener(this)).create().show();

		}
	}


	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		context.unregisterReceiver(packageReceiver);
		// A later attach fetches the launcher from PandaResources again unless setLauncher is
		// called first.
		launcherRef=null;
	}
}
