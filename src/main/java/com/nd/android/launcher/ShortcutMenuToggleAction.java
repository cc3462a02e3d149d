/*
 * Flips the shortcut-menu setting. The current state is read from ThemeManager, the opposite is
 * written to both PandaSettings and ThemeManager, and a toast names the new state.
 */
package com.nd.android.launcher;

import android.content.Context;
import android.widget.Toast;

import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahome2.widget.action.ActionCallback;
import com.nd.android.pandahomepro.R;

class ShortcutMenuToggleAction implements ActionCallback
{
	private Context context;
	
	public ShortcutMenuToggleAction(Context context)
	{
		this.context = context;
	}
	
	@Override
	public void trigger()
    {
		if (ThemeManager.isShortcutMenuOpen(context))
		{
			// Each branch writes both stores so that they stay in step; ThemeManager is the one
			// read back next time.
			PandaSettings.getInstance().setShortcutMenuOpen(false);
			ThemeManager.setShortcutMenuOpen(context, false);
			Toast.makeText(context, R.string.shortcut_menu_close, Toast.LENGTH_SHORT).show();
		} else
		{
			PandaSettings.getInstance().setShortcutMenuOpen(true);
			ThemeManager.setShortcutMenuOpen(context, true);
			Toast.makeText(context, R.string.shortcut_menu_open, Toast.LENGTH_SHORT).show();
		}
	}
}
