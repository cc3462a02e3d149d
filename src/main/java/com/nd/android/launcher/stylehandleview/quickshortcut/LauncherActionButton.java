/*
 * Implements one quick-shortcut slot as an image button: it shows an app icon, launches the stored
 * intent on click, accepts dragged apps as a drop target and can be dragged out by long press. A
 * slot's package, class, intent URI and position come from QuickShortcutStore through
 * restoreShortcut, or are written there when an app is dropped in onDragEnter, and setShortcut
 * turns them into the intent field plus an icon chosen by applyIcon. During a drag, onDragStart
 * shows a drop hint on an empty slot and onDragEnd puts the empty image back. onVisibilityChanged
 * either clears the slot or repaints its icon. In edit mode the button instead toggles the
 * launcher panel, refuses drops, draws its bitmap centred with an optional new-install badge, and
 * feeds touches to a gesture detector. setLauncher must run before setShortcut, long presses,
 * drops or visibility changes, since they use the launcher's package manager and model.
 */
package com.nd.android.launcher.stylehandleview.quickshortcut;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.nd.android.attrs.StyleableArrays;
import com.nd.android.launcher.DragLayer;
import com.nd.android.launcher.DragListener;
import com.nd.android.launcher.DropTarget;
import com.nd.android.launcher.FolderInfo;
import com.nd.android.launcher.IconUtilities;
import com.nd.android.launcher.ItemInfo;
import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.LauncherApplication;
import com.nd.android.launcher.LauncherModel;
import com.nd.android.launcher.AppInfo;
import com.nd.android.launcher.UserFolder;
import com.nd.android.launcher.DragSource;
import com.nd.android.launcher.stylehandleview.LauncherDialog;
import com.nd.android.pandahome2.PandaLog;
import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.BrowserChecker;
import com.nd.android.pandahome2.appdockbar.AppDockBarView;
import com.nd.android.pandahome2.appdockbar.AppDockBarManager;
import com.nd.android.pandahome2.dockbar.DockBarController;
import com.nd.android.pandahome2.theme.ThemeDrawables;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahome2.theme.ThemeResourceWrapper;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.BitmapUtils;
import com.nd.android.util.AppUtil;

public class LauncherActionButton extends ImageView implements View.OnClickListener,View.OnLongClickListener,DragListener,DropTarget, DragSource {

	/**
	 * Host launcher, set by setLauncher; onClick does nothing while it is null.
	 */
	Launcher launcher;
	/**
	 * True from the moment onDragStart accepts an app until onDragEnd, which uses it to restore
	 * the empty-slot image.
	 */
	private boolean loading;
	private int highlightColor;
	/**
	 * Parsed from the stored URI in setShortcut; null marks an empty slot, which onClick,
	 * onLongClick and onVisibilityChanged test before using the names.
	 */
	private Intent intent;
	/**
	 * Set to null for an empty slot so the drag callbacks know to show placeholder images;
	 * className is not cleared with it.
	 */
	private String packageName;
	private String className;
	/**
	 * Item type saved with the shortcut; onLongClick hands it back as the dragged item's itemType.
	 */
	private int position;
	private DragLayer dragLayer;
	private boolean editMode = false;
	private GestureActionListener listener;
	int style = 1;
	/**
	 * When true in edit mode, onDraw adds a badge; the first click that opens the panel clears it.
	 */
	private boolean newInstall = false;

	public LauncherActionButton(Context context) {
		super(context);
	}

	public LauncherActionButton(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}

	/**
	 * Reads styled attributes by index: 1 is itemId, the key this slot uses in QuickShortcutStore;
	 * 3 is editMode; 0 is style, defaulting to 1.
	 */
	public LauncherActionButton(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
		
		// Load attributes
		TypedArray a = context.obtainStyledAttributes(
				attrs, StyleableArrays.LAUNCHER_ACTION_BUTTON, defStyle, 0);
		itemId = a.getInt(
				1, 0);
		editMode = a.getBoolean(3, false);
    style = a.getInt(0,  1);
		// Recycle only after every attribute has been read, since the array cannot be used
		// afterwards.
		a.recycle();
		
		final Resources resources = context.getResources();
		highlightColor = resources.getColor(R.color.orange);

		setOnClickListener(this);
		setOnLongClickListener(this);
		this.setHapticFeedbackEnabled(true);
		
		// In edit mode the declared layout_gravity is read only to be logged; -1 means the
		// attribute was not set.
		if (this.editMode) {
			int[] attrs2 = new int[] {
				android.R.attr.layout_gravity
			};
			TypedArray attrsArray2 = context.obtainStyledAttributes(attrs, attrs2);
			int idx = 0;
      int cIndex = attrsArray2.getInt(idx, -1);
      PandaLog.debug("TAG",cIndex + ",Gravity.center:17");
      attrsArray2.recycle();
		}
	}
	/**
	 * Created in onFinishInflate and used only by onTouchEvent in edit mode.
	 */
	private GestureDetector gestureDetector = null;

	@Override
	public void onDragEnd() {
		if(editMode){
			setClickable(true);
			setEnabled(true);
		}else{
			if(this.loading){
				loading = false;
				if(packageName == null)
					this.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.quick_shortcut_empty));
			}
		}
	}

	/**
	 * Chooses this slot's icon for the given activity. Three of the launcher's own activities use
	 * named raw theme drawables and fall back to a built-in resource when theme "0" is active or
	 * the theme lacks that drawable. Dialer, messaging, contacts and browser entries get themed or
	 * built-in icons, the first two with watermarks, and every other activity gets
	 * ThemeDrawables.getAppIcon.
	 */
	public void applyIcon(PackageManager manager, ActivityInfo info) {
    // The "config" preferences may hold drawable resource names that replace the default icons for
    // the shop, dialer, messaging and browser entries.
    SharedPreferences prefs = this.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    
		ThemeResourceWrapper wrapper = ThemeManager.getCurrentTheme().getThemeResources();
		String pkg = info.packageName;
		String cls = info.name;
		if( pkg.equalsIgnoreCase("com.nd.android.pandahomepro") 
		        && cls.equalsIgnoreCase("com.nd.android.pandahome2.manage.shop.ThemeShopMainActivity")){
			Drawable d = wrapper.getRawDrawable("main_dock_theme_shop");
			if( "0".equals(ThemeManager.getCurrentThemeId()) || d == null){
				String icon = prefs.getString("handler_action_theme_shop_icon", null);
        int iconId = R.drawable.panda_shortcut_shop;
        // getIdentifier returns 0 for a name with no drawable in this package, and getDrawable
        // then throws; setShortcut catches and logs that.
        if(icon != null){
        	iconId = this.getContext().getResources().getIdentifier(
                  icon, "drawable", 
                  this.getContext().getPackageName());
        }
        this.setImageDrawable(this.getContext().getResources().getDrawable(iconId));
			} else {
				this.setImageDrawable(d);
			}
    }else if(pkg.equalsIgnoreCase("com.nd.android.pandahomepro") 
            && cls.equalsIgnoreCase("com.nd.android.pandahome2.manage.Tab3Activity")){
			Drawable d = wrapper.getRawDrawable("main_dock_theme_panda_settiing");
			
			if("0".equals(ThemeManager.getCurrentThemeId()) || d == null){
				Drawable drawable = this.getContext().getResources().getDrawable(R.drawable.panda_shortcut_panda_setting);
				// Only the built-in fallback is masked, so it matches the icon shape; a themed
				// drawable is used as supplied.
				drawable = IconUtilities.applyIconMask(drawable, this.getContext());
				this.setImageDrawable(drawable);
			}else{
				this.setImageDrawable(d);
			}
			
    }else if(pkg.equalsIgnoreCase("com.nd.android.pandahomepro") 
            && cls.equalsIgnoreCase("com.nd.android.softmgr.activity.SoftMgrMainActivity")){
      Drawable drawable = wrapper.getRawDrawable("main_dock_soft_manager");
      if("0".equals(ThemeManager.getCurrentThemeId()) || drawable == null){
        drawable = this.getContext().getResources().getDrawable(R.drawable.launcher_soft_manager);
        drawable = IconUtilities.applyIconMask(drawable, this.getContext());
      }
      this.setImageDrawable(drawable);
    } else {
			// key is the launcher's mapped name for the "package|class" pair and may be null.
			// Since && binds tighter than ||, each test below is either a direct package/class
			// match or a match on that key.
			String key = LauncherApplication.findKeyByValue(pkg+"|"+cls);
			if(pkg.equalsIgnoreCase("com.android.contacts") && cls.equalsIgnoreCase("com.android.contacts.DialtactsActivity")|| key != null &&key.equalsIgnoreCase("com.android.contacts|com.android.contacts.DialtactsActivity") ){
				Drawable drawable = wrapper.getDrawableByName(key);
				if("0".equals(ThemeManager.getCurrentThemeId()) || drawable==null ){
					String icon = prefs.getString("handler_action_contacts_icon", null);
	        int iconId = R.drawable.panda_handle_phone;
	        if(icon != null){
	        	iconId = this.getContext().getResources().getIdentifier(
	                  icon, "drawable", 
	                  this.getContext().getPackageName());
	        }
					Drawable d = this.getContext().getResources().getDrawable(iconId);
					// Both the themed and the fallback dialer icon get addWatermark; the messaging
					// branch uses addSecondWatermark instead.
					this.setImageDrawable(BitmapUtils.addWatermark(this.getContext(),d));
				}else{
					drawable = IconUtilities.normalizeDrawable(drawable, this.getContext());
					this.setImageDrawable(BitmapUtils.addWatermark(this.getContext(),drawable));
				}
			}else if(pkg.equalsIgnoreCase("com.android.mms") ||  key != null && key.equalsIgnoreCase("com.android.mms|com.android.mms.ui.conversationlist") ){
				Drawable drawable = wrapper.getDrawableByName(key);
				if("0".equals(ThemeManager.getCurrentThemeId()) ||drawable==null ){
					String icon = prefs.getString("handler_action_mms_icon", null);
	        int iconId = R.drawable.panda_handle_messaging;
	        if(icon != null){
	        	iconId = this.getContext().getResources().getIdentifier(
	                  icon, "drawable", 
	                  this.getContext().getPackageName());
	        }
					Drawable d = this.getContext().getResources().getDrawable(iconId);
					this.setImageDrawable(BitmapUtils.addSecondWatermark(this.getContext(),d));
				}else{
					drawable = IconUtilities.normalizeDrawable(drawable, this.getContext());
					this.setImageDrawable(BitmapUtils.addSecondWatermark(this.getContext(),drawable));
				}
			}else if(pkg.equalsIgnoreCase("com.android.contacts") && cls.equalsIgnoreCase("com.android.contacts.DialtactsContactsEntryActivity") || key != null && key.equalsIgnoreCase("com.android.contacts|com.android.contacts.dialtactscontactsentryactivity") ){
				Drawable drawable = wrapper.getDrawableByName(key);
				if("0".equals(ThemeManager.getCurrentThemeId()) || drawable== null ){
					this.setImageDrawable(this.getContext().getResources().getDrawable(R.drawable.panda_handle_contacts));
				}else{
					this.setImageDrawable(drawable);
				}
			}else if(pkg.equalsIgnoreCase("com.android.browser") || key != null && key.equalsIgnoreCase("com.android.browser|com.android.browser.browseractivity") ){
				Drawable drawable = wrapper.getDrawableByName(key);
				
				if("0".equals(ThemeManager.getCurrentThemeId()) || drawable==null ){
          String icon = prefs.getString("handler_action_explorer_icon", null);
          int iconId = R.drawable.panda_handle_browser;
          if(icon != null){
          	iconId = this.getContext().getResources().getIdentifier(
                    icon, "drawable", 
                    this.getContext().getPackageName());
          }
          this.setImageDrawable(this.getContext().getResources().getDrawable(iconId));
				}else{
					this.setImageDrawable(drawable);
				}
			}else{
				this.setImageDrawable(ThemeDrawables.getAppIcon(manager, info));
			}
		}
	}
	
	@Override
	public void onDragStart(View dragView, DragSource source,
			Object dragInfo, int dragAction) {
		
		// Disabling during an edit-mode drag keeps a tap from toggling the panel while something
		// is being dragged.
		if(editMode){
			setClickable(false); 
			setEnabled(false);
			return;
		}
		// Only a AppInfo with an explicit component can be assigned; anything else is
		// ignored.
		ItemInfo item  = (ItemInfo) dragInfo;
		if(item==null) return;
		
		if (!(item instanceof AppInfo)) {
			return;
		}
		if(((AppInfo)item).intent == null) return;
		if(((AppInfo)item).intent.getComponent() == null) return;
		if(editMode){
			return;
		}
		loading = true;
		if(packageName == null)
			this.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.quick_shortcut));
		
		// Only when the drag began from this button's long press: for the launcher's three own
		// activities the dragged item gets the launcher icon, title and a resource reference, so
		// it carries them to wherever it is dropped. Any exception leaves the item partly updated
		// and is ignored.
		if(source == this ){
			ComponentName c = ((AppInfo)item).intent.getComponent();
			try{
				if( c.getPackageName().equalsIgnoreCase("com.nd.android.pandahomepro")
                && c.getClassName().equalsIgnoreCase("com.nd.android.pandahome2.manage.shop.ThemeShopMainActivity")){
					Drawable d = ThemeManager.getCurrentTheme().getThemeResources().getRawDrawable("main_dock_theme_shop");
					if("0".equals(ThemeManager.getCurrentThemeId()) || d == null){
						d = this.getContext().getResources().getDrawable(R.drawable.icon_mt);
						d = IconUtilities.applyIconMask(d, this.getContext());
						((AppInfo)item).icon = d;	
					}else{
						d = IconUtilities.normalizeDrawable(d, this.getContext());
						((AppInfo)item).icon = d;	
					}
					((AppInfo)item).title = this.getContext().getResources().getString(R.string.main_dock_shortcut_change_theme);
					// A ShortcutIconResource names the drawable as "package:drawable/name", and
					// iconSet marks the icon as explicitly chosen.
					Intent.ShortcutIconResource scr = new Intent.ShortcutIconResource();
					scr.resourceName = "com.nd.android.pandahomepro:drawable/icon_mt";
					scr.packageName = "com.nd.android.pandahomepro";
					((AppInfo)item).iconResource = scr;
					((AppInfo)item).iconSet = true;
				}else if( c.getPackageName().equalsIgnoreCase("com.nd.android.pandahomepro")
                && c.getClassName().equalsIgnoreCase("com.nd.android.pandahome2.manage.Tab3Activity")){
					Drawable d = ThemeManager.getCurrentTheme().getThemeResources().getRawDrawable("main_dock_theme_panda_settiing");
					if("0".equals(ThemeManager.getCurrentThemeId()) || d == null){
						d = this.getContext().getResources().getDrawable(R.drawable.theme_setting);
						d = IconUtilities.applyIconMask(d, this.getContext());
						((AppInfo)item).icon = d;	
					}else{
						d = IconUtilities.normalizeDrawable(d, this.getContext());
						((AppInfo)item).icon = d;	
					}
					((AppInfo)item).title = this.getContext().getResources().getString(R.string.panda_base_manage);
					Intent.ShortcutIconResource scr = new Intent.ShortcutIconResource();
					scr.resourceName = "com.nd.android.pandahomepro:drawable/theme_setting";
					scr.packageName = "com.nd.android.pandahomepro";
					((AppInfo)item).iconResource = scr;
					((AppInfo)item).iconSet = true;
				}else if( c.getPackageName().equalsIgnoreCase("com.nd.android.pandahomepro")
                && c.getClassName().equalsIgnoreCase("com.nd.android.softmgr.activity.SoftMgrMainActivity")){
					Drawable d = ThemeManager.getCurrentTheme().getThemeResources().getRawDrawable("main_dock_soft_manager");
					if("0".equals(ThemeManager.getCurrentThemeId()) || d == null){
						d = this.getContext().getResources().getDrawable(R.drawable.launcher_soft_manager);
						d = IconUtilities.applyIconMask(d, this.getContext());
						((AppInfo)item).icon = d;	
					}else{
						d = IconUtilities.normalizeDrawable(d, this.getContext());
						((AppInfo)item).icon = d;	
					}
					((AppInfo)item).title = this.getContext().getResources().getString(R.string.soft_mgr_app_name);
					Intent.ShortcutIconResource scr = new Intent.ShortcutIconResource();
					scr.resourceName = "com.nd.android.pandahomepro:drawable/launcher_soft_manager";
					scr.packageName = "com.nd.android.pandahomepro";
					((AppInfo)item).iconResource = scr;
					((AppInfo)item).iconSet = true;
				}
			}catch (Exception e) {
			}
		}
	}

	@Override
	public void onVisibilityChanged(View dropView,boolean visble) {
		
		if (visble) {
			if(dropView != null && this!=dropView){
				
				this.setShortcut("", "", "", 0);
				QuickShortcutStore.getInstance().saveShortcut(itemId,"","","",0);
				
			}
			return;
		}
		if(this.intent == null){
			return;
		}
		// These three cases mirror applyIcon but fall back to the icon_mt, theme_setting and
		// soft-manager resources.
		if(packageName.equalsIgnoreCase("com.nd.android.pandahomepro")
            && className.equalsIgnoreCase("com.nd.android.pandahome2.manage.shop.ThemeShopMainActivity")){
			Drawable d = ThemeManager.getCurrentTheme().getThemeResources().getRawDrawable("main_dock_theme_shop");
			if("0".equals(ThemeManager.getCurrentThemeId()) || d == null){
				d = this.getContext().getResources().getDrawable(R.drawable.icon_mt);
				d = IconUtilities.applyIconMask(d, this.getContext());
				this.setImageDrawable(d);	
			}else{
				this.setImageDrawable(d);	
			}
		}else if(packageName.equalsIgnoreCase("com.nd.android.pandahomepro")
            && className.equalsIgnoreCase("com.nd.android.pandahome2.manage.Tab3Activity")){
			Drawable d = ThemeManager.getCurrentTheme().getThemeResources().getRawDrawable("main_dock_theme_panda_settiing");
			if("0".equals(ThemeManager.getCurrentThemeId()) || d == null){
				d = this.getContext().getResources().getDrawable(R.drawable.theme_setting);
				d = IconUtilities.applyIconMask(d, this.getContext());
				this.setImageDrawable(d);	
			}else{
				this.setImageDrawable(d);	
			}
			
		}else if(packageName.equalsIgnoreCase("com.nd.android.pandahomepro")
            && className.equalsIgnoreCase("com.nd.android.softmgr.activity.SoftMgrMainActivity")){
			Drawable d = ThemeManager.getCurrentTheme().getThemeResources().getRawDrawable("main_dock_soft_manager");
			if("0".equals(ThemeManager.getCurrentThemeId()) || d == null){
				d = this.getContext().getResources().getDrawable(R.drawable.launcher_soft_manager);
				d = IconUtilities.applyIconMask(d, this.getContext());
				this.setImageDrawable(d);	
			}else{
				this.setImageDrawable(d);	
			}
		} else {
			
			// Other activities are resolved with an explicit intent; when resolveActivity returns
			// null, for example after uninstall, the current image stays.
			Intent t = new Intent();
			t.setClassName(packageName,className);
			
			PackageManager pManager = this.launcher.getPackageManager();
			ResolveInfo r = pManager.resolveActivity(t, 0);
			if(r != null)
			this.setImageDrawable(ThemeDrawables.getAppIcon(pManager, r.activityInfo));
		}
	}

	
	/**
	 * The drag layer receives the item started by onLongClick.
	 */
	public void setDragLayer(DragLayer dragLayer) {
		this.dragLayer  = dragLayer;
	}

	public void setLauncher(Launcher launcher) {
		this.launcher = launcher;
	}

	
	public void setListener(GestureActionListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Forwards a gesture action code; does nothing while no listener is set.
	 */
	void notifyListener(int type){
		if(this.listener != null)
			{
			this.listener.onGestureAction(type);
			}
	}
	/**
	 * Assigns or clears the slot. It is empty when both names are empty or the URI is empty:
	 * setShortcut("", "", "", 0) clears packageName and intent, keeps the position and shows the
	 * empty image.
	 */
	public void setShortcut(String packagename,String classname,String intentUri, int p){
		if(
				(packagename.length() == 0 && classname.length() == 0)||
				intentUri.length() == 0){
			packageName = null;
			intent = null;
			this.position = p;
			this.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.quick_shortcut_empty));
			return;
		}
		// Reaching here means intentUri is non-empty, so the names are always stored, even when
		// one of them is empty.
		if((packagename.length() != 0 && classname.length() != 0) ||
				intentUri.length() != 0){
			packageName = packagename;
			className = classname;
		}

		PackageManager packageManager = this.launcher.getPackageManager();
		
		try {
			
			// parseUri reads the "#Intent;...;end" form written in onDragEnter; a malformed URI
			// throws, and the outer catch only logs it.
			this.intent = Intent.parseUri(intentUri, 0);
			this.position = p;
			
			if (this.intent != null){
				// A bare VIEW URI has no target, so the stored class is set on it to launch the
				// chosen activity.
				if("#Intent;action=android.intent.action.VIEW;end".equals(intentUri)){
					this.intent.setClassName(packagename, classname);
				}
				try {
					//初始化icon
					ComponentName cName = new ComponentName(packageName, className);
					ActivityInfo info = packageManager.getActivityInfo(cName, 0);
					applyIcon(packageManager, info);
				} catch (Exception e) {
					PandaLog.error("ActionButton", e.getMessage());
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			PandaLog.error("ActionButton", e.getMessage());
			e.printStackTrace();
		}
	}
  public void setNewInstall(boolean newInstall) {
  	this.newInstall = newInstall;
  }
	/**
	 * Refuses everything in edit mode and otherwise accepts only AppInfo items whose intent names
	 * an explicit component.
	 */
	@Override
	public boolean canDrop(DragSource source, int x, int y, int xOffset,
			int yOffset, Object dragInfo) {
		if(editMode) return false;
		ItemInfo item  = (ItemInfo)dragInfo;
		if (item instanceof AppInfo) {
			if(((AppInfo)item).intent == null) return false;
			if(((AppInfo)item).intent.getComponent() == null) return false;
			return true;
		}
		return false;
	}

	private int itemId;
	/**
	 * The store returns package, class, URI and position in that order; the fourth must parse as
	 * an int or parseInt throws.
	 */
	public void restoreShortcut(){
		String[] conf = QuickShortcutStore.getInstance().loadShortcut(itemId);
		this.setShortcut(conf[0], conf[1], conf[2], Integer.parseInt(conf[3]));
	}
	/**
	 * The assignment happens here rather than on drop. Edit mode accepts without change, and items
	 * whose itemType is neither 0 nor 1 are accepted but not stored. Other items are saved under
	 * itemId, shown via setShortcut, and then removed from where they came from.
	 */
	@Override
	public boolean onDragEnter(DragSource source, int x, int y,
			int xOffset, int yOffset, Object dragInfo) {
		if(editMode) {
			return true;
		}
		ItemInfo item  = (ItemInfo)dragInfo;
		if(item.itemType != 0 
				&& item.itemType != 1
				) return true;
		com.nd.android.launcher.LauncherModel model = launcher.getModel();
		String packageName = "";
		String className = "";
		// Without a component the names stay "", but the non-empty URI still makes setShortcut
		// treat the slot as assigned.
		if (((AppInfo)item).intent.getComponent() != null){
			packageName = ((AppInfo)item).intent.getComponent().getPackageName();
			className = ((AppInfo)item).intent.getComponent().getClassName();
		}
		
		String intentUri = ((AppInfo)item).intent.toUri(0);
		int itemType = ((AppInfo)item).itemType;
		QuickShortcutStore.getInstance().saveShortcut(
				itemId, packageName, className, intentUri,itemType);
		this.setShortcut(packageName, className, intentUri,itemType);
		
		// An item in container -100 is removed from the model and then deleted through
		// LauncherModel.deleteItem at the end.
		if (item.container == -100L) {
			// Remove the item from the model.
			{
				model.removeItem(item);
			}
		} else {
    	// Items with any flag set are removed through the dock bar controller and return early,
    	// skipping deleteItem.
    	if(item.flags != 0){
    		//DOCK BAR 
    		DockBarController.getInstance(launcher).removeItem(item);
    		return true;
    	} 
    	// Items dragged from the app dock bar are added to its manager rather than deleted.
    	if (source instanceof AppDockBarView) {
				AppDockBarManager.getInstance(launcher).addItem(item);
				return true;
			}
			// Folder items are taken out of their folder first and then deleted below.
			if (source instanceof UserFolder) {
				final UserFolder userFolder = (UserFolder) source;
				final FolderInfo folderInfo = (FolderInfo) userFolder.getFolderInfo();
				model.removeFolderItem(folderInfo, item);
			}
		}
		LauncherModel.deleteItem(launcher, item);
		return true;
	}

	@Override
	public void onDragExit(DragSource source, int x, int y, int xOffset,
			int yOffset, Object dragInfo) {
		ItemInfo item  = (ItemInfo)dragInfo;
		if (item instanceof AppInfo) {
			if(((AppInfo)item).intent == null) return;
			if(editMode){
				return;
			}
			// SRC_ATOP tints only the icon's opaque pixels; onDrop removes the tint.
			setColorFilter(new PorterDuffColorFilter(highlightColor, PorterDuff.Mode.SRC_ATOP));
		}
	}

	@Override
	public void onDragOver(DragSource source, int x, int y, int xOffset,
			int yOffset, Object dragInfo) {
		return;
	}

	@Override
	public void onDrop(DragSource source, int x, int y, int xOffset,
			int yOffset, Object dragInfo) {
		setColorFilter(null);
	}

	@Override
	public void onClick(View arg0) {
		// Until the drawer exists, a click only shows a loading toast and starts loading the apps.
		if(launcher != null){
			if(launcher.getDrawer() == null){
				Toast.makeText(launcher, launcher.getText(R.string.toast_loading_apps), Toast.LENGTH_SHORT).show();
				launcher.loadApps();
				return;
			}
			if(editMode){
				if(launcher.isPanelOpen()){
					launcher.closePanel();
				}else{
					launcher.openPanel();
					// Opening the panel clears the new-install badge, and invalidate makes onDraw
					// redraw without it.
					if (newInstall) {
						newInstall = false;
						invalidate();
					}
				}
			}
			else {
				if(intent != null) {
					// For a web-search intent while that setting is on: if BrowserChecker finds
					// its browser the setting is turned off, otherwise a Chinese locale shows
					// LauncherDialog instead of launching.
					if (intent.toString().contains("dat=http://www.google.com") && PandaSettings.getInstance().isShowDophi()) {
						if (BrowserChecker.isBaiduBrowserInstalled(launcher)) {
							PandaSettings.getInstance().hideDophi();
						} else {
							if(AppUtil.isChineseLocale()){
								launcher.startActivity(new Intent(launcher, LauncherDialog.class));
								return;
							}
						}
					}
					// These exact toString forms are generic browse, dial, contacts-list and
					// messaging intents without a component; for example, a DIAL intent with
					// nothing else prints "Intent { act=android.intent.action.DIAL }". They are
					// sent to AppResolverSelectActivity with is_always_select false. The component
					// is set on the stored intent, so its string changes and later clicks go
					// straight to the resolver.
					if(("Intent { act=android.intent.action.VIEW dat=http://www.google.com }").equalsIgnoreCase(intent.toString())
            || ("Intent { act=android.intent.action.DIAL }").equalsIgnoreCase(intent.toString())
            || ("Intent { act=android.intent.action.VIEW typ=vnd.android.cursor.dir/contact }").equalsIgnoreCase(intent.toString())
            || ("Intent { act=android.intent.action.MAIN dat=content://mms-sms/ }").equalsIgnoreCase(intent.toString())
            ){
						intent.setComponent(new ComponentName("com.nd.android.pandahomepro", "com.nd.android.launcher.stylehandleview.AppResolverSelectActivity"));
						intent.putExtra("is_always_select", false);
					}
					launcher.startIntent(intent);
				}
				else {
					// An empty slot only shows a hint toast.
					Toast.makeText(launcher, R.string.action_button_message, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Edit mode draws the bitmap centred at natural size instead of using ImageView's scaling.
		// For an 80x80 view and a 48x48 bitmap, x and y are 16. The badge sits 10 pixels inside
		// the bitmap's top-right corner, and it is decoded on each draw and recycled after
		// drawing.
		if (editMode) {
			if (getDrawable() != null) {
				BitmapDrawable drawable = (BitmapDrawable)getDrawable();
				Bitmap bitmap = drawable.getBitmap();
				int width = getWidth();
				int height = getHeight();
				int x = (width - bitmap.getWidth()) / 2;
				int y = (height - bitmap.getHeight()) / 2;
				canvas.drawBitmap(bitmap, x, y, null);
				
	      if (newInstall) {
	        Bitmap newInstallBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.panda_drawer_toggle_new_install_flag);
	        canvas.drawBitmap(newInstallBitmap, x + bitmap.getWidth() - newInstallBitmap.getWidth() - 10, y + 10, null);
	        newInstallBitmap.recycle();
	      }
			}
		} else {
			super.onDraw(canvas);
		}
	}

	@Override
  protected void onFinishInflate() {
	  super.onFinishInflate();
	  gestureDetector = new GestureDetector(getContext(), new LauncherActionGestureListener(this));
	  if (this.editMode) {
  	  setListener(new LauncherActionHandler(this));
	  }
  }
	@Override
	public boolean onLongClick(View v) {
		if(editMode) return true;
		if(intent == null) return true;
		AppInfo item= new AppInfo();
		item.intent = intent;
		item.intent.setClassName(packageName,className);
		Intent t = new Intent();
		t.setClassName(packageName,className);
		PackageManager pManager = this.launcher.getPackageManager();
		ResolveInfo r = pManager.resolveActivity(t, 0);
		if(r != null)
		{
			ActivityInfo aInfo = r.activityInfo; 
			item.icon =ThemeDrawables.getAppIcon(pManager, aInfo); 
			if(item.title == null || item.title.length() == 0)
				item.title = aInfo.loadLabel(pManager);
			if(item.title == null)item.title = "";
			// The stored position travels as itemType, so a drop on another button saves it back
			// with the shortcut.
			item.itemType = this.position;
			
			dragLayer.onItemAction(v, this, item, 1);
			this.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.quick_shortcut));
		}
		return true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!editMode) {
			return super.onTouchEvent(ev);
		} else {
			super.onTouchEvent(ev);
			return gestureDetector.onTouchEvent(ev);
		}
	}
}
