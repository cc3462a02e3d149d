/*
 * Builds and drives the folder icon shown for a FolderInfo, and lets items be dropped onto it.
 * createIcon inflates the view, picks a named custom drawable from the launcher's resources or
 * falls back to a generated folder icon, and links the icon and the FolderInfo to each other.
 * While a drag hovers, the top drawable switches to hoverDrawable and is restored to
 * normalDrawable on exit. A drop adds the item to the folder's contents and stores it through
 * AppComparators or ConfigRepository, depending on the folder's container.
 */
package com.nd.android.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.dockbar.ConfigRepository;
import com.nd.android.util.DeviceUtil;

public class PandaFolderIcon extends BubbleTextView implements View.OnClickListener, View.OnLongClickListener,
		DropTarget {
    /**
     * createIcon is the only code here that sets launcher and info; onDrop and acceptDrop read
     * them.
     */
    private Launcher launcher;
    private FolderInfo info;
    private Drawable normalDrawable;
    private Drawable hoverDrawable;
    
    public PandaFolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static PandaFolderIcon createIcon(Launcher launcher, ViewGroup group, FolderInfo folderInfo,String customFolderDrawable) {
        // The group supplies layout parameters only; false keeps the icon detached from it.
        PandaFolderIcon folderIcon = (PandaFolderIcon) LayoutInflater.from(launcher).inflate(R.layout.panda_folder_icon, group, false);
        Resources resources = launcher.getResources();
        Drawable normal = null;
        Drawable hover=null;
        if(!DeviceUtil.isEmpty((CharSequence) customFolderDrawable))
        {
        	// getIdentifier returns 0 when the launcher package has no drawable of that name, so
        	// normal stays null.
        	int customId = resources.getIdentifier(customFolderDrawable, "drawable", launcher.getPackageName());
        	if (customId != 0) {
        	Drawable customDrawable = resources.getDrawable(customId);
            normal= IconUtils.resizeIcon(customDrawable, launcher);
            // Using the same drawable for both states means a hovering drag changes nothing
            // visible.
            hover=normal;
        	}
        }
        // Fall back to the generated folder icon when no custom drawable is usable.
        if(DeviceUtil.isEmpty((CharSequence) customFolderDrawable)||normal==null){
        	// Example: a name with no matching drawable gives customId 0 and a null normal, so
        	// this branch builds the generated icon, with the open-folder drawable as hover.
        	normal=FolderHelper.getIcon(folderInfo,"icon_panda_custom_folder");
        	hover=resources.getDrawable(R.drawable.ic_panda_folder_open);
        	normal=IconUtils.resizeIcon(normal, launcher);
        }
        folderIcon.normalDrawable=IconUtils.createIconDrawable(normal, launcher);
        folderIcon.hoverDrawable=IconUtils.createIconDrawable(hover, launcher);
        // The drawable shown at first is a separate createIconDrawable wrapping of normal, not the
        // stored normalDrawable instance.
        folderIcon.setCompoundDrawablesWithIntrinsicBounds(null, IconUtils.createIconDrawable(normal, launcher), null,null);
        folderIcon.setText(folderInfo.title);
        folderIcon.setTag(folderInfo);
        // Clicks go to the launcher; long clicks go to onLongClick below, which returns false.
        folderIcon.setOnClickListener(launcher);
        folderIcon.setOnLongClickListener(folderIcon);
        folderInfo.folderIcon=folderIcon;
        folderIcon.info = folderInfo;
        folderIcon.launcher = launcher;
        return folderIcon;
    }
    @Override
    public final boolean onDrop(DragObject source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
		DragItemInfo info = (DragItemInfo) dragInfo;
		this.info.contents.add(info);
		// The item joins the in-memory contents first; it is stored through AppComparators when
		// the folder's container is -100, otherwise through ConfigRepository with the folder's
		// screen and the drag source.
		if(this.info.container==-100L)
		AppComparators.addOrMoveItem(launcher, info, this.info.id, 0, 0, 0);
		else {
			ConfigRepository.getInstance(this.launcher).addFolderItem(this.info.screen, info, source, this.info.id);
		}
		return true;
	}
	@Override
	public final boolean acceptDrop(Object dragInfo) {
		LauncherItem launcherItem = (LauncherItem) dragInfo;
		int itemType = launcherItem.itemType;
		// The same rule as the open folder: only types 0 and 1 not already in this folder.
		boolean itemTypeRight=itemType == 0 || itemType == 1;  
        return !(!itemTypeRight || launcherItem.container
                == this.info.id);
}
    @Override
    public void onClick(View v) {
    	
    }
    @Override
    public boolean onLongClick(View v) {
    	Log.i("FolderIcon", "FolderIcon onLongClick...");
    	// Returning false leaves the long click unconsumed.
    	return false;
    }
	public final Drawable getNormalDrawable() {
		return this.normalDrawable;
	}
	@Override
	public final void onDragEnter(DragObject source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
		PandaFolderIcon pandafoldericon = this;
		// Drag enter shows hoverDrawable; drag exit puts back normalDrawable.
		Drawable topNormalDrawable = pandafoldericon.hoverDrawable;
		pandafoldericon.setCompoundDrawablesWithIntrinsicBounds(null, topNormalDrawable,
				null, null);
	}
	@Override
	public final void onDragExit(DragObject source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
		 PandaFolderIcon pandafoldericon = this;
	     Drawable topNormalDrawable = pandafoldericon.normalDrawable;
	     pandafoldericon.setCompoundDrawablesWithIntrinsicBounds(null, topNormalDrawable, null, null);
	}
}
