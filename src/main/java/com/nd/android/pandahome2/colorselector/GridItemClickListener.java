/*
 * Handles a tap on a GridColorDialog grid cell by storing the adapter's color for that position
 * and restyling the preview as onColorSelected does.
 */
package com.nd.android.pandahome2.colorselector;

import android.view.View;
import android.widget.AdapterView;

class GridItemClickListener implements AdapterView.OnItemClickListener {
    final GridColorDialog dialog;
    
    GridItemClickListener(GridColorDialog dialog){
			this.dialog = dialog;
    }
    
			public void onItemClick(AdapterView parent, View view, int position,
					long id) {
				// The cast relies on ColorGridAdapter.getItem returning an Integer.
				dialog.selectedColor = (Integer) parent.getItemAtPosition(position);
				switch(dialog.mode){
				case 1:
					dialog.selectedColorView.setTextColor(dialog.selectedColor);
					dialog.selectedColorView.setBackgroundColor(dialog.originalColor);
					break;
				case 2:
					dialog.selectedColorView.setTextColor(dialog.originalColor);
					dialog.selectedColorView.setBackgroundColor(dialog.selectedColor);
				default:
					break;
				}
			}
		}
