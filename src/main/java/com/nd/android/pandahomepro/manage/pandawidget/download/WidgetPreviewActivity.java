/*
 * Previews one Panda widget and offers download, cancel, install or details depending on its
 * download state. onCreate reads the widget and its list position from the intent, starts
 * PreviewLoadThread, shows the button that matches downloadState, and registers receivers for list
 * refreshes and for package added or changed broadcasts; onDestroy unregisters both. startDownload
 * marks the widget as state 2, hands it with its position to WidgetDownloadService and closes the
 * screen. A single PreviewClickListener instance handles every button and the error view.
 */
package com.nd.android.pandahomepro.manage.pandawidget.download;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.manage.pandawidget.base.info.WidgetInfo;
import com.nd.android.util.ActivityHelper;

/**
 * 类描述：Panda插件预览的主界面
 */
public class WidgetPreviewActivity extends Activity
{
	//用户选中的某个Panda插件的详细信息
    WidgetInfo widgetItem;
    //插件在某个分类listview中的位置，用来更改adapter中的数据
    int position;
    ImageView previewImage;
    //下载按钮
    Button downloadButton;
    //取消下载按钮
    Button cancelButton;
    //安装按钮
    Button installButton;
    //详情按钮
    Button detailButton;
    
    //Panda插件的标题
    private TextView titleView;
    
    //已经加载过的Panda插件预览图
    Bitmap previewBitmap;
    TextView loadingView;
    TextView errorView;
    
    
    Context context;
    
    /**
     * 列表刷新广播监听
     */
    private final BroadcastReceiver refreshReceiver = new WidgetRefreshReceiver(this);
    
    Handler handler = new PreviewHandler(this);

    /**
     * 按钮的单击监听
     */
	private View.OnClickListener clickListener = new PreviewClickListener(this);
	
	/**
     * 接收新的应用安装广播
     */
    private final BroadcastReceiver packageReceiver = new PackageAddedReceiver(this);
	
    
    /**
     * 隐藏Panda插件预览界面的操作按钮，只显示详情按钮，并设置按钮监听
     */
    final void updateButtonVisibility() {
    	// Resets to a base state with only the detail button visible, and onCreate then reveals
    	// the one button that matches the state; all four buttons get the listener even while
    	// hidden, so showing one later needs no extra setup.
    	downloadButton.setVisibility(View.GONE);
    	cancelButton.setVisibility(View.GONE);
    	installButton.setVisibility(View.GONE);
    	detailButton.setVisibility(View.VISIBLE);
	
		cancelButton.setOnClickListener(clickListener); 
		downloadButton.setOnClickListener(clickListener); 
		installButton.setOnClickListener(clickListener);
    	detailButton.setOnClickListener(clickListener);
	}
    
    /**
     * 标记为下载中，启动下载服务并关闭预览界面
     */
    static void startDownload(WidgetPreviewActivity activity) {
    	// State 2 is the value onCreate shows as downloading, and it is set before putExtra so the
    	// object sent to the service already carries it.
    	activity.widgetItem.downloadState = 2;
    	Intent intent = new Intent(activity, WidgetDownloadService.class);
    	// position is -1 when this activity was opened without one, and WidgetDownloadService then
    	// ignores the request.
    	intent.putExtra("position", activity.position);
    	intent.putExtra("widgetItemInfo", activity.widgetItem);
    	activity.startService(intent);
    	Toast.makeText(activity, R.string.msg_begin_to_download, Toast.LENGTH_SHORT).show();
    	activity.finish();
    }
	
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.widget_preview);
		
		//Panda插件在某个listview中的位置，需要获取这个位置，更改adapter中的数据
		position = getIntent().getIntExtra("position", -1);
        //用户所选中的某个Panda插件的信息
		widgetItem = (WidgetInfo) getIntent().getSerializableExtra("widgetItemInfo");
        
		ActivityHelper.init((Context)this);
		
		context = this;
		
		titleView = (TextView)findViewById(R.id.widget_title);
		previewImage = (ImageView)findViewById(R.id.widget_preview_image);
		loadingView = (TextView)findViewById(R.id.widget_preview_loading);
		errorView = (TextView)findViewById(R.id.widget_preview_error);
		
		downloadButton = (Button)findViewById(R.id.btn_download);//download按钮
		cancelButton = (Button)findViewById(R.id.btn_cancel_download);//cancel按钮
		installButton = (Button)findViewById(R.id.btn_install);//install按钮
        detailButton = (Button)findViewById(R.id.btn_detail);//detail按钮
        
        errorView.setOnClickListener(clickListener);
		// widgetItem must be non-null; a missing extra makes this line throw.
		titleView.setText(widgetItem.title);
        new PreviewLoadThread(this).start();
        // Called first so the switch below only has to make one button visible.
        updateButtonVisibility();
        // States 0 and 4 show download, 2 shows cancel and hides details, 3 shows install, and any
        // other value leaves only the detail button.
        switch (widgetItem.downloadState){
        case 0:
        case 4:{  
         downloadButton.setVisibility(View.VISIBLE);
         break;
        }
        case 2: {
         cancelButton.setVisibility(View.VISIBLE);
         //下载过程中隐藏详情信息按钮
         detailButton.setVisibility(View.GONE);
         break;
        }
        case 3: {  
         installButton.setVisibility(View.VISIBLE);
         break;
        }
       }
		
        //接收列表刷新广播
		registerReceiver(refreshReceiver, new IntentFilter("WIDGET_LIST_REFRESH_ACTION"));
		//注册新安装应用监听
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry a package: URI, so without this scheme the filter would match
        // none of them.
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
	}
    
    @Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Matches the two registerReceiver calls in onCreate; unregistering a receiver that was
		// never registered throws, so both places must stay in step.
		unregisterReceiver(refreshReceiver);
		unregisterReceiver(packageReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
