package com.nd.android.pandahome2.pandabox.view.folder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.android.launcher.DragLayer;
import com.nd.android.launcher.DragSource;
import com.nd.android.launcher.DropTarget;
import com.nd.android.launcher.FolderIcon;
import com.nd.android.launcher.IconUtilities;
import com.nd.android.launcher.ItemInfo;
import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.LauncherModel;
import com.nd.android.launcher.LauncherUtils;
import com.nd.android.launcher.Workspace;
import com.nd.android.pandahome2.appdockbar.AppDockBarManager;
import com.nd.android.pandahome2.dockbar.DockBarController;
import com.nd.android.pandahome2.model2.AppInfo;
import com.nd.android.pandahomepro.R;

/**
 * Desktop icon for a category folder. create inflates the view, binds its closed and open
 * drawables, title, tag and listeners, and links icon and folder info to each other;
 * addToWorkspace places a new one at the screen and cell stored in the folder info. As a drop
 * target it accepts type-0 items from elsewhere, assigns the dragged app to the folder's category
 * on drag enter and removes the item from its source. Drag exit shows the open drawable and drop
 * shows the closed one.
 */
public class PandaBoxCategoryFolderIcon extends FolderIcon implements View.OnClickListener, View.OnLongClickListener, DropTarget
{
    /**
     * Set only by create, like info; onDragEnter uses it for the dock and model calls, so it needs
     * an icon built there.
     */
    private Launcher launcher2;
    
	/**
	 * The folder this icon stands for; canDrop and onDragEnter read its id, uri and contents.
	 */
	private CategoryFolderInfo info;
	
	private Drawable normalIcon;
	
	private Drawable openIcon2;

	public PandaBoxCategoryFolderIcon(Context context) 
	{
		super(context);
	}

	public PandaBoxCategoryFolderIcon(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	public static PandaBoxCategoryFolderIcon create(int layoutResId, Launcher launcher, ViewGroup group,
            CategoryFolderInfo folderInfo) 
	{
        // The layout's root must be this class; bindIcon sets the drawables on this same instance
        // and returns it.
        PandaBoxCategoryFolderIcon icon = (PandaBoxCategoryFolderIcon) LayoutInflater.from(launcher).inflate(layoutResId, group, false);
        icon = bindIcon(launcher, folderInfo, icon);
        
        icon.setText(folderInfo.title);
        icon.setTag(folderInfo);
        // Clicks go to the launcher, so the empty onClick in this class is not the one registered
        // here.
        icon.setOnClickListener(launcher);
        icon.setOnLongClickListener(icon);
        
        // Links folder and icon both ways, alongside the tag set above.
        folderInfo.folderIcon = icon;
        
        icon.info = folderInfo;
        icon.launcher2 = launcher;
        
        return icon;
    }
	
	public static PandaBoxCategoryFolderIcon bindIcon(Launcher launcher, CategoryFolderInfo info, 
			PandaBoxCategoryFolderIcon icon)
	{		
		Resources resources = launcher.getResources();
		
		Drawable closedIcon;
		Drawable openIcon;
		
		// With uri -1 the stock closed and open folder drawables are used; otherwise the
		// category's package name is looked up as a drawable name in this app's package, and that
		// one image serves as both closed and open icon.
		if (info.uri != -1)
		{
			int id = resources.getIdentifier(LauncherUtils.getAppLoader(launcher).getCategory(launcher, 
				info.uri).getPackageName(), "drawable", launcher.getPackageName());

			// If no drawable has that name, getIdentifier returns 0 and getDrawable throws
			// Resources.NotFoundException.
			Drawable drawable = resources.getDrawable(id);

			drawable = IconUtilities.normalizeDrawable(drawable, launcher);

			closedIcon = drawable;
			
			openIcon = drawable;
		}
		else
		{
			Drawable rawClosedIcon = resources.getDrawable(
				com.nd.android.pandahomepro.R.drawable.ic_launcher_folder);

			Drawable rawOpenIcon = resources.getDrawable(
				com.nd.android.pandahomepro.R.drawable.ic_launcher_folder_open);
			
	        closedIcon = IconUtilities.normalizeDrawable(rawClosedIcon, launcher);
	        
	        openIcon = IconUtilities.normalizeDrawable(rawOpenIcon, launcher);
		}	
		
        // Both states are masked and kept for the drag callbacks, and the closed one is shown
        // first.
        icon.normalIcon = IconUtilities.applyIconMask(closedIcon, launcher);
        
        icon.openIcon2 = IconUtilities.applyIconMask(openIcon, launcher);;
        
        icon.setCompoundDrawablesWithIntrinsicBounds(null, 
        	IconUtilities.applyIconMask(closedIcon, launcher), 
        	null, null);
		
		return icon;
	}
	
    public static void addToWorkspace(Context context, ItemInfo folderInfo)
    {
        // context must be the Launcher activity, and its drag layer must contain the workspace.
        final Workspace workspace = (Workspace)((DragLayer) ((Launcher)context).findViewById(R.id.drag_layer))
				.findViewById(R.id.workspace);
        
        // The current screen's child serves only as the parent for inflation; the icon is placed
        // on folderInfo.screen below.
        PandaBoxCategoryFolderIcon newFolder = create(
        	com.nd.android.pandahomepro.R.layout.panda_box_category_folder_icon, (Launcher)context, 
			(ViewGroup) workspace.getChildAt(workspace.getCurrentScreen()), (CategoryFolderInfo) folderInfo);

		// The last argument is true only while the desktop is not locked.
		workspace.placeViewOnScreen(newFolder, folderInfo.screen, folderInfo.cellX, folderInfo.cellY, 1, 1, !((Launcher)context).isDesktopLocked());
    }

	@Override
	public boolean canDrop(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo) 
	{
		ItemInfo itemInfo = (ItemInfo) dragInfo;
		
        int itemType = itemInfo.itemType;

        // Only item type 0 is accepted here, while the open folder also takes type 1; an item
        // whose container is already this folder is refused.
        return (itemType == 0 
                && itemInfo.container != info.id);
	}

	@Override
	public boolean onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo)
	{
		// dragInfo must be a launcher AppInfo, or this cast throws.
		com.nd.android.launcher.AppInfo info = (com.nd.android.launcher.AppInfo)dragInfo;

		// category uri operation
		Context context = getContext();
        AppInfo appInfo = LauncherUtils.getAppLoader(context).getAppInfoForItem(info);

        if (appInfo != null)
        {
        	if (!LauncherUtils.getAppLoader(context).isAppInCategory(
        			context, appInfo, this.info.uri))
    		{
				// just set category
				LauncherUtils.getAppLoader(context).setAppCategory(
					context, appInfo, this.info.uri);
				
				// Contents not loaded yet (none in memory) are read from the category when opened.
				if (this.info.contents.size() > 0)
					this.info.addItem((com.nd.android.launcher.AppInfo) dragInfo);
				
				Toast.makeText(context, R.string.app_drag_success_tip, Toast.LENGTH_LONG).show();
    		}
    		else
    			Toast.makeText(context, R.string.app_already_exists_tip, Toast.LENGTH_LONG).show();
        }
        else
        {
        	// Refused: the item stays in its source, and DragLayer keeps the drop pending.
        	Toast.makeText(context, R.string.app_drag_failed_tip, Toast.LENGTH_LONG).show();
        	return false;
        }
        
        // The dragged item, added or already in the category, is removed from its source.
        if (info.container == -2 || info.flags != 0)
        {
        	DockBarController.getInstance(launcher2).removeItem(info);
        }
        else if (info.container == -3)
        {
        	AppDockBarManager.getInstance(launcher2).addItem(info);
        }
        // An item with container -1 has no row of its own (a live folder's carries the folder's id).
        else if (info.container != -1)
        	LauncherModel.deleteItem(launcher2, info);
        
		return true;
	}

	@Override
	public void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo) 
	{
		// Leaving the icon shows the open drawable; onDrop puts the closed one back.
		setCompoundDrawablesWithIntrinsicBounds(null, openIcon2, null, null);
	}

	@Override
	public void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo)
	{
	}

	@Override
	public void onDrop(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo) 
	{
		setCompoundDrawablesWithIntrinsicBounds(null, normalIcon, null, null);
	}

	@Override
	public void onClick(View view) 
	{

	}

	@Override
	public boolean onLongClick(View view)
	{
		Log.i("FolderIcon", "FolderIcon onLongClick...");
		
		// Returning false leaves the long click unconsumed, so other long-press handling for this
		// view still runs.
		return false;
	}
}
