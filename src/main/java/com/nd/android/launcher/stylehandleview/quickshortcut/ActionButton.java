/*
 * Implements one quick-shortcut slot of the launcher: a button that holds a single app or intent,
 * draws its icon, launches it on tap and takes part in drag and drop as both a source and a
 * target. The slot's state (packageName, className, intent, position) is loaded from and saved to
 * QuickShortcutStore under the button's style key through bindShortcut. A drag of an app item sets
 * awaitingDrop and shows a drop hint; entering the button saves and binds the dragged app and
 * removes it from where it came from, and the end of the drag restores the empty image if nothing
 * was bound. A long press starts a drag of the current shortcut through the DragLayer, so
 * setLauncher and setDragLayer must be called before loading, clicking or long-pressing. When
 * locked, the button accepts no drops and a tap toggles the launcher panel instead.
 */
package com.nd.android.launcher.stylehandleview.quickshortcut;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.nd.android.launcher.DragLayer;
import com.nd.android.launcher.DragListener;
import com.nd.android.launcher.DragSource;
import com.nd.android.launcher.DropTarget;
import com.nd.android.launcher.FolderInfo;
import com.nd.android.launcher.IconUtilities;
import com.nd.android.launcher.ItemInfo;
import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.LauncherApplication;
import com.nd.android.launcher.LauncherModel;
import com.nd.android.launcher.AppInfo;
import com.nd.android.launcher.UserFolder;
import com.nd.android.pandahome2.PandaLog;
import com.nd.android.pandahome2.appdockbar.AppDockBarManager;
import com.nd.android.pandahome2.appdockbar.AppDockBarView;
import com.nd.android.pandahome2.dockbar.DockBarController;
import com.nd.android.pandahome2.theme.ThemeDrawables;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahome2.theme.ThemeResourceWrapper;
import com.nd.android.pandahomepro.R;
import com.nd.android.styleable.StyleableAttrs;
import com.nd.android.util.BitmapUtils;

/**
 * Acts as its own click, long-click, drag listener, drop target and drag source, so every drag
 * callback below runs on the same instance and shares the fields.
 */
public class ActionButton extends ImageView implements View.OnClickListener,
		View.OnLongClickListener, DragListener, DropTarget, DragSource {

	/**
	 * Read from attribute index 2; in applyActivityIcon it selects theme path drawables for the
	 * dialer, messaging, contacts and browser instead of the plain themed app icon.
	 */
	private boolean themed;
	/**
	 * Key passed to QuickShortcutStore on every save and load, so buttons with different style
	 * values keep separate stored slots.
	 */
	private int style;
	private DragLayer dragLayer;
	/**
	 * Null marks an empty slot; onDragStart and onDragEnd test it to choose between the drop hint
	 * and the empty image.
	 */
	private String packageName;
	private String className;
	/**
	 * Null means nothing is bound: a tap shows a toast, a long press does nothing and
	 * onVisibilityChanged skips the icon refresh.
	 */
	private Intent intent;
	/**
	 * Item type passed to bindShortcut; onLongClick copies it into the itemType of the dragged
	 * AppInfo.
	 */
	private int position;
	private Launcher launcher;
	private boolean locked = false;
	/**
	 * Tint applied over the icon in onDragExit and removed again in onDrop.
	 */
	private int accentColor;
	/**
	 * Set by onDragStart only when an app with a component is being dragged and cleared by
	 * onDragEnd, so onDragEnd only changes the image for drags this button reacted to.
	 */
	private boolean awaitingDrop;

	/**
	 * Unlike the other constructors this one registers no click or long-click listener and leaves
	 * style, themed, locked and accentColor at their defaults.
	 */
	public ActionButton(Context context) {
		super(context);
	}

	public ActionButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ActionButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Indices 1, 2 and 3 of StyleableAttrs.shadowAttrs give style, themed and locked; recycle
		// must follow because the TypedArray is a shared resource.
		TypedArray a = context.obtainStyledAttributes(attrs,
				StyleableAttrs.shadowAttrs, defStyle, 0);
		style = a.getInt(1, 0);
		themed = a.getBoolean(2, false);
		locked = a.getBoolean(3, false);
		a.recycle();

		accentColor = context.getResources().getColor(R.color.orange);

		// Registering itself means onClick and onLongClick below receive this button as their view
		// argument.
		setOnClickListener(this);
		setOnLongClickListener(this);
		setHapticFeedbackEnabled(true);
	}

	/**
	 * 拖动结束事件时，设置图标
	 */
	@Override
	public void onDragEnd() {
	    // Undoes onDragStart: a locked button gets back the clickable and enabled state it lost
	    // for the drag.
	    if( locked )
	    {
	        setClickable(true);
            setEnabled(true);
	    }
		else  
		{
    		// If onDragEnter bound a shortcut during the drag, packageName is no longer null and
    		// the new icon stays; otherwise the drop hint is replaced by the empty image.
    		if (awaitingDrop) {
    			awaitingDrop = false;
    			// 拖动到别处，或者没拖动
    			if( packageName == null )
    			{
    		    	setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.quick_shortcut_empty));
    			}	
    		}
		}	
	}
	
	
   /**
    * Picks the icon for the bound activity. The three activities of the launcher's own package are
    * checked first, whatever themed says; then themed chooses between theme path drawables for
    * four system apps and the generic icon path. In each special case a theme drawable is used
    * only when the current theme id is not "0" and the theme returned one; for example, with theme
    * id "0" the bundled drawable is normalized and shown.
    */
   public void applyActivityIcon(PackageManager pm, ActivityInfo activityInfo) {
    	ThemeResourceWrapper themeResourceWrapper = null;
    	themeResourceWrapper = ThemeManager.getCurrentTheme().getThemeResources();
    	Drawable drawable = null;    	
    	
    	String pkgName = activityInfo.packageName;
    	String activityName = activityInfo.name;
    	if (pkgName.equalsIgnoreCase("com.nd.android.pandahomepro") 
    			&& activityName.equalsIgnoreCase("com.nd.android.pandahome2.manage.shop.ThemeShopMainActivity") ) {
    		//样式中心
			drawable = themeResourceWrapper.getThemeDrawable("main_dock_theme_shop");
    		String themeId = ThemeManager.getCurrentThemeId();
			if (!"0".equals(themeId) && null != drawable){
				setImageDrawable(drawable);
			} else {
				drawable = getContext().getResources().getDrawable(R.drawable.icon_mt);
				drawable = IconUtilities.normalizeDrawable(drawable, getContext());
				setImageDrawable(drawable);
			}
    	}else if(pkgName.equalsIgnoreCase("com.nd.android.pandahomepro")
    			&& activityName.equalsIgnoreCase("com.nd.android.pandahome2.manage.Tab3Activity")){
			drawable = themeResourceWrapper.getThemeDrawable("main_dock_theme_panda_settiing");
			String themeId = ThemeManager.getCurrentThemeId();
		    if (!"0".equals(themeId) && null != drawable) {
		    	setImageDrawable(drawable);
		    }else{
		    	drawable = getContext().getResources().getDrawable(R.drawable.theme_setting);
		    	drawable = IconUtilities.normalizeDrawable(drawable, getContext());
		    	setImageDrawable(drawable);
		    }
    	}else if(pkgName.equalsIgnoreCase("com.nd.android.pandahomepro")
    			&& activityName.equalsIgnoreCase("com.nd.android.softmgr.activity.SoftMgrMainActivity")){
			drawable = themeResourceWrapper.getThemeDrawable("main_dock_soft_manager");
			String themeId = ThemeManager.getCurrentThemeId();
		    if (!"0".equals(themeId) && null != drawable) {
		    	setImageDrawable(drawable);
		    }else{
		    	drawable = getContext().getResources().getDrawable(R.drawable.launcher_soft_manager);
		    	drawable = IconUtilities.normalizeDrawable(drawable, getContext());
		    	setImageDrawable(drawable);
		    }
    	}    	
		else if (themed) {
			// Looks up a key for the "package|activity" pair, so an activity mapped to one of the
			// known keys gets the same special icon as the exact match; the key is null when there
			// is no mapping, which every test below checks.
			String componentName = LauncherApplication.findKeyByValue(pkgName + "|" + activityName);

			/**
			 * 拨号
			 */
			if (pkgName.equalsIgnoreCase("com.android.contacts")
					&& activityName
							.equalsIgnoreCase("com.android.contacts.DialtactsActivity")
					|| (componentName != null && componentName
							.equalsIgnoreCase("com.android.contacts|com.android.contacts.DialtactsActivity"))) {

				// The dialer icon from the theme is masked and then watermarked; the fallback is
				// normalized and watermarked, so both paths end with a watermark.
				drawable = themeResourceWrapper.getPathDrawable("launcher_pro_style_dial");

				if (!"0".equals(ThemeManager.getCurrentThemeId()) && null != drawable) {
					drawable = IconUtilities.applyIconMask(drawable, getContext());
					drawable = BitmapUtils.addWatermark(getContext(), drawable);
				} else {
					drawable = getContext().getResources().getDrawable(
							R.drawable.default_theme_icon_dialer);
					drawable = IconUtilities.normalizeDrawable(drawable, getContext());
					drawable = BitmapUtils.addWatermark(getContext(), drawable);
				}
				setImageDrawable(drawable);

				/**
				 * 短信
				 */
			} else if (pkgName.equalsIgnoreCase("com.android.mms")
					|| (componentName != null && componentName
							.equalsIgnoreCase("com.android.mms|com.android.mms.ui.conversationlist"))) {
				// Messaging matches on the package alone; both its paths use the second watermark
				// instead of the first.
				drawable = themeResourceWrapper.getPathDrawable("launcher_pro_style_sms");

				if (!"0".equals(ThemeManager.getCurrentThemeId()) && null != drawable) {
					drawable = IconUtilities.applyIconMask(drawable, getContext());
					drawable = BitmapUtils.addSecondWatermark(getContext(), drawable);
				} else {
					drawable = getContext().getResources().getDrawable(
							R.drawable.default_theme_icon_messaging);
					drawable = IconUtilities.normalizeDrawable(drawable, getContext());
					drawable = BitmapUtils.addSecondWatermark(getContext(),
							drawable);
				}

				setImageDrawable(drawable);
				/**
				 * 通讯录
				 */
			} else if (pkgName.equalsIgnoreCase("com.android.contacts")
					&& activityName
							.equalsIgnoreCase("com.android.contacts.DialtactsContactsEntryActivity")
					|| (componentName != null && componentName
							.equalsIgnoreCase("com.android.contacts|com.android.contacts.dialtactscontactsentryactivity"))) {

				// The contacts icon from the theme is shown without mask or watermark; only the
				// bundled fallback is normalized.
				drawable = themeResourceWrapper.getPathDrawable("launcher_pro_style_contact");

				if (!"0".equals(ThemeManager.getCurrentThemeId()) && null != drawable) {
				}else{
					drawable = getContext().getResources().getDrawable(
							R.drawable.default_theme_icon_contacts);
					drawable = IconUtilities.normalizeDrawable(drawable, getContext());
				}
				setImageDrawable(drawable);

				/**
				 * 浏览器
				 */
			} else if (pkgName.equalsIgnoreCase("com.android.browser")
					|| (componentName != null && componentName
							.equalsIgnoreCase("com.android.browser|com.android.browser.browseractivity"))) {

				// The browser follows the same rule as contacts: theme drawable unchanged,
				// otherwise the bundled icon normalized.
				drawable = themeResourceWrapper.getPathDrawable("launcher_pro_style_browser");

				if (!"0".equals(ThemeManager.getCurrentThemeId()) && null != drawable) {
				}else{
					drawable = getContext().getResources().getDrawable(
							R.drawable.default_theme_icon_browser);
					drawable = IconUtilities.normalizeDrawable(drawable, getContext());
				}

				setImageDrawable(drawable);
			} else {
				// Any other app in themed mode shows the icon ThemeDrawables resolves for the
				// activity.
				setImageDrawable(ThemeDrawables.getAppIcon(pm, activityInfo));
			}
		} else {
        	// Unthemed mode passes every icon through getThemedIcon; the dialer and messaging then
        	// get the same two watermarks as in themed mode.
        	String componentName = LauncherApplication.findKeyByValue(pkgName + "|" + activityName);
			Drawable icon = ThemeDrawables.getAppIcon(pm, activityInfo);
			
			if(pkgName.equalsIgnoreCase("com.android.contacts")
					&& activityName.equalsIgnoreCase("com.android.contacts.DialtactsActivity")
					|| (componentName != null && componentName.equalsIgnoreCase("com.android.contacts|com.android.contacts.DialtactsActivity")) ){
					
		    			 icon = IconUtilities.getThemedIcon(icon, activityInfo, getContext());
		    			 icon = BitmapUtils.addWatermark(getContext(), icon);

					 setImageDrawable(icon);
					 
			 }else if(pkgName.equalsIgnoreCase("com.android.mms")
					|| (componentName != null && componentName.equalsIgnoreCase("com.android.mms|com.android.mms.ui.conversationlist"))){
				icon = IconUtilities.getThemedIcon(icon, activityInfo, getContext());
					
				 icon = BitmapUtils.addSecondWatermark(getContext(),
							 icon);
					 setImageDrawable(icon);
					 			 
			 }else{
				 icon = IconUtilities.getThemedIcon(icon, activityInfo, getContext());
				 setImageDrawable(icon);
			 }
		}
    }
	
	/**
	 * 开始拖动时事件
	 */
	@Override
	public void onDragStart(View view, DragSource dragSource, Object dragInfo, int dragAction) {
		// A locked button is disabled for the whole drag so a tap cannot toggle the panel
		// mid-drag; onDragEnd enables it again.
		if( locked )
		{
			setClickable(false);
            setEnabled(false);
		}
		else
		{
    		// Drags of anything but an app with an intent and a component return early, leaving
    		// awaitingDrop false so onDragEnd ignores them.
    		ItemInfo info = (ItemInfo) dragInfo;
    		if (info == null
    		        || !(info instanceof AppInfo)
    				|| ((AppInfo) info).intent == null
    				|| ((AppInfo) info).intent.getComponent() == null
    				||  locked)
    			return;
        	awaitingDrop = true;
        	
        	// 如果是空的，则显示空对象
        	if( packageName == null )
        	{
    	    	// An empty slot shows the drop-hint image while a droppable app is being dragged.
    	    	setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.quick_shortcut));
        	}	

    		// Only when this button started the drag (from onLongClick) does it rewrite the
    		// dragged AppInfo: for the three activities of the launcher's own package it sets the
    		// theme or bundled icon, a fixed title string and an iconResource naming the bundled
    		// drawable, so the item keeps that icon wherever it is dropped.
    		if (dragSource == this) {    			
    			ComponentName componentName = ((AppInfo) info).intent.getComponent();
    			try {
    				if(componentName.getPackageName().equalsIgnoreCase("com.nd.android.pandahomepro")
    						&& componentName.getClassName().equalsIgnoreCase("com.nd.android.pandahome2.manage.shop.ThemeShopMainActivity")){
						Drawable icon = ThemeManager.getCurrentTheme().getThemeResources().getThemeDrawable("main_dock_theme_shop");
						String themeId = ThemeManager.getCurrentThemeId();
						if (!"0".equals(themeId) && null != icon)
						    ((AppInfo) info).icon = icon;
						else
						{
							icon = getContext().getResources().getDrawable(R.drawable.icon_mt);
							((AppInfo) info).icon = IconUtilities.normalizeDrawable(icon, getContext());
						}
						((AppInfo) info).title = getContext().getResources().getString(R.string.main_dock_shortcut_change_theme);
					    ((AppInfo) info).iconResource = new Intent.ShortcutIconResource();
					    ((AppInfo) info).iconResource.resourceName = "com.nd.android.pandahomepro:drawable/icon_mt";
			            ((AppInfo) info).iconResource.packageName = "com.nd.android.pandahomepro";
    				}else if(componentName.getPackageName().equalsIgnoreCase("com.nd.android.pandahomepro")
    						&& componentName.getClassName().equalsIgnoreCase("com.nd.android.pandahome2.manage.Tab3Activity")){
						Drawable icon = ThemeManager.getCurrentTheme().getThemeResources().getThemeDrawable("main_dock_theme_panda_settiing");
    					String themeId = ThemeManager.getCurrentThemeId();
						if (!"0".equals(themeId) && null != icon)
						    ((AppInfo) info).icon = icon;
						else
						{
							icon = getContext().getResources().getDrawable(R.drawable.theme_setting);
							((AppInfo) info).icon = IconUtilities.normalizeDrawable(icon, getContext());
						}
						((AppInfo) info).title = getContext().getResources().getString(R.string.panda_base_manage);
						((AppInfo) info).iconResource = new Intent.ShortcutIconResource();
					    ((AppInfo) info).iconResource.resourceName = "com.nd.android.pandahomepro:drawable/theme_setting";
			            ((AppInfo) info).iconResource.packageName = "com.nd.android.pandahomepro";
    				}else if(componentName.getPackageName().equalsIgnoreCase("com.nd.android.pandahomepro")
    						&& componentName.getClassName().equalsIgnoreCase("com.nd.android.softmgr.activity.SoftMgrMainActivity")){
						Drawable icon = ThemeManager.getCurrentTheme().getThemeResources().getThemeDrawable("main_dock_soft_manager");
    					String themeId = ThemeManager.getCurrentThemeId();
						if (!"0".equals(themeId) && null != icon)
							 ((AppInfo) info).icon = icon;
						else
						{
							icon = getContext().getResources().getDrawable(R.drawable.launcher_soft_manager);
							((AppInfo) info).icon = IconUtilities.normalizeDrawable(icon, getContext());
						}
						((AppInfo) info).title = getContext().getResources().getString(R.string.soft_mgr_app_name);
						((AppInfo) info).iconResource = new Intent.ShortcutIconResource();
					    ((AppInfo) info).iconResource.resourceName = "com.nd.android.pandahomepro:drawable/launcher_soft_manager";
			            ((AppInfo) info).iconResource.packageName = "com.nd.android.pandahomepro";
    				}    			
    			}catch(Exception ex){
    			}
    		}    		
		}
		
	}

	/**
	 * 拖放完成时事件
	 */
	@Override
	public void onVisibilityChanged(View changedView, boolean visible) {
		// When another view becomes visible the slot is cleared in memory and in the store; a null
		// view or this button itself leaves the slot alone.
		if (visible) {
		    if( changedView != null )
		    {
        	    if( this != changedView )
        	    {
        	    	bindShortcut("", "", "", 0);
        	    	QuickShortcutStore.getInstance().saveShortcut(style, "", "", "", 0);
        	    }    
        	}	    	
		} else {    		
			// When hidden with a bound intent, the icon is rebuilt from the stored names using the
			// same theme-or-bundled rule as applyActivityIcon for the three activities of the
			// launcher's own package.
			if (intent != null ) {
				if (packageName.equalsIgnoreCase("com.nd.android.pandahomepro") && className.equalsIgnoreCase("com.nd.android.pandahome2.manage.shop.ThemeShopMainActivity")) {
					Drawable icon = ThemeManager.getCurrentTheme().getThemeResources().getThemeDrawable("main_dock_theme_shop");
    				String themeId = ThemeManager.getCurrentThemeId();
					if (!"0".equals(themeId) && null != icon)
            		    this.setImageDrawable(icon);
    		        else
    		        {
    		        	icon = getContext().getResources().getDrawable(R.drawable.icon_mt);
    		        	this.setImageDrawable( IconUtilities.normalizeDrawable( icon, getContext()));
    		        }					
    			} else if (packageName.equalsIgnoreCase("com.nd.android.pandahomepro") && className.equalsIgnoreCase("com.nd.android.pandahome2.manage.Tab3Activity")) {
					Drawable icon = ThemeManager.getCurrentTheme().getThemeResources().getThemeDrawable("main_dock_theme_panda_settiing");
    				String themeId = ThemeManager.getCurrentThemeId();
					if (!"0".equals(themeId) && null != icon)
            		    this.setImageDrawable(icon); 
    		        else
    		        {
    		        	icon = getContext().getResources().getDrawable(R.drawable.theme_setting);
    		        	this.setImageDrawable( IconUtilities.normalizeDrawable( icon, getContext()));
    		        }
    			} else if (packageName.equalsIgnoreCase("com.nd.android.pandahomepro") && className.equalsIgnoreCase("com.nd.android.softmgr.activity.SoftMgrMainActivity")) {
					Drawable icon = ThemeManager.getCurrentTheme().getThemeResources().getThemeDrawable("main_dock_soft_manager");
    				String themeId = ThemeManager.getCurrentThemeId();
					if (!"0".equals(themeId) && null != icon)
            		    this.setImageDrawable(icon);
    		        else
    		        {
    		        	icon = getContext().getResources().getDrawable(R.drawable.launcher_soft_manager);
    		        	this.setImageDrawable( IconUtilities.normalizeDrawable( icon, getContext()));
    		        }
    			} else {
    				// This local intent shadows the field, so resolving it leaves the bound intent
    				// untouched; if no activity resolves, the old icon stays.
    				Intent intent = new Intent();
    				intent.setClassName(packageName, className);
    				PackageManager pm = launcher.getPackageManager();
    				ResolveInfo info = pm.resolveActivity(intent, 0);
            		if (info != null)
            			setImageDrawable(ThemeDrawables.getAppIcon(pm, info.activityInfo));            		
            	}    		
		    }
		}
	}

	public void setDragLayer(DragLayer dragLayer) {
		this.dragLayer = dragLayer;
	}

	public void setLauncher(Launcher launcher) {
		this.launcher = launcher;
	}

	/**
	 * An empty slot is either both names empty or an empty URI; then packageName and intent are
	 * cleared and the empty image shown, while className keeps its old value.
	 */
	public void bindShortcut(String currPackageName, String currClassName, String strUri,
			int infoType) {
		if ( (currPackageName.length() == 0 && currClassName.length() == 0)|| strUri.length() == 0) {
			packageName = null;
			intent = null;
			position = infoType;
			this.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.quick_shortcut_empty));
		}else {
		    // In this branch strUri is never empty, so this test always passes and the names are
		    // always taken.
		    if ( (currPackageName.length() != 0 && currClassName.length() != 0 )|| strUri.length() != 0 )
		    {
		        packageName = currPackageName;
            	className = currClassName;
		    }
        	PackageManager pm = launcher.getPackageManager();
        	try {
        		// The URI is the one onDragEnter produced with toUri(0); if parsing throws, the
        		// outer catch logs it and the old intent and position remain while the names have
        		// already changed.
        		intent = Intent.parseUri(strUri, 0);
        		position = infoType;
            	// 系统中默认存储的容错处理，有时会没有包名类名，只有一个 #Intent;action=android.intent.action.VIEW;end             	
        	    if( intent == null || "#Intent;action=android.intent.action.VIEW;end".equals(strUri) )
            	{
					intent.setClassName(currPackageName, currClassName);
            	}
	
        	    // A missing activity only skips the icon update: the error is logged and the
        	    // intent stays bound, so the button shows its previous image.
        	    try {
            		ActivityInfo activityInfo = pm.getActivityInfo(new ComponentName(currPackageName, currClassName), 0);  
            		applyActivityIcon(pm, activityInfo);            		
            	}catch (Exception e) {
        			PandaLog.error(ActionButton.class.getSimpleName(), e.getMessage());
        			e.printStackTrace();
            	}        	    
        	} catch (Exception e) {
    			PandaLog.error(ActionButton.class.getSimpleName(), e.getMessage());
    			e.printStackTrace();
        	}
		}

	}

	@Override
	public boolean canDrop(DragSource source, int x, int y, int xOffset,
			int yOffset, Object dragInfo) {
		// A locked button refuses every drop; otherwise only app items with an intent and a
		// component are accepted.
		if( locked )
			return false;
    	
		ItemInfo info = (ItemInfo) dragInfo;
		if ( info instanceof AppInfo
			&& ((AppInfo) info).intent != null
			&& ((AppInfo) info).intent.getComponent() != null)
			return true;
		else
			return false;
	}

	/**
	 * The store returns four strings: package, class, intent URI and item type; the last must be
	 * decimal text, or parseInt throws NumberFormatException.
	 */
	public void loadShortcut() {
		// 从存储中加载
		String[] values = QuickShortcutStore.getInstance().loadShortcut(style);
		bindShortcut(values[0], values[1], values[2],
				Integer.parseInt(values[3]));
	}

	@Override
	public boolean onDragEnter(DragSource dragSource, int x, int y,
			int xOffset, int yOffset, Object dragInfo) {
		// Binding happens here on entry rather than in onDrop: the dragged app is saved, bound and
		// then removed from its origin. A locked button reports true without changing anything.
		if( locked )
			return true;
	
		ItemInfo item = (ItemInfo) dragInfo;
		// Only item types 0 and 1 are taken. Both are treated as AppInfo with a non-null
		// intent.
		if (item.itemType == 0
				|| item.itemType == 1) {

			// Names stay empty when the intent has no component; with a non-empty URI bindShortcut
			// still treats the slot as filled.
			String _packageName = "";
			String _className = "";
			LauncherModel model = launcher.getModel();
			if (((AppInfo) item).intent.getComponent() != null) {
				ComponentName componentName = ((AppInfo) item).intent
						.getComponent();
				_packageName = componentName.getPackageName();
				_className = componentName.getClassName();
			}
			// The URI form is what the store keeps and bindShortcut parses back.
			String _intent = ((AppInfo) item).intent.toUri(0);
			int _position = ((AppInfo) item).itemType;

			// 保存
			QuickShortcutStore.getInstance().saveShortcut(style, _packageName,
					_className, _intent, _position);
			bindShortcut(_packageName, _className, _intent, _position);

			// An item whose container is -100 is removed from the model before deletion; other
			// origins are checked in order below.
			if (item.container == -100L) {
				model.removeItem(item);
			} else {
				// Items with non-zero flags and items dragged from the app dock bar are removed by
				// their own managers and return early, skipping the database delete at the end.
				if(item.flags != 0){
				    DockBarController.getInstance(launcher).removeItem(item);
				    return true;
				}
				
				if (dragSource instanceof AppDockBarView) {
					AppDockBarManager.getInstance(launcher).removeItem(item);
					return true;
				}

				// 从文件夹中删除
				if (dragSource instanceof UserFolder) {
					model.removeFolderItem((FolderInfo) ((UserFolder) dragSource)
							.getFolderInfo(), item);
				}
			}
			LauncherModel.deleteItem(launcher, item);
		}
		return true;
	}

	@Override
	public void onDragExit(DragSource dragSource, int x, int y,
			int xOffset, int yOffset, Object dragInfo) {
		ItemInfo info = (ItemInfo) dragInfo;
		
		// A locked button gets no tint; for app items the accent colour is drawn over the icon
		// with SRC_ATOP, so only the icon's opaque pixels change.
		if ( info instanceof AppInfo
				&& ((AppInfo) info).intent != null
				&& !locked)
			setColorFilter(new PorterDuffColorFilter(accentColor,
				PorterDuff.Mode.SRC_ATOP));	
	}

	@Override
	public void onDragOver(DragSource dragSource, int x, int y,
			int xOffset, int yOffset, Object dragInfo) {
	}

	@Override
	public void onDrop(DragSource source, int x, int y, int xOffset,
			int yOffset, Object dragInfo) {
		// Clears the tint from onDragExit; the shortcut itself was already bound in onDragEnter.
		this.setColorFilter(null);
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored until a launcher with a drawer is attached.
		if (launcher == null
				|| launcher.getDrawer() == null)
			return;
		if( locked )
		{
			if( launcher.isPanelOpen() )
			{
				 launcher.closePanel();
			}
			else
			{
				launcher.openPanel();
			}	
		}
		else 
		{	
			// 启动已有的
    		if (intent != null) {
    			// Intents whose text form matches one of these four generic actions are sent to
    			// the chooser activity in the launcher's own package instead. The component is set
    			// on the bound intent itself, so its text no longer matches on later taps and the
    			// component stays.
    			if( "Intent { act=android.intent.action.VIEW dat=http://www.google.com }" .equalsIgnoreCase(intent.toString()) 
    					|| "Intent { act=android.intent.action.DIAL }" .equalsIgnoreCase(intent.toString())
    					|| "Intent { act=android.intent.action.VIEW typ=vnd.android.cursor.dir/contact }" .equalsIgnoreCase(intent.toString())
    					|| "Intent { act=android.intent.action.MAIN dat=content://mms-sms/ }".equalsIgnoreCase(intent.toString()))
    			{
    				intent.setComponent(new ComponentName("com.nd.android.pandahomepro",
    				"com.nd.android.launcher.stylehandleview.AppResolverSelectActivity"));
    				intent.putExtra("is_always_select", false);
    			}
    			launcher.startActivitySafely(intent);
    		} else {
    			// An empty slot answers a tap with a short message.
    			Toast.makeText(launcher, R.string.action_button_message,
    					Toast.LENGTH_SHORT).show();
            	}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	public boolean onLongClick(View v) {
	    // Long presses on a locked button are consumed so no drag starts.
	    if( locked )
		{
		    return true;
		}
	    		
		if( intent != null )
		{	
			// The new shortcut shares the bound intent, so setting its class name also changes the
			// field.
			AppInfo shortcut = new AppInfo();
			shortcut.intent = intent;
			shortcut.intent.setClassName(packageName, className);
			Intent ins = new Intent();
			ins.setClassName(packageName, className);
			
			PackageManager pm = launcher.getPackageManager();
			// A separate intent holding only the names is resolved, so the drag starts only when
			// the activity is still installed.
			ResolveInfo ri = pm.resolveActivity(ins, 0);
			
			// 如果没有关联的组件，比如被删除了，则拖动无效
			if( ri != null )
			{
				ActivityInfo ai = ri.activityInfo;
				shortcut.icon =ThemeDrawables.getAppIcon(pm, ai);
				// A new AppInfo has no title yet, so the activity label is used, and an empty
				// string if there is none.
				if (shortcut.title == null || shortcut.title.length() == 0)
					shortcut.title = ai.loadLabel(pm);
				if (shortcut.title == null)
					shortcut.title = "";
				// The stored item type and action 1 go to the DragLayer with this button as the
				// source, which lets onDragStart recognise its own drag.
				shortcut.itemType = position;
				dragLayer.onItemAction(v, this, shortcut, 1);
					
		    	// The slot shows the drop hint while its shortcut is dragged away; returning true
		    	// keeps a click from following the long press.
		    	setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.quick_shortcut));
			}    	
		}	    
		return true;
	}
}
