/*
 * Shows a paged grid of online skins for one category. onCreate sets up the grid and its adapter,
 * and only when the package is "com.nd.android.widget.clockweather" (also the default when the
 * extra is missing) starts a ListLoadThread; otherwise it hides both wait layouts and shows a
 * toast. loadSkinList fetches a page, caches the thumbnails and sends the result as message 1 to
 * handler. showSkinList replaces the adapter's contents and records the page and total count.
 */
package com.nd.android.pandahomepro.skin.online;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.skin.SkinCategory;
import com.nd.android.util.ActivityHelper;

import java.io.File;
import java.util.List;

public class SkinOnlineListActivity extends Activity {
	
	
	Resources resources;
	GridView gridView;
	SkinCategory category;
	String packageName;
	Context context;
    LinearLayout waitLayout;
    LinearLayout waitLayout2;
    LayoutInflater inflater = null;
    Handler handler = new ListHandler(this);
    /**
     * Static, so the latest total from showSkinList is shared by every instance.
     */
    public static int totalCount = 0;
    int currentPage = 1;
    int pageSize = 10;
    boolean loading;
	
	/**
	 * Blocking, since it makes network calls; the three known categories make the same getSkinList
	 * call. Any other category leaves result null, and that null is still sent as message 1.
	 */
	static void loadSkinList(SkinOnlineListActivity activity, SkinCategory category, int page, int pageSize) {
		SkinListResult result;
		switch (category) {
			case RECOMMENT:
				result = SkinServer.getSkinList(page, pageSize);
				break;
			case NEW:
				result = SkinServer.getSkinList(page, pageSize);
				break;
			case HOT:
				result = SkinServer.getSkinList(page, pageSize);
				break;
			default:
				result = null;
				break;
		}
		if (result != null) {
			// An error result posts ShowErrorRunnable and returns without sending message 1.
			if (result.isError()) {
				activity.handler.post(new ShowErrorRunnable(activity));
				return;
			}
			// cache the thumbnails before the list is shown
			for (SkinItem item : (List<SkinItem>) result.getItems()) {
				String thumbnailUrl = item.getThumbnailUrl();
				String thumbnailPath = ActivityHelper.getLocalPath(thumbnailUrl, "/sdcard/PandaHome2/skins/Pictures/" + item.getId());
				if (!new File(thumbnailPath).exists()) {
					SkinServer.download(thumbnailUrl, thumbnailPath);
				}
			}
		}
		activity.handler.obtainMessage(1, result).sendToTarget();
	}
	
	/**
	 * Requires a non-null result; the old items are cleared before the new page is added, so the
	 * grid shows one page at a time.
	 */
	static void showSkinList(SkinOnlineListActivity activity, SkinListResult result) {
		List list = result.getItems();
		PageInfo pageInfo = result.getPageInfo();
		activity.currentPage = pageInfo.currentPage;
		totalCount = pageInfo.totalCount;
		SkinGridAdapter adapter = (SkinGridAdapter) activity.gridView.getAdapter();
		adapter.clearItems();
		adapter.addItems(list);
		adapter.notifyDataSetChanged();
	}
	
	static void finishLoading(SkinOnlineListActivity activity) {
		activity.loading = false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_skin_online_list_layout);
        context = this;
        resources = this.getResources();
        inflater = this.getLayoutInflater();
        Intent intent = getIntent();
        String packageName = intent.getStringExtra("packagename");
        SkinCategory catagory = SkinCategory.fromCode(intent.getIntExtra("nd.panda.skin.catagory", -1));
        this.packageName = packageName;
        // A missing package extra falls back to the clock-weather package, the only one that loads
        // a list here.
        if(packageName == null){
        	this.packageName = "com.nd.android.widget.clockweather";
        }
        waitLayout = (LinearLayout)findViewById(R.id.wait_layout);  
        waitLayout2 = (LinearLayout)findViewById(R.id.wait_layout2);
		gridView = (GridView)this.findViewById(R.id.widget_skin_online_skin_list);
		gridView.setOnItemClickListener(new SkinItemClickListener(this));
		SkinGridAdapter adapter = new SkinGridAdapter(this);
		gridView.setAdapter(adapter);
		if(!this.packageName.equalsIgnoreCase("com.nd.android.widget.clockweather")){
			waitLayout.setVisibility(View.GONE);
			waitLayout2.setVisibility(View.GONE);
			Toast.makeText(context, R.string.widget_skin_online_not_exist_tip, 2000).show();
		}else{
			Thread bgThread = new Thread(new ListLoadThread(this,catagory));
			bgThread.start();			
		}
	}
	
}
