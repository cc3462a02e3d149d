/*
 * Builds a dock bar with three shortcut slots for show/hide, tools and add, and wires them up when
 * attachToLauncher is called. The style attribute picks between a horizontal bar (style 1) and a
 * vertical bar. It sets the bar's size, its background theme key and the kind of view used for the
 * tools title. Icons and the background come from the current theme by path key, with packaged
 * drawables as fallbacks. The tools slot's title and icon depend on the theme version.
 */
package com.nd.android.launcher.stylehandleview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.launcher.DeleteZone;
import com.nd.android.launcher.DragLayer;
import com.nd.android.launcher.Launcher;
import com.nd.android.pandahome2.theme.ThemeDrawables;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahome2.theme.ThemeResourceWrapper;
import com.nd.android.pandahomepro.R;
import com.nd.android.styleable.StyleableAttrs;
import com.nd.android.util.DisplayUtil;

import java.lang.ref.WeakReference;

public class SenseUIHandleView extends LinearLayout implements ShortcutHandleHost{
	
	/**
	 * Read from attribute index 0 with a default of 1. Value 1 selects the horizontal dock, and
	 * any other value selects the vertical one.
	 */
	private int style = 1;
	public SenseUIHandleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.tabAttrs,
				0,
				0);
		style = a.getInt(0, 1);
		a.recycle();
	}

	private String getToolTitle(Context mContext){
		String toolTitle = "";
		// Versions 1 to 4 each pick their own title, and any other version gets the same title as
		// version 1.
		switch(ThemeDrawables.getThemeVersion()){
			case 1:
				toolTitle = mContext.getResources().getString(R.string.sense_ui_tool_phone);
				break;
			case 2:
				toolTitle = mContext.getResources().getString(R.string.sense_ui_tool_sms);
				break;
			case 3:
				toolTitle = mContext.getResources().getString(R.string.sense_ui_tool_contact);
				break;
			case 4:
				toolTitle = mContext.getResources().getString(R.string.sense_ui_tool_browser);
				break;
			default:
				toolTitle = mContext.getResources().getString(R.string.sense_ui_tool_phone);
				break;
		}
		
		return toolTitle;
	}
	
	private Drawable getToolIcon(Context context){
		Drawable drawable = null;
		ThemeResourceWrapper theme = null;
		
		theme = ThemeManager.getCurrentTheme().getThemeResources();
					
		// Each known version tries the theme drawable first, then the packaged icon. Other
		// versions return null, which leaves the tools image empty.
		switch (ThemeDrawables.getThemeVersion()) {
			case 1: {
				drawable = theme.getPathDrawable("sense_ui_style_icon_dial");
				if(drawable == null)
					drawable = context.getResources().getDrawable(R.drawable.icon_sense_ui_phone);
			}
			break;
			case 2: {
				drawable = theme.getPathDrawable("sense_ui_style_icon_sms");
				if(drawable == null)
					drawable = context.getResources().getDrawable(R.drawable.icon_sense_ui_sms);
			}
			break;
			case 3: {
				drawable = theme.getPathDrawable("sense_ui_style_icon_contact");
				if(drawable == null)
					drawable = context.getResources().getDrawable(R.drawable.icon_sense_ui_contact);	
			}
			break;
			case 4: {
				drawable = theme.getPathDrawable("sense_ui_style_icon_browser");
				if(drawable == null)
					drawable = context.getResources().getDrawable(R.drawable.icon_sense_ui_browser);	
			}
			break;
			default:
					break;	
		}
		return drawable;
	}
	
	@Override
	public void attachToLauncher(Launcher lc, DragLayer dg, DeleteZone dz){
	    	    
		// The listeners hold the launcher only weakly, so they do not keep it reachable.
		WeakReference<Launcher> wrLc = new WeakReference<Launcher>(lc);
		ThemeResourceWrapper theme = null;
		
		theme = ThemeManager.getCurrentTheme().getThemeResources();
		
		LinearLayout q_shortcut_show_hide = (LinearLayout)findViewById(R.id.q_shortcut_11_layout);
		LinearLayout q_shortcut_tools = (LinearLayout)findViewById(R.id.q_shortcut_12_layout);
		LinearLayout q_shortcut_add = (LinearLayout)findViewById(R.id.q_shortcut_13_layout);
						
		ImageView show_hide_iv = (ImageView)findViewById(R.id.q_shortcut_11);
		ImageView tools_iv = (ImageView)findViewById(R.id.q_shortcut_12_iv);
		ImageView add_iv = (ImageView)findViewById(R.id.q_shortcut_13);
		
		// Each listener instance is shared by an icon and its enclosing layout, so tapping either
		// does the same thing.
		SenseUIToggleClickListener shortcut_show_hide_tl = new SenseUIToggleClickListener(SenseUIHandleView.this,wrLc);
		SenseUIHandleClickListener shortcut_add_tl = new SenseUIHandleClickListener(SenseUIHandleView.this,wrLc);
		ToolClickListener shortcut_tool_tl = new ToolClickListener(SenseUIHandleView.this,wrLc);
		Drawable backGround = null;
		// Horizontal dock: full width and a fixed height. Of the two layout-param calls, the later
		// one wins, so the height ends at 56 dp.
		if(style == 1){
			backGround = theme.getPathDrawable("sense_ui_style_dock_bg");
			this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
					DisplayUtil.dipToPx(lc, 52f)));
			TextView tools_tv = (TextView)findViewById(R.id.q_shortcut_12_tv);
			tools_tv.setText(getToolTitle(lc));
			tools_tv.setOnClickListener(shortcut_tool_tl);
			this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
					DisplayUtil.dipToPx(lc, 56f)));
		}else {		
			// Vertical dock: 52 dp wide and full height, with the tools title drawn by a
			// VerticalLabelView under the same id.
			backGround = theme.getPathDrawable("sense_ui_style_land_dock_bg");
			this.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dipToPx(lc, 52f),
					LayoutParams.FILL_PARENT));
						
			VerticalLabelView tools_tv = (VerticalLabelView)findViewById(R.id.q_shortcut_12_tv);
			tools_tv.setText(getToolTitle(lc));
			tools_tv.setOnClickListener(shortcut_tool_tl);
						
			this.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dipToPx(lc, 52f),
					LayoutParams.FILL_PARENT));
		}
		show_hide_iv.setImageDrawable(ShortcutIcons.getIconOrDefault("sense_ui_style_icon_tray_expand", getResources()));
		show_hide_iv.setOnClickListener(shortcut_show_hide_tl);
		q_shortcut_show_hide.setOnClickListener(shortcut_show_hide_tl);
		
		// The theme's add icon is used when present; otherwise the packaged one is used.
		Drawable addDrawable = theme.getPathDrawable("sense_ui_style_icon_add_item");
		if(addDrawable == null)
			addDrawable = lc.getResources().getDrawable(R.drawable.icon_sense_ui_add);
		
		add_iv.setImageDrawable(addDrawable);
		add_iv.setOnClickListener(shortcut_add_tl);
		q_shortcut_add.setOnClickListener(shortcut_add_tl);
		
		tools_iv.setImageDrawable(getToolIcon(lc));
		tools_iv.setOnClickListener(shortcut_tool_tl);
		q_shortcut_tools.setOnClickListener(shortcut_tool_tl);
						
		// Falls back to the packaged dock background when the theme has no drawable for the chosen
		// key.
		setBackgroundDrawable(backGround==null?getResources().getDrawable(R.drawable.sense_ui_dock_bg):backGround);
		
		// The bar is shown only after all icons and listeners are set.
		setVisibility(View.VISIBLE);		
		
	}
}
