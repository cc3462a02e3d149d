/*
 * Builds and drives the launcher icon for a folder: create inflates the view, uses a stored custom
 * icon for the folder if there is one, and links the view and its FolderInfo to each other.
 * Inflation calls onFinishInflate, which has applyTheme fill closedIcon and openIcon from the
 * current theme or the built-in folder drawables. create then replaces closedIcon with a masked
 * custom drawable when one exists and shows closedIcon. As a drop target, onDragEnter stores the
 * dragged app at once: through LauncherModel for a desktop folder, through the dock bar controller
 * otherwise.
 */
package com.nd.android.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.pandahome2.dockbar.DockBarController;
import com.nd.android.pandahome2.folder.UserFolderHelper;
import com.nd.android.pandahome2.theme.CustomIconManager;
import com.nd.android.pandahome2.theme.ThemeConfig;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahome2.theme.ThemeResourceWrapper;
import com.nd.android.pandahome2.PandaResources;
import com.nd.android.pandahomepro.R;

public class FolderIcon extends BubbleTextView implements View.OnClickListener, View.OnLongClickListener, DropTarget
{
    /**
     * closedIcon is shown after create and after a drop; openIcon is shown while a drag has left
     * the icon.
     */
    public Drawable closedIcon;
    public Drawable openIcon;

    private FolderInfo folderInfo;

    private Launcher launcher;

    public FolderIcon(Context context)
    {
        super(context);
    }

    public FolderIcon(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * attachToRoot is false, so the caller adds the view to group. Inflation has already themed
     * both icons, so a custom drawable only replaces closedIcon, and only when one is found.
     */
    public static FolderIcon create(int layoutResId, Launcher launcher, ViewGroup group, FolderInfo folderInfo)
    {
        FolderIcon icon = (FolderIcon)LayoutInflater.from(launcher).inflate(layoutResId, group, false);
        
        // null when no custom icon is stored under the folder's key; closedIcon then keeps the
        // themed drawable.
        Drawable drawable = loadIconDrawable(folderInfo);
        if (drawable != null)
        {
            icon.closedIcon = IconUtilities.applyIconMask(IconUtilities.normalizeDrawable(drawable, launcher), launcher);
        }
        icon.setCompoundDrawablesWithIntrinsicBounds(null, icon.closedIcon, null, null);
        icon.setText(folderInfo.title);
        icon.setTag(folderInfo);
        icon.setOnClickListener(launcher);
        // The drag callbacks dereference folderInfo and launcher, so they must be set here before
        // the view can take part in a drag.
        folderInfo.folderIcon = icon;
        icon.setOnLongClickListener(icon);
        icon.folderInfo = folderInfo;
        icon.launcher = launcher;
        return icon;
    }
    
    
    /**
     * With no theme, both built-in drawables are normalized and then masked. With a theme, a
     * drawable found by key is only normalized; a missing one falls back to the built-in drawable,
     * which is masked first and then normalized.
     */
    public void applyTheme(ThemeConfig theme)
    {

        Drawable d ;
        if (theme == null)
        {
            // 默认图标 ....
           
            d = getResources().getDrawable(R.drawable.ic_launcher_folder);
            this.closedIcon = IconUtilities.applyIconMask(
                    IconUtilities.normalizeDrawable(d,
                            PandaResources.getContext()),
                    PandaResources.getContext());

            d = getResources()
                    .getDrawable(R.drawable.ic_launcher_folder_open);
            this.openIcon = IconUtilities.applyIconMask(
                    IconUtilities.normalizeDrawable(d,
                            PandaResources.getContext()),
                    PandaResources.getContext());
        } else
        {
            ThemeResourceWrapper resources = theme.getThemeResources();
            this.closedIcon = resources.getDrawableByKey("icon_folder_close");
            this.openIcon = resources.getDrawableByKey("icon_folder_open");

            d = closedIcon;
            if (d == null)
            {
                d = getResources().getDrawable(R.drawable.ic_launcher_folder);
                d = IconUtilities.applyIconMask(d, PandaResources.getContext());
            }
            this.closedIcon = IconUtilities.normalizeDrawable(d,
                    PandaResources.getContext());

            d = openIcon;
            if (d == null)
            {
                d = getResources().getDrawable(
                        R.drawable.ic_launcher_folder_open);
                d = IconUtilities.applyIconMask(d, PandaResources.getContext());
            }
            this.openIcon = IconUtilities.normalizeDrawable(d,
                    PandaResources.getContext());
        }
        
    }

    /**
     * The key comes from UserFolderHelper; the drawable is null if CustomIconManager holds nothing
     * for it.
     */
    protected static Drawable loadIconDrawable(FolderItemInfo folderitem)
    {
        
        String folderKey = UserFolderHelper.getFolderKey(folderitem);
        return CustomIconManager.getInstance().getIconDrawable(folderKey);
    }

    // drop begin
    
    @Override
    public boolean canDrop(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo){
        // dragInfo must be an ItemInfo, or the cast throws ClassCastException. Example: an item of
        // type 1 whose container equals this folder's id is refused.
        ItemInfo itemInfo = (ItemInfo)dragInfo;
        // only item types 0 and 1 that are not already inside this folder
        return  (itemInfo.itemType == 0 ||
                itemInfo.itemType == 1) && 
                itemInfo.container != folderInfo.id;
    }
    
    @Override
    public boolean onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo){

        // This cast is narrower than canDrop's: dragInfo must be an AppInfo here.
        AppInfo icon = (AppInfo) dragInfo;
        // A desktop folder whose contents were not loaded yet (none in memory) loads the item with
        // them from its rows when opened; a dock bar folder has only the contents its bar read.
        if (folderInfo.contents.size() > 0 || folderInfo.container != -100L)
        {
            folderInfo.addItem(icon);
        }
        // container -100: the folder sits on the desktop
        if (folderInfo.container == -100L)
        {
            // An app with no row yet (id -1, a category folder's) is added to the folder; one
            // with a row is moved into it.
            if (icon.id == -1L)
            {
                // The folder's id is passed as the container, with zero for the remaining position
                // arguments.
                LauncherModel.addItem(launcher, icon, folderInfo.id, 0, 0, 0, false);
            } else
            {
                LauncherModel.placeItem(launcher, icon, folderInfo.id, 0, 0, 0);
            }
        } else
        {
            // The controller receives the folder's flags, the item, the drag source and the folder
            // id.
            DockBarController.getInstance(launcher).putItem(folderInfo.flags,
                    icon, source, folderInfo.id);
        }
        
        // Returns true whichever path stored the item.
        return true;
    }

    @Override
    public void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo){
        // Shows openIcon; onDrop switches back to closedIcon.
        setCompoundDrawablesWithIntrinsicBounds(null, openIcon, null, null);
    }

    @Override
    public void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo){
        
    }

    @Override
    public void onDrop(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo){
        setCompoundDrawablesWithIntrinsicBounds(null, closedIcon, null, null);
    }
    // drop end

    @Override
    public void onClick(View v)
    {

    }

    /**
     * Runs during inflation, before create sets folderInfo and launcher, so applyTheme can use
     * neither.
     */
    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();
        ThemeConfig theme = ThemeManager.getCurrentTheme();
        applyTheme(theme);

    }

    /**
     * Returns false, so the long click is not consumed here; create registers this view as its own
     * long-click listener.
     */
    @Override
    public boolean onLongClick(View v)
    {
        Log.i("FolderIcon", "FolderIcon onLongClick...");
        return false;
    }
    
}
