/*
 * Builds the dock bar cells from a list of launcher items, choosing the widget by the item's type.
 * Applications get a text view with the icon on top, and folders, live folders and category
 * folders get their own icon views. Every cell reads the dock bar manager's show-text flag and
 * text colour on each call, along with the theme text style taken at construction. When text is
 * hidden, each cell fills the full width, wraps its height and has its padding removed.
 */
package com.nd.android.pandahome2.dockbar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nd.android.launcher.AppInfo;
import com.nd.android.launcher.FolderIcon;
import com.nd.android.launcher.FolderInfo;
import com.nd.android.launcher.IconUtilities;
import com.nd.android.launcher.ItemInfo;
import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.LiveFolderIcon;
import com.nd.android.launcher.ShortcutInfo;
import com.nd.android.pandahome2.model.TextStyle;
import com.nd.android.pandahome2.pandabox.view.folder.CategoryFolderInfo;
import com.nd.android.pandahome2.pandabox.view.folder.PandaBoxCategoryFolderIcon;
import com.nd.android.pandahome2.theme.ThemeConfigManager;
import com.nd.android.pandahomepro.R;

import java.util.ArrayList;

/**
 * Extends the raw ArrayAdapter, so getView casts each element to ItemInfo, and an element of any
 * other type throws ClassCastException.
 */
public class DockBarAdapter extends ArrayAdapter
{
    private Activity activity;
    private final LayoutInflater inflater ;
    private ArrayList items;
    private TextStyle style;

    public DockBarAdapter(final Activity activity, final ArrayList items)
    {
        // Resource id 0 is passed because getView inflates its own layouts instead of using the
        // adapter's default view.
        super(activity, 0, items);
        this.items = items;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        // The theme config is fetched once here; its textSize is read on each getView call.
        style = ThemeConfigManager.getInstance().getConfig();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final ItemInfo itemInfo = ((ItemInfo) items.get(position));

        View v = convertView;
        // A layout is inflated here only when no recycled view exists. Each of the four recognised
        // item types replaces v below, so this view is returned only for an item that matches none
        // of them.
        if (convertView == null)
        {
            v = inflater.inflate(R.layout.application_boxed, parent, false);
        }

        DockbarManager dm = DockbarManager.getInstance(this.activity);
        if (itemInfo instanceof AppInfo)
        {
            AppInfo app = (AppInfo) itemInfo;
            // The icon is normalised once and flagged, so later calls reuse the stored drawable
            // instead of normalising it again.
            if (!app.iconSet)
            {
                app.icon = IconUtilities.normalizeDrawable(app.icon, getContext());
                app.iconSet = true;
            }

            // A new text view is inflated even when a recycled view exists, so the cell never
            // carries state from a previous item.
            TextView tv = (TextView)inflater.inflate(R.layout.application_boxed, parent, false);
            tv.setTextSize(style.textSize);
            tv.setCompoundDrawablesWithIntrinsicBounds( null, app.icon, null, null);
            if ( dm.isShowText() )
            {
                tv.setText(app.title);
                tv.setTextColor(dm.getTextColor());
            }
            else
            {
                tv.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));
                tv.setPadding(0, 0, 0, 0);
            }
            v = tv;
        }
        else if (itemInfo instanceof FolderInfo)
        {
            // Folder-type items need the activity to be the Launcher; any other activity makes
            // this cast throw ClassCastException.
            Launcher launcher = (Launcher) this.activity;
            // The item's screen is set to the workspace's current screen before its icon is
            // created.
            itemInfo.screen = launcher.getWorkspace().getCurrentScreen();
            FolderIcon tv = FolderIcon.create(R.layout.dockbar_folder_icon, launcher , parent, (FolderInfo)itemInfo);
            FolderIcon ffc = tv;

            if ( dm.isShowText() )
            {
                ffc.setTextColor(dm.getTextColor());

            }
            else
            {
                // Folder-type icons have their text cleared explicitly, while the app cell simply
                // never has its title set.
                ffc.setText(null);

                ffc.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));
                ffc.setPadding(0, 0, 0, 0);
            }

            v= tv;
        }
        else if (itemInfo instanceof ShortcutInfo)
        {
            Launcher launcher = (Launcher) this.activity;
            itemInfo.screen = launcher.getWorkspace().getCurrentScreen();
            LiveFolderIcon liveFolderView =
                    LiveFolderIcon.createLiveFolderIcon(R.layout.dockbar_live_folder_icon,
                    launcher , parent, (ShortcutInfo)itemInfo);
            LiveFolderIcon lfi = liveFolderView;

            if ( dm.isShowText() )
            {
                lfi.setTextColor(dm.getTextColor());

            }
            else
            {
                lfi.setText(null);
                lfi.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));
                lfi.setPadding(0, 0, 0, 0);
            }
            v = liveFolderView;
        }
        else if ( itemInfo instanceof CategoryFolderInfo )
        {
            Launcher launcher = (Launcher) this.activity;
            itemInfo.screen = launcher.getWorkspace().getCurrentScreen();
            PandaBoxCategoryFolderIcon catFolderView =
                    PandaBoxCategoryFolderIcon.create(
                            R.layout.panda_box_category_folder_icon,
                    			launcher , parent, (CategoryFolderInfo)itemInfo);
            PandaBoxCategoryFolderIcon catFolderIcon = catFolderView ;
            if ( dm.isShowText() )
            {
            	catFolderIcon.setTextColor(dm.getTextColor());
            }
            else
            {
            	catFolderIcon.setText(null);
            	catFolderIcon.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
            			LayoutParams.WRAP_CONTENT));
            	catFolderIcon.setPadding(0, 0, 0, 0);
            }
            v = catFolderIcon ;
        }
        return v;
    }
}
