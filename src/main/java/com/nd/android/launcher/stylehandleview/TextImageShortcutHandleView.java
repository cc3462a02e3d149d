/*
 * A linear layout that acts as a shortcut handle host. Its constructor reads a style attribute and
 * maps the numbers 7 to 10 to button ids. attachToLauncher makes it visible and has the shortcut
 * store set up its shortcuts. Then, for each number, it finds the button in the drag layer, gives
 * it the launcher and drag layer, registers it for drag events and loads its shortcut. Button 10
 * ends up as an expand toggle.
 */
package com.nd.android.launcher.stylehandleview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.android.launcher.DeleteZone;
import com.nd.android.launcher.DragLayer;
import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.stylehandleview.quickshortcut.ActionTextImageButton;
import com.nd.android.launcher.stylehandleview.quickshortcut.QuickShortcutStore;
import com.nd.android.pandahomepro.R;
import com.nd.android.styleable.StyleableAttrs;

import java.util.HashMap;

public class TextImageShortcutHandleView extends LinearLayout implements ShortcutHandleHost{
	private int style = 1;
	
	private Context context;
	
	private HashMap buttonIds;
	
	public TextImageShortcutHandleView (Context context, AttributeSet attrs) {
		super (context, attrs);
		
		this.context = context;
		
		TypedArray a = context.obtainStyledAttributes(attrs,
				StyleableAttrs.tabAttrs, 0, 0);

		style = a.getInt(0, 1);
		a.recycle();
		
		buttonIds = new HashMap();
		// The keys must cover every number the loop in attachToLauncher visits; a missing key
		// returns null and fails when unboxed.
		buttonIds.put(7, R.id.q_shortcut_7);
		buttonIds.put(8, R.id.q_shortcut_8);
		buttonIds.put(9, R.id.q_shortcut_9);
		buttonIds.put(10, R.id.q_shortcut_10);
	}
	
	public Drawable getExpandIcon()
	{
		return ShortcutIcons.getThemedIcon("samsung_style_icon_tray_expand", context);
	}

	@Override
	public void attachToLauncher(Launcher launcher, DragLayer dragLayer, DeleteZone deleteZone) {
		setVisibility(View.VISIBLE);		

		QuickShortcutStore.getInstance().setupSamsungShortcuts();
    	
    	for (int i=7; i <= 10; ++i)
    	{
    		// Buttons are looked up in the drag layer, not in this view, and must be
    		// ActionTextImageButton instances.
    		ActionTextImageButton button = (ActionTextImageButton) dragLayer.findViewById((Integer)buttonIds.get(i));
    		button.setLauncher(launcher);
    		button.setDragLayer(dragLayer);
    		dragLayer.addDragEventListener(button);
    		
    		button.loadShortcut();
    		
    		// Button 10's icon and text are set after loadShortcut returns.
    		if (i == 10)
    		{
        		button.setCompoundDrawablesWithIntrinsicBounds(null, getExpandIcon(), null, null);
        		button.setText(getResources().getString(R.string.samsung_toggle_applications));
    		}
    	}
	}
}
