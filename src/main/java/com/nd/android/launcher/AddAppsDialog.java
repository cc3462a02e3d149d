/*
 * Builds the "add apps" dialog, which lets the user pick installed apps and drop them into the
 * free cells of the current workspace screen. createDialog takes a snapshot of the occupied cells
 * and counts the empty ones. It then fills one list with every app, sorted and converted, and
 * leaves a second list empty for the picks. The selection listeners, the remove listener and the
 * confirm listener all share this object's selectedApps and cellOccupied, along with the
 * allSelectedIcons list. Cancelling or dismissing the dialog unlocks workspace input again.
 */
package com.nd.android.launcher;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.pandahome2.model2.AppInfo;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.DisplayUtil;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

class AddAppsDialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener
{
    /**
     * Picked apps, shared by both adapters and the listeners. It is created only in the
     * constructor and never cleared here, so picks carry over into a later createDialog on the
     * same instance.
     */
    final HashSet selectedApps;
    final Launcher launcher;
    /**
     * Free-cell count from the last createDialog, shown in the title next to the number of picks.
     */
    int emptyCount;
    /**
     * Snapshot that ConfirmAddClickListener marks as it fills cells, so two picked apps never get
     * the same cell.
     */
    boolean cellOccupied[][];
	private boolean [][]occupied;

    AddAppsDialog(Launcher launcher1)
    {
        launcher = launcher1;
        emptyCount = 0;
        selectedApps = new HashSet();
    }
    
    private void refreshDrawer() 
	{
		launcher.workspace.unlockInput();
	}    

    Dialog createDialog()
    {
    	// Reads occupied[0] below, so the workspace must report at least one row, and every row
    	// must be as long as the first.
    	occupied = launcher.getWorkspace().findOccupiedCells(null);
    	// transposed copy: indexed [x][y] instead of [y][x]
    	int dimensions[] = { occupied[0].length, occupied.length };
        // Array.newInstance with Boolean.TYPE builds a boolean[][] of the given sizes; for 4 rows
        // of 5 cells the copy becomes 5 by 4.
        cellOccupied = (boolean[][])Array.newInstance(Boolean.TYPE, dimensions);
        // Reset so that repeated calls count only the cells that are free now.
        emptyCount = 0;
        for(int i = 0; i < occupied.length; i++)
        {
            for(int j = 0; j < occupied[i].length; j++)
            {
                cellOccupied[j][i] = occupied[i][j];
                if(!occupied[i][j])
                    emptyCount++;
            }
        }

        Context context = launcher.getApplicationContext();
        Dialog dialog = new Dialog(launcher, R.style.MenuDialog);
        LayoutInflater layoutInflater = launcher.getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.launcher_menu_add_apps_popup, null, false);
        // Dialog content fills the screen width and is 380dp tall.
        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(DisplayUtil.getScreenWidth(context), DisplayUtil.dipToPx(context, 380F));
        dialog.setContentView(view, layoutparams);
        List allIcons = new ArrayList();
        // Starts empty; the second adapter and the listeners share it as the list of picks.
        ArrayList allSelectedIcons = new ArrayList();
        List allApps = LauncherUtils.getAppLoader(context).getAllApps(context);

        // A null or empty app list leaves the full list empty, and the dialog still opens.
        if(allApps != null && allApps.size() > 0)
        {
            // Sorts the loader's list in place before conversion, so the shown order follows
            // LauncherModel.defaultComparator.
            Collections.sort(allApps, LauncherModel.defaultComparator);
            
            List<com.nd.android.launcher.AppInfo> tempList = new ArrayList<com.nd.android.launcher.AppInfo>();
            for(Object app : allApps){
            	// Converts each model2 AppInfo into this package's AppInfo, whose intent
            	// ConfirmAddClickListener later reads.
            	com.nd.android.launcher.AppInfo shortCutItem = LauncherUtils.createAppInfo(context,( AppInfo)app);
            	tempList.add(shortCutItem);
            }
            allIcons.addAll(tempList);
        }
        
        TextView selectedAppTitleTextView = (TextView)dialog.findViewById(R.id.selected_apps_text);
        // Title shows picks against free cells, for example 0 and 7 right after opening with seven
        // empty cells.
        selectedAppTitleTextView.setText(launcher.getString(R.string.menu_title_selected_apps, new Object[] { Integer.valueOf(selectedApps.size()), Integer.valueOf(emptyCount)}));
        ListView allAppsListView = (ListView)dialog.findViewById(R.id.apps_list);
        ListView selectedAppsListView = (ListView)dialog.findViewById(R.id.selected_apps_list);
        AddItemAdapter addItemAdapter = new AddItemAdapter(context, allIcons, selectedApps, true);
        AddItemAdapter addItemAdapter1 = new AddItemAdapter(context, allSelectedIcons, selectedApps, false);
        allAppsListView.setAdapter(addItemAdapter);
        allAppsListView.setOnItemClickListener(new AppSelectListener(this, allSelectedIcons, context, selectedAppTitleTextView, selectedAppsListView));
        selectedAppsListView.setAdapter(addItemAdapter1);
        selectedAppsListView.setOnItemClickListener(new SelectedAppRemoveListener(this, allSelectedIcons, selectedAppTitleTextView, allAppsListView, selectedAppsListView));
        Button confirmBtn = (Button)dialog.findViewById(R.id.confirm_btn);
        Button cancellBtn = (Button)dialog.findViewById(R.id.cancel_btn);
        confirmBtn.setOnClickListener(new ConfirmAddClickListener(this, allSelectedIcons, context, dialog));
        cancellBtn.setOnClickListener(new DialogDismissListener(this, dialog));
        // Both the cancel and the dismiss callbacks go back to this object, so input is unlocked
        // whichever way the dialog closes.
        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);
        return dialog;
    }

    public void onCancel(DialogInterface dialog)
    {
        // Only cancel clears addingApps; a plain dismiss leaves it as it is.
        launcher.addingApps = false;
        refreshDrawer();
    }
    
    public void onDismiss(DialogInterface dialoginterface)
    {
        launcher.workspace.unlockInput();
    }
}
