package com.nd.android.pandahome2.pandabox.view.folder;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.launcher.Launcher;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Builds the dialog for picking apps to place on the desktop. It reads the workspace's
 * occupied-cell grid, keeps a transposed copy and counts free cells into unselectedCount, which
 * caps how many apps may be selected. Two lists share the selectedApps and iconMap maps: one shows
 * the model's getCategories result, the other the picked apps held in a single selectedItems list
 * that both click listeners receive. The confirm and cancel buttons get listeners built from this
 * builder, the dialog and, for confirm, the selection and the fromDockBar flag.
 */
public class AppSelectDialogBuilder
{
	/**
	 * Same cells as grid with rows and columns swapped: transposedGrid[j][i] holds grid[i][j].
	 */
	boolean[][] transposedGrid;
	
	private boolean[][] grid;
	
	int unselectedCount = 0;
	
	Launcher launcher;
	
	final HashMap selectedApps = new HashMap();
	
	final HashMap iconMap = new HashMap();
	
	public Dialog createDialog(Launcher context, boolean fromDockBar)
	{
		this.launcher = context;
		 
		this.grid = this.launcher.getWorkspace().findOccupiedCells(null);

		// Sized from grid[0], so the grid needs at least one row, and every row must be as long as
		// the first for the copy below to fit.
		this.transposedGrid = new boolean[this.grid[0].length][this.grid.length];
		
		// Reset on each call so the count reflects only the current grid; for example, a 4 by 4
		// grid with 10 occupied cells gives 6.
		this.unselectedCount = 0;
		
		for (int i = 0; i < this.grid.length; i++)
		{
			for (int j = 0; j < this.grid[i].length; j++)
		    {
		    	this.transposedGrid[j][i] = this.grid[i][j];
		    	
		    	if (!this.grid[i][j])
		    	{
		    		this.unselectedCount++;
		    	}
		    }
		}
		
        final Dialog dialog = new Dialog(this.launcher, R.style.MenuDialog);
        
        LayoutInflater inflater = context.getLayoutInflater();
        
        View layout = inflater.inflate(R.layout.launcher_menu_add_apps_popup, null, false);
        
    	final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
    		DisplayUtil.getScreenWidth(context), DisplayUtil.dipToPx(context, 380.0F));
        
        dialog.setContentView(layout, layoutParams);
        
        List items = this.launcher.getModel().getCategories(this.launcher);
        
        ArrayList selectedItems = new ArrayList();
		
		TextView textView = (TextView) dialog.findViewById(R.id.app_text);
		
        textView.setText(com.nd.android.pandahomepro.R.string.menu_title_select_folder);
		
		TextView selectedAppsTextView = (TextView) dialog.findViewById(R.id.selected_apps_text);
		
		// The counter shows the number selected against the number of free cells, in the same
		// format the click listeners rewrite after each click.
		selectedAppsTextView.setText(this.launcher.getString(
			com.nd.android.pandahomepro.R.string.menu_title_selected, this.selectedApps.size(), 
			this.unselectedCount));
		
        ListView appsListView = (ListView) dialog.findViewById(R.id.apps_list);
        
        ListView selectedAppsListView = (ListView) dialog.findViewById(R.id.selected_apps_list);
        
        // true makes this adapter shade rows whose app is in selectedApps; the selected-apps
        // adapter below passes false and never changes row colors.
        AppSelectionAdapter appsAdapter = new AppSelectionAdapter(items, this.launcher, 
        	this.selectedApps, this.iconMap, true);
        
        AppSelectionAdapter selectedAppsAdapter = new AppSelectionAdapter(selectedItems, this.launcher, 
            this.selectedApps, this.iconMap, false);
        
        appsListView.setAdapter(appsAdapter);
        
        // Clicks here add or remove entries in selectedApps and selectedItems, then refresh the
        // counter and the selected-apps list.
        appsListView.setOnItemClickListener(new AppSelectItemClickListener(this, selectedItems, 
			selectedAppsTextView, selectedAppsListView));
        
        selectedAppsListView.setAdapter(selectedAppsAdapter);
        
        selectedAppsListView.setOnItemClickListener(new SelectionItemClickListener(this, 
        	selectedItems, selectedAppsTextView, appsListView, selectedAppsListView));
        
        final Button confirmBtn = (Button) dialog.findViewById(R.id.confirm_btn);
        
        Button cancelBtn = (Button) dialog.findViewById(R.id.cancel_btn);
        
        // Confirm gets the shared selectedItems list, so it sees the picks as they stand when it
        // is pressed.
        confirmBtn.setOnClickListener(new AddToDesktopClickListener(this, selectedItems, fromDockBar, dialog));
        
        cancelBtn.setOnClickListener(new DismissClickListener(this, dialog));

		return dialog;
	}
}
