/*
 * A live folder view that lists recently installed apps with usage counts and offers an edit mode
 * for per-app actions. onFinishInflate sizes the grid by orientation, wires the edit button and
 * registers a receiver for package added and removed broadcasts. focusFirstChild later cancels
 * loadTask3, leaves edit mode and unregisters that receiver. setFolderInfo starts a background
 * usage-count load guarded by the loading flag, which FolderHandler clears on message 10000.
 * LatestInstallAdapter reads the four usage maps while binding, and messages passed to
 * dispatchMessage are handled by FolderHandler on the looper of the thread that built this view.
 */
package com.nd.android.pandahome2.livefolder;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nd.android.launcher.FolderAdapter;
import com.nd.android.launcher.FolderItemInfo;
import com.nd.android.launcher.ItemViewHolder;
import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.LiveFolder;
import com.nd.android.launcher.ShortcutInfo;
import com.nd.android.pandahome2.folder.AppImageView;
import com.nd.android.pandahomepro.R;

import java.util.HashMap;

public class LiveFolderLatestInstall extends LiveFolder {

    
	protected AsyncTask loadTask3;
	
    // 1000 is edit mode
    int editMode = 0;
    private ImageView editButton;
    
	private LatestInstallPackageReceiver receiver = new LatestInstallPackageReceiver(this);
	
	/**
	 * Set by startLoading and cleared only by FolderHandler on message 10000, so no second loader
	 * thread starts until that message arrives.
	 */
	boolean loading = false;
	
	/**
	 * Maps package name to use count for each time window. LatestInstallAdapter treats a missing
	 * key the same as no use.
	 */
	HashMap<String, Integer> todayUseCounts = new HashMap<String, Integer>(); 
	HashMap<String, Integer> weekUseCounts = new HashMap<String, Integer>();
	HashMap<String, Integer> monthUseCounts = new HashMap<String, Integer>();
	HashMap<String, Integer> twoMonthUseCounts = new HashMap<String, Integer>();
    
    public LiveFolderLatestInstall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected BaseAdapter createAdapter(Launcher launcher, ShortcutInfo info, Cursor cursor)
    {
        return new LatestInstallAdapter(this, launcher, info, cursor);
    }

    /**
     * Broadcasts a request for a home-screen shortcut that starts the component's launcher
     * activity; duplicate=false asks that no second copy be added.
     */
    void createShortcut(ComponentName cn, String name, Bitmap icon) 
    {
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        shortcut.putExtra("duplicate", false);

        Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
        shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcutIntent.setComponent(cn);
        
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
        context.sendBroadcast(shortcut);
    }
    
    @Override
    protected void dispatchMessage(Message message) {
        handler.sendMessage(message);
    }
    
    /**
     * Offers the uninstall, details and shortcut actions. packageName is null when the row's
     * intent has no component, and it is passed on as it is.
     */
    private void showItemDialog(final ItemViewHolder holder) 
    {
		final String title = holder.nameView.getText().toString();
		String[] menuStrs = new String[]{context.getString(R.string.common_button_uninstall), context.getString(R.string.common_button_detail), context.getString(R.string.common_generate_shortcut)};		
		String packageName = null;
		if(holder.intent != null && holder.intent.getComponent() != null)
		{
			packageName = holder.intent.getComponent().getPackageName();
		}
		final String finalPackageName = packageName;
		new AlertDialog.Builder(context).setTitle(title).setItems(menuStrs, new InstallItemClickListener(this, finalPackageName, holder)).create().show(); 
    }
    
    @Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
    	ItemViewHolder holder = (ItemViewHolder)v.getTag();
		// The icon view is cast to AppImageView. In mode 1000 a tap opens the action dialog
		// instead of launching the app.
		if( ((AppImageView)holder.iconView).getMode() == 1000 )
		{
			showItemDialog(holder);
		}
		else
		{
	        super.onItemClick(parent, v, position, id);
		}	
	}
    
    public static LiveFolderLatestInstall inflate2(Context context, FolderItemInfo folderInfo)
    {
        // The root view of the inflated grid layout must be this class, or the cast fails.
        return (LiveFolderLatestInstall) LayoutInflater.from(context).inflate(R.layout.live_folder_latest_install_grid, null); 
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        // Landscape gives a grid of 5 by 2 and portrait 4 by 3; any other orientation value leaves
        // the grid size unchanged.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        	setGridSize(5, 2);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT){
        	setGridSize(4, 3);
        }
        
        editButton = (ImageView)findViewById(R.id.tv_folder_edit);
    	editButton.setOnClickListener(this);
    	
    	IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
    	filter.addAction(Intent.ACTION_PACKAGE_ADDED);
    	// Package broadcasts carry package: data URIs, so without this scheme the filter would
    	// match none of them.
    	filter.addDataScheme("package");
    	context.registerReceiver(receiver, filter);
    }
    
    private void startLoading()
    {
		if(loading == false)
		{
			loading = true;
			new Thread(new LaunchCountLoader(this)).start();
		}
    }
    
	@Override
	protected void setFolderInfo(FolderItemInfo folderInfo) {
		super.setFolderInfo(folderInfo);
		startLoading();
	}
    
    @Override
    public boolean onLongClick(View v) {
		return super.onLongClick(v);
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		switch(id)
		{
			case R.id.tv_folder_edit:
				// Toggling is refused while loadTask2 is running. Each toggle rebinds every item
				// so the icons take the new mode.
				if(!(loadTask2 != null && loadTask2.getStatus() == AsyncTask.Status.RUNNING)) //如果还没有读完，则不让进入编辑模式
				{
                    editMode = editMode==1000 ? 0 : 1000;
                    slidingView.getAdapter().notifyDataSetChanged();
				}
				break;
			default:
			{
                closeFolder();
			}
		}		
	}
	
	final void reloadData()
	{
		Log.d("Folder", "reloadData.");
		// -1 takes the items out of edit mode before the rebind. setFolderInfo then restarts the
		// usage-count load if none is running.
		editMode = -1;
		slidingView.getAdapter().notifyDataSetChanged();
		((FolderAdapter)slidingView.getAdapter()).refresh();
	    setFolderInfo(folderInfo);
	}
	
	@Override
	protected boolean focusFirstChild()
	{
		// Leaves edit mode before the parent's handling, and unregisters the package receiver only
		// when the parent returns true.
		if(loadTask3 != null)
		{
			loadTask3.cancel(true);
		}
		if(editMode == 1000)
		{
			editMode = -1;
			if(slidingView != null && slidingView.getAdapter() != null)
			{
				slidingView.getAdapter().notifyDataSetChanged();
			}
		}
		if(super.focusFirstChild())
		{
			context.unregisterReceiver(receiver);
			return true;
		}
		return false;
	}
	
    Handler handler = new FolderHandler(this);

    /**
     * The items adapter (of the sliding view), for FolderHandler.
     */
    final BaseAdapter getListAdapter() {
        return slidingView.getAdapter();
    }
    

	
}
