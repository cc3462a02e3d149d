/*
 * Builds the workspace icon for a live folder and makes it refuse drops. The drawable comes from
 * the current theme when the folder's URI is one of the two CustomLiveFolderProvider URIs.
 * Otherwise it is the shortcut's own icon with the icon mask applied, and as a last resort the
 * default folder icon.
 */
package com.nd.android.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.nd.android.pandahome2.livefolder.CustomLiveFolderProvider;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahome2.theme.ThemeResourceWrapper;
import com.nd.android.pandahomepro.R;

public class LiveFolderIcon extends FolderIcon {

    public LiveFolderIcon(Context context) {
        super(context);
    }

    public LiveFolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Creates a new LiveFolderIcon for the specified shortcut.
     *
     * @param shortcut The ShortcutInfo for the live folder.
     * @return A LiveFolderIcon instance.
     */
    public static LiveFolderIcon createLiveFolderIcon(int layout, Launcher launcher, ViewGroup group, ShortcutInfo shortcut) {
        // Inflated against the parent for layout parameters but not attached to it.
        final LiveFolderIcon folder = (LiveFolderIcon) LayoutInflater.from(launcher).inflate(layout, group, false);

        final Resources resources = launcher.getResources();

        final ThemeResourceWrapper resourceWrapper = ThemeManager.getCurrentTheme().getThemeResources();
        final String latestInstallAppior = "latest_install_app_live_folder";
            // 判断是否有最新安装应用主题图标
        Drawable drawable =null;
        // The two URI checks are independent; a matching URI with no themed drawable leaves
        // drawable null and falls through to the masked shortcut icon.
        if (CustomLiveFolderProvider.latestInstallAppUri.
                equals(shortcut.uri)) {
            drawable = resourceWrapper.getCachedDrawable(latestInstallAppior);
        }
            // 判断是否有最常使用应用主题图标
        if (CustomLiveFolderProvider.oftenUsedAppUri.
                equals(shortcut.uri)) {
            drawable = resourceWrapper
                    .getCachedDrawable("often_used_live_folder");
        }
        // live folder icon
        if (drawable == null) {
            drawable = IconUtilities.applyIconMask(shortcut.icon, launcher);
        }
        // The default folder icon is used, and hasIcon set to true, only when neither the theme
        // nor the shortcut icon gave a drawable.
        if (drawable == null) {
            drawable = IconUtilities.normalizeDrawable(IconUtilities.applyIconMask(
                    resources.getDrawable(R.drawable.ic_launcher_folder), launcher)
                    , launcher);
            shortcut.hasIcon = true;
        }


        folder.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

        folder.setText(shortcut.title);
        folder.setTag(shortcut);
        // Clicks go to the Launcher, while long clicks are handled by the icon itself.
        folder.setOnClickListener(launcher);
        folder.setOnLongClickListener(folder);

        return folder;
    }
    
    /**
     * Entering returns true, but canDrop always returns false and onDrop does nothing, so items
     * can hover over the icon but are never dropped into it.
     */
    @Override
    public boolean onDragEnter(DragSource dragger, int x, int y, int xOffset, int yOffset,
            Object dragInfo) {
        return true;
    }
    
    @Override
    public boolean canDrop(DragSource dragger, int x, int y, int xOffset, int yOffset,
            Object dragInfo) {
        return false;
    }

    @Override
    public void onDrop(DragSource dragger, int x, int y, int xOffset, int yOffset,
            Object dragInfo) {
    }

    @Override
    public void onDragOver(DragSource dragger, int x, int y, int xOffset, int yOffset,
            Object dragInfo) {
    }

    @Override
    public void onDragExit(DragSource dragger, int x, int y, int xOffset, int yOffset,
            Object dragInfo) {
    }
}
