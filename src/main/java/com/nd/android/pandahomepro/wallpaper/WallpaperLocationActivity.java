/*
 * Shows locally stored wallpapers in a cover-flow strip with a title and an "n/total" index, next
 * to an online-wallpaper button and a two-entry options list. onCreate loads the wallpaper list,
 * sizes a bitmap array to it, centres on the middle item, shows a loading dialog and starts a
 * LocationLoaderRunnable thread. preloadPrevious and preloadNext fill slots around the middle
 * through loadBitmap and post message 2 to messageHandler, and scrolling queues a
 * CoverFlowPreloader on a five-thread pool. The bitmap array is shared by these threads and the
 * cover flow; onDestroy stops loading, recycles the bitmaps and shuts down the pool.
 */
package com.nd.android.pandahomepro.wallpaper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.theme.Theme;
import com.nd.android.pandahomepro.wallpaper.dynamic.WallpaperFileUtil;
import com.nd.android.util.DisplayUtil;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WallpaperLocationActivity extends Activity implements View.OnClickListener {
	
	private Button btnOnlineWallpaper = null;
	
	private Display display = null;
	
	// 缩略图解码的目标宽高
	private int pLeft = 0;
	/**
	 * Set in onCreate to half the display width and a quarter of its height.
	 */
	private int pTop = 0;
	
	/** 壁纸对象列表 */
	List wallpapers = null;
	
	/** 标题 */
	TextView tvWallpaperTitle = null;
	
	/** 封面 */
	MyConverFlow coverFlow = null;
	
	/** coverflow容器 */
	private LinearLayout llCoverFlow = null;
	
	/** 索引 */
	TextView tvWallpaperIndex = null;
	
	/** 其他的功能列表 */
	private ListView lvOther = null;
	
	/** 加载动画 */
	ProgressDialog loadingDialog = null;
	
	/** 缩略图列表 */
	Bitmap[] bitmaps = null;
	
	/**
	 * The preload loops check this before every slot, so they stop once onDestroy has set it and
	 * begun recycling the bitmaps.
	 */
	boolean destroyed = false;	
	
	/** 分页加载 */
	private final int pageSize = 5;
	
	/** 当前位置 */
	int currentIndex = 0;
	private Handler handler = new Handler();
	
	/** coverflow预加载线程池 */
	private ExecutorService coverFlowPool = null;
	
	/** 将图片加入内存中 */
	protected final synchronized Bitmap loadBitmap(WallpaperLocationVO vo) {
		// Synchronized on the activity, so pool and loader threads decode one image at a time. Any
		// exception is printed and null returned, which leaves that cover-flow slot empty.
		WallpaperLocationVO temp = vo;
		BitmapFactory.Options rOption = new BitmapFactory.Options();
		rOption.inSampleSize = 4;
		rOption.inTempStorage = new byte[2 * 1024 * 1024];
		
		Bitmap result = null;
		try {
			
			// An item with a local path is opened as a Theme, and its wallpaper entry is extracted
			// once into the cache as name.jpg; later calls decode that cached file directly.
			if(temp.getLocalPath() != null) {
				String tempPath = WallpaperCache.getStoragePath(WallpaperConstants.LOCAL_DIR);
				String tempfile = tempPath+"/"+temp.getName()+".jpg";
				if(!new File(tempfile).exists()) {
					Theme theme = new Theme(getApplicationContext(), temp.getLocalPath(), (byte) 0);
					InputStream in = theme.getWallpaperEntry().getInputStream();
					Bitmap bitmap;
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
					WallpaperCache.saveBitmap(temp.getName()+".jpg", tempPath, bitmap);
					// The full decode is recycled right after saving, and only the bitmap returned
					// by decodeBitmap is kept.
					bitmap.recycle();
					
				}
				result = WallpaperFileUtil.decodeBitmap(Uri.parse(tempfile), this, pLeft, pTop);
			} else {
				result = WallpaperFileUtil.decodeBitmap(temp.getImageUri(), this, pLeft, pTop);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/** 前面的五个预加载 */
	final void preloadPrevious() {
		// Walks down from the middle slot for pageSize items. With 12 wallpapers it loads indices
		// 6, 5, 4, 3 and 2, posting message 2 at 5 (a multiple of pageSize) and at 2 (the last
		// slot); it stops early below index 0.
		int position = bitmaps.length / 2 ;
		
		Bitmap[] cache = bitmaps;
		int i = position;
		while(i>position -pageSize) {
			
			if(destroyed) {
				break;
			}
			
			// 退出
			if(i < 0) {
				break;
			}
			
			WallpaperLocationVO temp = (WallpaperLocationVO)wallpapers.get(i);
			cache[i] = loadBitmap(temp);
			
			if(i%pageSize == 0 || i == position -pageSize+1) {
				Message msg = new Message();
				msg.what = 2;
				messageHandler.sendMessage(msg);
			}
			
			i--;
		}
	}
	
	/** 后面的5个预加载 */
	final void preloadNext() {
		// Walks up from the slot after the middle to position + pageSize - 1. With 12 wallpapers
		// it loads 7 to 10 and posts message 2 once, at 10, which meets both conditions; it stops
		// at the end of the array.
		int position = bitmaps.length / 2;
		Bitmap[] cache = bitmaps;
		int i = position + 1;
		while(i<position+pageSize) {
			if(destroyed) {
				break;
			}
			
			// 退出
			if(i == cache.length) {
				break;
			}
			
			WallpaperLocationVO temp = (WallpaperLocationVO)wallpapers.get(i);
			cache[i] = loadBitmap(temp);
			
			if(i%pageSize == 0 || i == position + pageSize-1) {
				Message msg = new Message();
				msg.what = 2;
				messageHandler.sendMessage(msg);
			}
			
			i++;
		}
	}	
	
	/**消息Handler*/
	Handler messageHandler = new LocationMessageHandler(this);
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result that carries data opens the detail screen on the returned URI, whatever the
		// request or result code.
		if (data != null) {
			Intent intent = new Intent(getApplicationContext(), WallPaperDetailActivity.class);
			Uri url=data.getData();
			Log.e("uri", url.toString());
			intent.putExtra("filepath", url.toString());
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_online_paper :
				Intent intent = new Intent(this, WallPaperOnlineActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				// Finishing here means Back from the online list does not return to this screen.
				this.finish();
				break;
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallpaper_location);
		
		getWindow().setFormat(PixelFormat.RGBA_8888);
		
		// Replaces the default handler for every thread in the process, including the preload
		// threads.
		Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this));
		
		// 取得当前的对象
		display = getWindowManager().getDefaultDisplay();
		pLeft = display.getWidth() / 2;
		pTop = display.getHeight() / 4;
		
		btnOnlineWallpaper = (Button)findViewById(R.id.btn_online_paper);
		tvWallpaperTitle = (TextView)findViewById(R.id.tv_wallpaper_title);
		llCoverFlow = (LinearLayout)findViewById(R.id.ll_coverflow);
		tvWallpaperIndex = (TextView)findViewById(R.id.tv_wallpaper_index);
		lvOther = (ListView)findViewById(R.id.lv_other);
		
		// 事件监听
		btnOnlineWallpaper.setOnClickListener(this);
				
		Map<String, Object> rItem = new HashMap<String, Object>();
		Map<String, Object> dItem = new HashMap<String, Object>();
		rItem.put("img", R.drawable.wp_mgr_pic_lib);
		rItem.put("title", getString(R.string.panda_wallpaper_resp));
		
		dItem.put("img", R.drawable.wp_mgr_pic_live);
		dItem.put("title", getString(R.string.panda_wallpaper_dynomic));
		
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		
		items.add(rItem);
		items.add(dItem);
		
		SimpleAdapter adapter = new SimpleAdapter(this, 
				items,
				R.layout.wallpaper_location_other_item, 
				new String[] {"img", "title"},
				new int[] {R.id.im_icon, R.id.tv_wallpaper_option}
		);
		lvOther.setAdapter(adapter);
		lvOther.setCacheColorHint(0);
		lvOther.setOnItemClickListener(new OtherItemClickListener(this));
		
		// 本地壁纸信息
		wallpapers = WallpaperCache.loadLocalWallpapers();
		
		// With nothing stored, no cover flow is built and bitmaps and coverFlow stay null, which
		// onDestroy allows for.
		if(wallpapers == null || wallpapers.size() == 0) {
			Toast.makeText(getApplicationContext(), R.string.panda_wallpaper_no_downloads, Toast.LENGTH_SHORT).show();
			return;
		}
		
		// 初始化
		bitmaps = new Bitmap[wallpapers.size()];
		// position is 1-based for display: with 6 wallpapers it is 4, currentIndex becomes 3 and
		// the index reads "4/6", the same middle slot the preload methods start from.
		int position = bitmaps.length / 2 + 1;
		currentIndex = position - 1;
		
		WallpaperLocationVO temp = (WallpaperLocationVO)wallpapers.get(position-1);
		tvWallpaperTitle.setText(temp.getName());
		tvWallpaperIndex.setText(position+"/"+bitmaps.length);
		
		coverFlow = new MyConverFlow(this, bitmaps) {
			/** 线程池 */
			private ExecutorService pool = coverFlowPool = Executors.newFixedThreadPool(5);
			
			private int rangeStart = 0;
			private int rangeEnd = 0;
			
			@Override
			protected final void onSlotScrolled(int position) {
				// Acts only when the centred slot changes, and then moves currentIndex to it.
				if((position-currentIndex) != 0) {
					// 设置当前信息
					WallpaperLocationVO wvo = (WallpaperLocationVO)wallpapers.get(position);
					tvWallpaperTitle.setText(wvo.getName());
					tvWallpaperIndex.setText((position+1)+"/"+wallpapers.size());
					
					// 左滚动
					if( (position-currentIndex) < 0 ) {
						// Scrolling left from 11 to 10 gives rangeStart 6 and rangeEnd 15; a start
						// below 0 is clamped to 0.
						rangeStart = position-4;
						rangeEnd = position+5;
						rangeStart = rangeStart < 0 ? 0:rangeStart;
					// 右滚动
					} else if( (position-currentIndex) > 0 ) {
						// Scrolling right from 3 to 4 with 20 wallpapers gives rangeStart 8 and
						// rangeEnd -1, and a start past the last index is clamped to it. The
						// preloader receives the pair as (rangeEnd, rangeStart).
						rangeStart = position + 4;
						rangeEnd = position - 5;
						rangeStart = rangeStart > (bitmaps.length-1) ? (bitmaps.length-1) : rangeStart;
					}

					Runnable task = new CoverFlowPreloader(this, rangeEnd,rangeStart);
					Thread thread = new Thread(task);
					pool.execute(thread);
					
					currentIndex = position;
				}
				
			}

			@Override
			protected final void onCenterChanged(int position) {
				
				// Opens the detail screen with the centred index passed as "pos_in_list".
				Intent intent = new Intent(getApplicationContext(), WallPaperDetailActivity.class);
				intent.putExtra("pos_in_list", position);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			
		};
		coverFlow.setSlotWidth(DisplayUtil.dipToPx(this, 160));
		coverFlow.setSlotHeight(DisplayUtil.dipToPx(this, 120));
		coverFlow.setReflectionWidth(DisplayUtil.dipToPx(this, 186));
		coverFlow.setReflectionHeight(DisplayUtil.dipToPx(this, 146));
		
		coverFlow.setOffsetX(DisplayUtil.dipToPx(this, 13));
		coverFlow.setOffsetY(DisplayUtil.dipToPx(this, 13));
		
		coverFlow.setMeasuredHeight(DisplayUtil.dipToPx(this, 190));
		// Slot spacing is one third of the slot width.
		coverFlow.setSlotSpacing(DisplayUtil.dipToPx(this, 160) / 3);
		
		// coverflow启动显示
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage(getString(R.string.panda_wallpaper_on_loading));
		
		loadingDialog.show();
		
		Runnable runnable = new LocationLoaderRunnable(this);
		new Thread(runnable).start();
		
		llCoverFlow.addView(coverFlow);
		
	}

	@Override
	protected void onDestroy() {
		
		destroyed = true;
		
		if(bitmaps != null) {
			for(Bitmap temp : bitmaps) {
				if(temp != null) {
					temp.recycle();;
				}
			}
			
			bitmaps = null;
		}
		
		if(wallpapers != null) {
			wallpapers.clear();
		}
		
		if(coverFlowPool != null) {
			// shutdown lets queued and running preload tasks finish but accepts no new ones.
			coverFlowPool.shutdown();
		}
		
		super.onDestroy();
	}

}
