/*
 * Runs when the add dialog's confirm button is pressed. It places each picked item into the first
 * free cell of the current screen, using and updating the owner's cellOccupied snapshot, and then
 * dismisses the dialog.
 */
package com.nd.android.launcher;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.List;

class ConfirmAddClickListener implements android.view.View.OnClickListener
{
    private final List selectedItems;
    private final Context context;
    private final Dialog dialog;
    final AddAppsDialog owner;

    ConfirmAddClickListener(AddAppsDialog addappsdialog, List list, Context context1, Dialog dialog1)
    {
        owner = addappsdialog;
        selectedItems = list;
        context = context1;
        dialog = dialog1;
    }

    public void onClick(View view)
    {
        // place each selected item into the first free cell
        for(int i = 0; i < selectedItems.size(); i++)
        {
            boolean flag = false;
            // Row-major scan: for example, if row 0 is full and cell 2 of row 1 is free, that item
            // gets cellX 2 and cellY 1. When no free cell is left, the item is skipped and no
            // error is shown.
            for(int j = 0; j < owner.cellOccupied.length; j++)
            {
                int k = 0;
                while(k < owner.cellOccupied[j].length) 
                {
                    if(owner.cellOccupied[j][k])
                    {
                        k++;
                        continue;
                    } 
                    CellInfo cellinfo = new CellInfo();
                    cellinfo.occupied = true;
                    // rank holds the workspace's current screen, so items go onto the screen the
                    // user was looking at.
                    cellinfo.rank = owner.launcher.getWorkspace().getCurrentScreen();
                    cellinfo.cellX = k;
                    cellinfo.cellY = j;
                    cellinfo.spanX = 1;
                    cellinfo.spanY = 1;
                    Intent intent = ((AppInfo)selectedItems.get(i)).intent;
                    // The animate flag is the negation of launcher.animateAdd.
                    owner.launcher.addIntentToScreen(context, intent, cellinfo, !owner.launcher.animateAdd);
                    // Marks the cell taken so the next picked item moves on to the next free cell.
                    owner.cellOccupied[j][k] = true;
                    flag = true;
                    break;
                } 
                // The inner loop's break only leaves the column loop; this flag also stops the row
                // scan after one placement.
                if(flag)
                    break;
            }

        }

        // Dismissing fires the owner's onDismiss, which unlocks workspace input.
        dialog.dismiss();
    }
}
