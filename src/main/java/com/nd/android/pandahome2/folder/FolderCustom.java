/*
 * Abstract folder base that connects views found after inflation: a SlidingView, an optional
 * AppsLightbar page indicator, a close button and a loading bar. The grid size follows screen
 * orientation, and adapters go straight to the sliding view. focusFirstChild either dismisses an
 * open edit view or, when the base class succeeds, refreshes a Refreshable adapter.
 */
package com.nd.android.pandahome2.folder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nd.android.launcher.Folder;
import com.nd.android.pandahome2.pandabox.skin.PandaBoxDrawables;
import com.nd.android.pandahome2.pandabox.view.AppsLightbar;
import com.nd.android.pandahome2.pandabox.view.SlidingView;
import com.nd.android.pandahomepro.R;

public abstract class FolderCustom extends Folder {

	protected UserFolderEditView editView;
	public Context context;
	public SlidingView slidingView;
	public View loadingBar;
	protected AppsLightbar appsLightbar;
	
	protected AsyncTask loadTask;
	
	public FolderCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	private void applyLighterDrawables(Context context)
	  {
	    // Badge drawables from PandaBoxDrawables mark the inactive and active pages on the
	    // lightbar.
	    Drawable inactiveDrawable = PandaBoxDrawables.getInstance(context).badgeDefaultIndexedDrawable();
	    Drawable activeDrawable = PandaBoxDrawables.getInstance(context).badgeNumberIndexedDrawable();
	    this.appsLightbar.setInactiveDrawable(inactiveDrawable);
	    this.appsLightbar.setActiveDrawable(activeDrawable);
	  }
	
	protected void setGridSize(int columns,int rows){
		
		slidingView.setGrid(columns, rows);
	
	}
	

	@Override
	public void setAdapter2(BaseAdapter adapter)
	{
		slidingView.bindAdapter(adapter);
	}
	
	@Override
	protected boolean focusFirstChild(){
		Log.d("Folder", "onClose.");
		// An open edit view is dismissed instead and false is returned, so the base
		// focusFirstChild does not run in that case.
		if (editView != null)
		{
			editView.dismiss();
			return false;
		}
		else if (super.focusFirstChild())
		{
			if (slidingView.getAdapter() instanceof Refreshable) 
			{ 
				((Refreshable)slidingView.getAdapter()).refresh();
			}
			return true;
		}
		
		return false;
	}
	
	@Override
	protected void relayoutList(){
		slidingView.requestLayout();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		this.slidingView = ((SlidingView)findViewById(R.id.folder_content));
	     this.appsLightbar = ((AppsLightbar)findViewById(R.id.all_apps_lighter));
	     this.closeButton = ((ImageView)findViewById(R.id.folder_close));
	     this.loadingBar = findViewById(R.id.loading_bar);

		// The lightbar is optional in the layout; without it, no page indicator is attached to the
		// sliding view.
		if (this.appsLightbar != null)
	     {
			applyLighterDrawables(context);
	    	this.slidingView.setLightbar(this.appsLightbar);
	     }
	     // Orientation 2 is landscape (5 columns by 2 rows) and 1 is portrait (4 by 4). Any other
	     // value leaves the sliding view's grid unchanged.
	     int configration = getResources().getConfiguration().orientation; 
	     if(configration == 2)
	     {
	    	 setGridSize(5, 2);
	     }
	     else if(configration == 1)
	     {
	    	 setGridSize(4, 4);
	     }
	        
	    
	     //设置该容器下子项的点击事件
	     this.slidingView.setOnItemClickListener(this);
	     this.slidingView.setOnItemLongClickListener(this);
	     
	     
	}
	


}
