/*
 * Shows the colour dialogs on a plain activity and checks that each passes the chosen value to its
 * listener once OK is pressed and the main looper has run. The shared listener writes into a
 * one-element array so that the anonymous class can change it; -1 means nothing has been picked
 * yet.
 */
package com.nd.android.pandahome2.colorselector;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.GridView;

import com.nd.android.pandahomepro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The colour grid, its "more" RGB picker and the alpha picker hand the value to their listener. */
@RunWith(RobolectricTestRunner.class)
public class ColorPickerTest {

	private final int[] picked = { -1 };
	private final ColorSelectListener listener = new ColorSelectListener() {
		public void onColorSelected(int color) {
			picked[0] = color;
		}
	};

	@Test
	public void gridColourThenCustomRgbReachTheListener() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		GridColorDialog grid = new GridColorDialog(activity, Color.WHITE, Color.BLACK, 1, listener);
		grid.show();
		GridView colors = (GridView) grid.findViewById(R.id.colorGrid);
		// Clicks grid position 4, which the assertion expects to be red.
		colors.performItemClick(null, 4, 4);
		grid.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Color.RED, picked[0]);

		// The custom-colour button opens an RGB dialog on top of the grid; after the RGB dialog's
		// OK, the grid's own OK is pressed to deliver the value.
		grid.findViewById(R.id.user_defind_color).performClick();
		AlertDialog rgb = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) rgb.findViewById(R.id.EditTextR)).setText("300");
		((EditText) rgb.findViewById(R.id.EditTextG)).setText("16");
		((EditText) rgb.findViewById(R.id.EditTextB)).setText("0");
		// Red typed as 300 is out of range, and the expected value caps it at 255, so 300, 16 and
		// 0 must come back as Color.rgb(255, 16, 0).
		rgb.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		grid.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("red is capped at 255", Color.rgb(255, 16, 0), picked[0]);
	}

	@Test
	public void alphaTypedInIsReturned() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		final int[] alpha = { -1 };
		AlphaDialog dialog = new AlphaDialog(activity, "Alpha", 235, new AlphaListener() {
			public void onAlphaSelected(int value) {
				alpha[0] = value;
			}
		});
		dialog.show();
		((EditText) dialog.findViewById(R.id.EditTextA)).setText("128");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The typed value comes back unchanged: 128 in gives 128 out.
		assertEquals(128, alpha[0]);
	}
}
