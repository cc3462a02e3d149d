/*
 * Copies a color picked on the ColorView into the dialog's three fields, then sets the preview and
 * hex label straight from that color.
 */
package com.nd.android.pandahome2.colorselector;

import android.graphics.Color;

class RgbSyncListener implements ColorChangeListener{

	final RgbColorDialog owner;
    
    RgbSyncListener(RgbColorDialog owner){
			this.owner = owner;
    }
    
		public void onColorChanged(int oldColor, int newColor) {
			int r = Color.red(newColor);
			int g = Color.green(newColor);
			int b = Color.blue(newColor);
			
		    // Raising updating makes the updateColor calls triggered by these fields return early,
		    // leaving the gradient unchanged.
		    owner.updating = true;
			
			owner.redInput.setText(""+r);
			owner.greenInput.setText(""+g);
			owner.blueInput.setText(""+b);
			
			owner.updating = false;
			
			owner.colorPreview.setBackgroundColor(newColor);
			String text = RgbColorDialog.toHex(r, g, b);
			owner.hexText.setText(text);
		}
	}
