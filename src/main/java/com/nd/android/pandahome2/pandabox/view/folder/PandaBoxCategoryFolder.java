/*
 * A user folder whose contents are the apps assigned to one category, given by the uri field of
 * its CategoryFolderInfo. Adding apps by map or by dragging them onto the folder sets their
 * category through the app loader and then reloads or extends the list. Dragging an app out resets
 * its category to 0, and a drop on the desktop also adds a row for it. Loading runs in a
 * LoadItemsTask, and a running one is cancelled before a new one starts. Several overrides only
 * call UserFolder.
 */
package com.nd.android.pandahome2.pandabox.view.folder;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.nd.android.launcher.DragSource;
import com.nd.android.launcher.DropTarget;
import com.nd.android.launcher.FilterableArrayAdapter;
import com.nd.android.launcher.FolderAppAdapter;
import com.nd.android.launcher.FolderInfo;
import com.nd.android.launcher.FolderItemInfo;
import com.nd.android.launcher.ItemInfo;
import com.nd.android.launcher.LauncherModel;
import com.nd.android.launcher.LauncherUtils;
import com.nd.android.launcher.UserFolder;
import com.nd.android.launcher.Workspace;
import com.nd.android.pandahome2.appdockbar.AppDockBarManager;
import com.nd.android.pandahome2.dockbar.DockBarController;
import com.nd.android.pandahome2.model2.AppInfo;
import com.nd.android.pandahomepro.R;

import java.util.HashMap;
import java.util.Iterator;

/**
 * This class is designed for showing an category folder.
 *
 */
public class PandaBoxCategoryFolder extends UserFolder implements DropTarget
{
	public PandaBoxCategoryFolder(Context context, AttributeSet attrs)
	{
        super(context, attrs);

    }
    
    /**
     * The cast requires the root of R.layout.panda_box_category_folder to be this class.
     */
    public static PandaBoxCategoryFolder create(Context context) 
    {
    	PandaBoxCategoryFolder view = (PandaBoxCategoryFolder) LayoutInflater.from(context).inflate(R.layout.panda_box_category_folder, null);
    	
    	return view;
    }

	@Override
	protected void sendMessage(Message msg) 
	{
		super.sendMessage(msg);
	}

	@Override
	public void onVisibilityChanged(View target, boolean success) 
	{
		// Only a completed drop changes anything: the item leaves the adapter and, when the loader
		// knows the app, its category is set to 0.
		if (success)
		{  
			((FolderAppAdapter)slidingView.getAdapter()).remove(lastDraggedItem);

            // category uri operation
            AppInfo info = LauncherUtils.getAppLoader(launcher).getAppInfoForItem(lastDraggedItem);
            if (info != null)
            {
            	LauncherUtils.getAppLoader(launcher).setAppCategory(launcher, info, 0);
            }

            // The item has no favorites row (its container is this folder only while dragged), so
            // the desktop's move of it wrote nothing: its row is added on the cell it was placed on.
            if (target instanceof Workspace)
            {
            	LauncherModel.addItem(launcher, lastDraggedItem, -100L, lastDraggedItem.screen, lastDraggedItem.cellX, lastDraggedItem.cellY, false);
            }
		}
	}

	@Override
	protected void setFolderInfo(FolderItemInfo appInfo) 
	{
		super.setFolderInfo(appInfo);
	}

	/**
	 * Only the values of the map are used, and each must be a launcher AppInfo.
	 */
	@Override
	public void addItems(HashMap list) 
	{	
		// Each value is resolved to a loader AppInfo; values the loader doesn't know are skipped,
		// and apps already in the category are left alone, so a repeated app changes nothing.
		Iterator i = list.keySet().iterator();
		
		while (i.hasNext()) 
		{
			com.nd.android.launcher.AppInfo info = (com.nd.android.launcher.AppInfo)list.get(i.next());
			
			AppInfo appInfo = LauncherUtils.getAppLoader(context).getAppInfoForItem(info);
			
			if (appInfo != null)
			{
				if (!LauncherUtils.getAppLoader(context).isAppInCategory(context, appInfo, (((CategoryFolderInfo)folderInfo).uri)))
				{
					// category uri operation
					LauncherUtils.getAppLoader(context).setAppCategory(context, appInfo, 
						(((CategoryFolderInfo)folderInfo).uri));					
				}
			}			
		}
		
		// Reloads once after all assignments rather than once per app.
		loadFolderContents();
	}

	@Override
	public boolean canDrop(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo) 
	{
		ItemInfo itemInfo = (ItemInfo) dragInfo;

        int itemType = itemInfo.itemType;

        // Accepts item types 0 and 1 unless the item's container is already this folder's id;
        // dragInfo must be an ItemInfo.
        return (itemType == 0 ||
                itemType == 1) && itemInfo.container != folderInfo.id;
	}

	@Override
	protected void relayoutList()
	{
		super.relayoutList();
		
		requestFocus();
	}

	@Override
	public boolean onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo)
	{
		// The whole transfer happens here rather than in onDrop: the category is assigned, the
		// item is added to the adapter, then it is taken from its source, and true is always
		// returned.
		com.nd.android.launcher.AppInfo info = (com.nd.android.launcher.AppInfo)dragInfo;

		// category uri operation
		Context context = getContext();
        AppInfo appInfo = LauncherUtils.getAppLoader(context).getAppInfoForItem(info);

        if (appInfo != null)
        {
        	if (!LauncherUtils.getAppLoader(context).isAppInCategory(
        			context, appInfo, (((CategoryFolderInfo)folderInfo).uri)))
    		{
				// just set category
				LauncherUtils.getAppLoader(context).setAppCategory(
						context, appInfo, (((CategoryFolderInfo)folderInfo).uri));
				
				((FilterableArrayAdapter) slidingView.getAdapter()).add((com.nd.android.launcher.AppInfo) dragInfo);
				
				Toast.makeText(context, R.string.app_drag_success_tip, Toast.LENGTH_LONG).show();
    		}
    		else
    		{
    			Toast.makeText(context, R.string.app_already_exists_tip, Toast.LENGTH_LONG).show();
    		}
        }
        else
        	Toast.makeText(context, R.string.app_drag_failed_tip, Toast.LENGTH_LONG).show();
        
        // Source removal runs whatever happened above, even when the app was already in the
        // category or unknown to the loader: container -2 or nonzero flags go to
        // DockBarController.removeItem, -3 to AppDockBarManager.addItem, and the rest are deleted
        // through LauncherModel.
        if (info.container == -2 || info.flags != 0)
        {
        	DockBarController.getInstance(launcher).removeItem(info);
        }
        else if (info.container == -3)
        {
        	AppDockBarManager.getInstance(launcher).addItem(info);
        }
        else
        	LauncherModel.deleteItem(launcher, info);
        
		return true;
	}

	@Override
	public void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo) 
	{
	}

	@Override
	public void loadFolderContents()
	{
		// Only a task in the RUNNING state is cancelled, with interruption allowed; loadTask is
		// then replaced by the new task either way.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING)
		{
			loadTask.cancel(true);
		}
		
		// The folder info is the task's only argument, so the load reads this folder's category.
		loadTask = new LoadItemsTask(this).execute(new FolderItemInfo[]{(FolderInfo)folderInfo}) ;
	}

	@Override
	public void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo)
	{
	}

	@Override
	public void onDrop(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo) 
	{
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) 
	{
		super.onItemClick(parent, view, position, id);
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) 
	{
		// The list position is used as an index into contents, so both must be in the same order,
		// and each entry must be a launcher AppInfo.
		com.nd.android.launcher.AppInfo si = (com.nd.android.launcher.AppInfo) ((CategoryFolderInfo)folderInfo).contents.get(position);
		
		// items without a container are treated as belonging to this folder
		if (si.container == -1L) 
		{
			si.container = folderInfo.id;
		}
			
		return super.onItemLongClick(parent, view, position, id);
	}
}
