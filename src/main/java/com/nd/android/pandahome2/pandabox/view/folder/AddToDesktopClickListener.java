/*
 * Places each selected app as a one-cell category folder on the launcher's current screen, then
 * closes the dialog. The owner's transposedGrid is shared occupancy state indexed as
 * [row][column], and each placement marks its cell so later apps skip it.
 */
package com.nd.android.pandahome2.pandabox.view.folder;

import android.app.Dialog;
import android.view.View;

import com.nd.android.launcher.CellInfo;
import com.nd.android.pandahome2.model2.AppOrder;
import com.nd.android.pandahome2.pandabox.view.CategoryView;

import java.util.List;

class AddToDesktopClickListener implements View.OnClickListener  {
	private final List items;
	private final Dialog dialog;
	private final boolean addFlag;
	
	final AppSelectDialogBuilder owner;
	
	AddToDesktopClickListener(AppSelectDialogBuilder owner, List items, boolean addFlag, Dialog dialog) {
		this.owner = owner;
		this.items = items;
		this.addFlag = addFlag;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// each selected app takes the first free cell of the grid
    	for (int i = 0; i < items.size(); i++) {
    		int j = 0;
    		for (; j < owner.transposedGrid.length; j++) {
       			int k = 0;
       			// Example: on a 4x4 grid with row 0 full and cell [1][0] free, the app lands at
       			// cellX 0, cellY 1.
       			for (; k < owner.transposedGrid[j].length; k++) {
   					if (owner.transposedGrid[j][k])
   						continue;
   					
   					CellInfo cellInfo = new CellInfo();
   					cellInfo.occupied = true;
   					cellInfo.rank = owner.launcher.getWorkspace().getCurrentScreen();
   					cellInfo.cellX = k;
   					cellInfo.cellY = j;
   					cellInfo.spanX = 1;
   					cellInfo.spanY = 1;
   					AppOrder app = (AppOrder)items.get(i);
   					CategoryView.addCategoryFolder(addFlag, app.getLabel(), app.getAppId(), 12000, cellInfo.rank, cellInfo, owner.launcher);
   					
   					owner.transposedGrid[j][k] = true;
   					break;
    			}
    			// k stops short of the row length only when a cell was taken, so this also ends
    			// the row scan; if every cell is occupied, the app is skipped silently.
    			if (k < owner.transposedGrid[j].length)
    				break;
    		}
    	}
    	dialog.dismiss();
	}

}
