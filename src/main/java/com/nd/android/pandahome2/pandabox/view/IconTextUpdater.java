/*
 * Puts the given icon above the text of the owning AppIconLoaderRunnable's text view, then either
 * shows the given text or, when the theme's selectedLineSpacing is 0, blanks the text.
 */
package com.nd.android.pandahome2.pandabox.view;

import android.graphics.drawable.Drawable;

import com.nd.android.pandahome2.theme.ThemeConfigManager;

class IconTextUpdater implements Runnable {

	private final String text;
	private final Drawable icon;
	final AppIconLoaderRunnable owner;

	IconTextUpdater(AppIconLoaderRunnable owner, Drawable icon, String text) {
		this.owner = owner;
		this.icon = icon;
		this.text = text;
	}
	@Override
	public void run() {
		owner.textView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
		
        if(ThemeConfigManager.getInstance().getConfig().selectedLineSpacing == 0)
        {
        	 // keep the original label in a tag before hiding the text
        	 if(owner.textView.getTag(-1895563264) == null)
             {
                 // Only the first hide stores the label, so later runs keep that stored label even
                 // though the text is now null.
                 owner.textView.setTag(-1895563264, owner.app.getLabel());
             }
             
             owner.textView.setText(null);
        }else
        {
        	owner.textView.setText(text);
        }
	}
	

}
