/*
 * Shows or hides the launcher's surrounding parts around a screen-preview popup and closes that
 * popup. The popup is stored as its anchor view's tag. dismissPreview restores the dock bar,
 * screen, indicators, drawer and import handle when a screen index is selected. It then installs a
 * dismiss listener, dismisses the popup, unlocks workspace input and leaves edit mode.
 */
package com.nd.android.launcher.multitouch;

import android.view.View;
import android.widget.PopupWindow;

import com.nd.android.launcher.DragLayer;
import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.Workspace;
import com.nd.android.pandahome2.pandabox.PandaBoxDrawer;
import com.nd.android.pandahomepro.R;

public class PreviewPopupHelper
{
	private final int[][] layoutTable =
	{ new int[]{ 1 }, new int[]{ 2 }, new int[]{ 1, 2 },
			new int[]{ 2, 2 }, new int[]{ 2, 1, 2 }, new int[]{ 2, 2, 2 },
			new int[]{ 2, 3, 2 }, new int[]{ 3, 2, 3 },
			new int[]{ 3, 3, 3 }, new int[]{ 3, 3, 3, 1 },
			new int[]{ 3, 3, 3, 2 } };
	private Launcher launcher;
	private DragLayer dragLayer;
	private Workspace workspace;
	/**
	 * Static, so all instances share one selection; -1 means no screen is selected.
	 */
	private static int selectedIndex = -1;
	private PandaBoxDrawer drawer;

	public PreviewPopupHelper(Launcher l)
	{
		this.launcher = l;
		this.dragLayer = this.launcher.getDragLayer();
		this.workspace = this.launcher.getWorkspace();
		this.drawer = this.launcher.getPandaBoxDrawer();
	}

	/**
	 * Switches the dock bar, the given screen, the page indicators, the drawer and the import
	 * handle together so they are always in the same state.
	 */
	private void setPreviewVisible(boolean visible, int screenIndex)
	{
		if (visible)
		{
			this.launcher.dockBar.setVisible(true);
			this.workspace.setScreenVisible(true, screenIndex);
			
			this.workspace.setIndicatorsVisible(true);
			this.drawer.setVisibility(View.VISIBLE);
			this.dragLayer.findViewById(R.id.import_handle_1).setVisibility(
					View.VISIBLE);
		} else
		{
			this.launcher.dockBar.setVisible(false);
			this.workspace.setScreenVisible(false, screenIndex);
			
			this.workspace.setIndicatorsVisible(false);
			
			drawer.setVisibility(View.INVISIBLE);
			this.dragLayer.findViewById(R.id.import_handle_1).setVisibility(
					View.INVISIBLE);
		}
	}

	public void dismissPreview(View anchor)
	{
		PopupWindow popup = (PopupWindow) anchor.getTag();
		if (popup != null)
		{
			// Index -1 (no screen selected) skips restoring visibility.
			if (selectedIndex >= 0)
				setPreviewVisible(true, selectedIndex);
			// Set before dismiss() so the listener is called for this dismissal.
			popup.setOnDismissListener(new PopupDismissListener(this, anchor, popup));

			popup.dismiss();
			this.launcher.previewPopupShowing = false;
			this.workspace.unlockInput();
			this.workspace.invalidate();
			this.launcher.editMode = false;
		}
		// Cleared even when no popup was stored, so a repeated call finds nothing and does
		// nothing.
		anchor.setTag(null);
	}
}
