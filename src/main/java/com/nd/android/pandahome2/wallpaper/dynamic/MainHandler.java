/*
 * Runs on the main thread and handles the four messages posted by the list, icon and refresh
 * tasks. Each message clears the activity's loading flag. 10000 redraws the list, 10001 shows the
 * first page, 10002 appends a further page and scrolls, and 10003 reports a failed connection. All
 * state lives on the activity. Its loadedList carries the freshly parsed page from the worker into
 * the visible wallpaperList.
 */
package com.nd.android.pandahome2.wallpaper.dynamic;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

/**
 * 主线程消息处理器（自定义）
 */
class MainHandler extends Handler
{

	MainHandler(DynamicWallpaperMainActivity activity) {
		super();
		this.activity = activity;
	}

	final DynamicWallpaperMainActivity activity;

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		//更新图标消息
		case 10000:
			activity.loading = false;
			// The adapter stays null until the first non-empty page arrives, so icon messages
			// before that are ignored.
			if(activity.adapter != null){
				activity.adapter.notifyDataSetChanged();
			}
			break;
		//第一次加载数据
		case 10001:
			activity.loading = false;
			activity.loadingView.setVisibility(View.GONE);
			// A first page is appended only when both lists exist. An empty result shows the
			// no-data view with a blank message and no refresh button.
			if(activity.loadedList != null && activity.wallpaperList != null){
				activity.wallpaperList.addAll(activity.loadedList);
			}
			if(activity.wallpaperList == null || activity.wallpaperList.size() == 0){
				activity.noDataView.setVisibility(View.VISIBLE);
				TextView errorView = (TextView)activity.noDataView.findViewById(R.id.tv_nodata_error);
				errorView.setText("");
				Button reflash = (Button)activity.noDataView.findViewById(R.id.btn_nodata_reflash);
				reflash.setVisibility(View.GONE);
			}else{
				// The adapter and the list's click and scroll listeners are created once; later
				// first-page messages only redraw.
				if(activity.adapter == null){
					activity.adapter = new WallpaperListAdapter(activity.context, activity.wallpaperList);
					activity.listView.setAdapter(activity.adapter);
					activity.listView.setOnItemClickListener(new MainItemClickListener(activity));
					activity.listView.setOnScrollListener(new DynamicWallpaperScrollListener(activity));
				}else{
					activity.adapter.notifyDataSetChanged();
				}
			}
			break;
		//翻页加载
		case 10002:
			activity.loading = false;
			activity.footerView.setVisibility(View.GONE);
			if(activity.loadedList != null){
				// Unlike the first-page case, wallpaperList is not null-checked here, so a page
				// turn assumes the first page already built it.
				activity.wallpaperList.addAll(activity.loadedList);
				activity.adapter.notifyDataSetChanged();
				int position = activity.listView.getLastVisiblePosition();
				int scrollto = position;
				
				// Scrolls three rows past the last visible one when more than three rows follow
				// it, otherwise to the final row. With 20 items and position 10, 20-10=10 gives
				// 13; with 12 items and position 10, 2 gives 11.
				if((activity.wallpaperList.size() - position) > 3){
					scrollto += 4;
					scrollto--;
				}else{
					scrollto = activity.wallpaperList.size() - 1;
				}
				
				// smoothScrollToPosition needs API level 8; older platforms jump with
				// setSelection.
				if(Build.VERSION.SDK_INT >= 8){
					activity.listView.smoothScrollToPosition(scrollto);
				}else{
					activity.listView.setSelection(scrollto);
				}
			}
			activity.loading = false;
			break;
		//连接失败
		case 10003:
			activity.loading = false;
			activity.footerView.setVisibility(View.GONE);
			activity.loadingView.setVisibility(View.GONE);
			
			// Only an empty list gets the error view; a failed page turn just hides the footer and
			// keeps the loaded rows.
			if(activity.wallpaperList == null || activity.wallpaperList.size() == 0){
				activity.noDataView.setVisibility(View.VISIBLE);
				TextView errorView = (TextView)activity.noDataView.findViewById(R.id.tv_nodata_error);
				errorView.setText(R.string.dynamic_wallpaper_connect_failed);
				Button reflash = (Button)activity.noDataView.findViewById(R.id.btn_nodata_reflash);
				// The retry listener receives this handler rather than the activity.
				reflash.setOnClickListener(new RefreshClickListener(this));
			}
			break;
		}
	}
}
