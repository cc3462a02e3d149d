/*
 * A TextView that acts as one numbered slot in a row of quick shortcuts. It loads its saved app
 * from QuickShortcutStore by index, draws that app's icon and label, launches it on tap, lets a
 * long press drag it out, and accepts dragged apps as a drop target that saves them back to the
 * store. setLauncher must be called before a non-empty setShortcut (and so before loadShortcut or
 * a drop), because it asks the launcher for the PackageManager; a long press also needs
 * setDragLayer first. A null packageName marks an empty slot, and the drag callbacks test it. In
 * sliding mode a tap toggles the launcher panel, and the drag callbacks change only clickability.
 */
package com.nd.android.launcher.stylehandleview.quickshortcut;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.launcher.DragLayer;
import com.nd.android.launcher.DragListener;
import com.nd.android.launcher.DragSource;
import com.nd.android.launcher.DropTarget;
import com.nd.android.launcher.FolderInfo;
import com.nd.android.launcher.IconUtilities;
import com.nd.android.launcher.ItemInfo;
import com.nd.android.launcher.LauncherApplication;
import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.LauncherModel;
import com.nd.android.launcher.AppInfo;
import com.nd.android.launcher.UserFolder;
import com.nd.android.pandahome2.appdockbar.AppDockBarManager;
import com.nd.android.pandahome2.appdockbar.AppDockBarView;
import com.nd.android.pandahome2.dockbar.DockBarController;
import com.nd.android.pandahome2.theme.ThemeDrawables;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahome2.PandaLog;
import com.nd.android.pandahomepro.R;
import com.nd.android.styleable.StyleableAttrs;
import com.nd.android.util.BitmapUtils;
import com.nd.android.util.StringUtils;

public class ActionTextImageButton extends TextView implements View.OnClickListener, View.OnLongClickListener, DragListener, DropTarget, DragSource
{
	// 快捷按钮的位置索引
	int index;
	/**
	 * Null while the slot is empty; onDragStart and onDragEnd check it to decide whether to swap
	 * the placeholder icon.
	 */
	private String packageName;
	private String className;
	/**
	 * Parsed from the stored URI in setShortcut; null means a tap shows a toast instead of
	 * launching, a long press starts nothing, and hiding skips the icon refresh.
	 */
	private Intent shortcutIntent;

	// 是否接受过拖拽的信息
	private boolean highlighted;
	private Launcher launcher;

	// 形状
	private int shape;

	// 滑动模式快捷按钮
	private boolean slidingMode = false;

	/**
	 * Item type from the store or the drop, copied into the AppInfo that a long press drags out.
	 */
	private int itemType;
	private DragLayer dragLayer;
	private TransitionDrawable transition;

	/**
	 * Placeholder for an empty slot, scaled to 0.8 like the app icons set in setShortcut so both
	 * fill the same space.
	 */
	private Drawable emptyIcon;

	public ActionTextImageButton(Context context)
	{
		super(context);
	}

	public ActionTextImageButton(Context context, AttributeSet set)
	{
		this(context, set, 0);
	}

	public ActionTextImageButton(Context context, AttributeSet set, int index)
	{
		super(context, set, index);
		
		// Attribute 0 gives shape (default 1), attribute 1 the slot index (default 0) and
		// attribute 3 sliding mode (default false); the third constructor argument is passed as
		// the default style attribute.
		TypedArray attrs = context.obtainStyledAttributes(set, StyleableAttrs.shadowAttrs, index, 0);

		shape = attrs.getInt(0, 1);
		this.index = attrs.getInt(1, 0);
		slidingMode = attrs.getBoolean(3, false);
		
		attrs.recycle();
		
		this.setOnClickListener(this);
		this.setOnLongClickListener(this);
		this.setHapticFeedbackEnabled(true);
		
		emptyIcon = IconUtilities.scaleDrawable(getResources().getDrawable(R.drawable.quick_shortcut_empty),context,0.8f);
	}

	@Override
	public void onDragEnd()
	{
		// Undoes onDragStart: a sliding-mode slot becomes tappable again, and a highlighted normal
		// slot goes back to the empty placeholder only if no app has been set since, so a slot
		// that took the drop keeps its new icon.
		if (slidingMode)
		{
			this.setClickable(true);
		}
		else
		{
			if (highlighted)
			{
				highlighted = false;
				if (packageName == null)
				{
					((TextView) this).setCompoundDrawablesWithIntrinsicBounds(null, emptyIcon, null, null);
					((TextView) this).setText("");
				}
			}
		}
	}

	@Override
	public void onDragStart(View dragView, DragSource source, Object args, int pos)
	{
		// Clearing clickable keeps a sliding-mode slot from toggling the panel while something is
		// dragged.
		if (slidingMode)
		{
			this.setClickable(false);
			return;
		}

		ItemInfo dragInfo = (ItemInfo) args;
		
		// 将拖拽进来的数据记录
		if (dragInfo != null && dragInfo instanceof AppInfo && ((AppInfo) dragInfo).intent != null)
		{
			if (slidingMode)
			{
				return;
			}
			highlighted = true;
			// An empty slot swaps its placeholder for the quick_shortcut drawable while an app is
			// being dragged; onDragEnd swaps it back.
			if (packageName == null)
			{
				((TextView) this).setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.quick_shortcut), null, null);
				((TextView) this).setText("");
			}
			// A drag that starts from this button carries the AppInfo built in onLongClick,
			// which has only the system icon and label. For the three built-in activities, this
			// swaps in the themed icon, the fixed title and an iconResource, so whoever takes the
			// drop can store the icon. A theme id of "0", or no themed drawable, falls back to the
			// masked bundled drawable.
			if(source == this)
			{
				ComponentName name = ((AppInfo)dragInfo).intent.getComponent();
				if(name.getPackageName().equalsIgnoreCase("com.nd.android.pandahomepro") && name.getClassName().equalsIgnoreCase("com.nd.android.pandahome2.manage.shop.ThemeShopMainActivity"))
				{
					Drawable icon = ThemeManager.getCurrentTheme().getThemeResources().getThemeDrawable("main_dock_theme_shop");
					 if("0".equals(ThemeManager.getCurrentThemeId()) || icon == null)
					 {
						 ((AppInfo)dragInfo).icon = IconUtilities.applyIconMask(getContext().getResources().getDrawable(R.drawable.icon_mt), getContext());
					 }
					 else
					 {
						 ((AppInfo)dragInfo).icon = icon;
					 }
					 ((AppInfo)dragInfo).title = getContext().getResources().getString(R.string.main_dock_shortcut_change_theme);
					 ((AppInfo)dragInfo).iconResource = new Intent.ShortcutIconResource();
					 ((AppInfo)dragInfo).iconResource.resourceName = "com.nd.android.pandahomepro:drawable/icon_mt";
					 ((AppInfo)dragInfo).iconResource.packageName = "com.nd.android.pandahomepro";
				}
				else if(name.getPackageName().equalsIgnoreCase("com.nd.android.pandahomepro") && name.getClassName().equalsIgnoreCase("com.nd.android.pandahome2.manage.Tab3Activity"))
				{
					Drawable icon = ThemeManager.getCurrentTheme().getThemeResources().getThemeDrawable("main_dock_theme_panda_settiing");
					 if("0".equals(ThemeManager.getCurrentThemeId()) || icon == null)
					 {
						 ((AppInfo)dragInfo).icon = IconUtilities.applyIconMask(getContext().getResources().getDrawable(R.drawable.theme_setting), getContext());
					 }
					 else
					 {
						 ((AppInfo)dragInfo).icon = icon;
					 }
					 ((AppInfo)dragInfo).title = getContext().getResources().getString(R.string.panda_base_manage);
					 ((AppInfo)dragInfo).iconResource = new Intent.ShortcutIconResource();
					 ((AppInfo)dragInfo).iconResource.resourceName = "com.nd.android.pandahomepro:drawable/theme_setting";
					 ((AppInfo)dragInfo).iconResource.packageName = "com.nd.android.pandahomepro";
				}
				else if(name.getPackageName().equalsIgnoreCase("com.nd.android.pandahomepro") && name.getClassName().equalsIgnoreCase("com.nd.android.softmgr.activity.SoftMgrMainActivity"))
				{
					Drawable icon = ThemeManager.getCurrentTheme().getThemeResources().getThemeDrawable("main_dock_soft_manager"); // 判断是否有主题图标
					if("0".equals(ThemeManager.getCurrentThemeId()) || icon == null)
					{
						icon = IconUtilities.applyIconMask(getContext().getResources().getDrawable(R.drawable.launcher_soft_manager), getContext());
					}
					((AppInfo)dragInfo).icon = icon;
					
					 ((AppInfo)dragInfo).title = getContext().getResources().getString(R.string.soft_mgr_app_name);
					 ((AppInfo)dragInfo).iconResource = new Intent.ShortcutIconResource();
					 ((AppInfo)dragInfo).iconResource.resourceName = "com.nd.android.pandahomepro:drawable/launcher_soft_manager";
					 ((AppInfo)dragInfo).iconResource.packageName = "com.nd.android.pandahomepro";
				}
			}
		}
	}

	@Override
	public void onVisibilityChanged(View changedView, boolean visibility)
	{
		if (visibility)
		{
			// When visibility turns on for a view other than this one, the slot is cleared both on
			// screen and in QuickShortcutStore with item type 0; a null changedView or this view
			// leaves it alone.
			if (changedView != null && this != changedView)
			{
				setShortcut("", "", "", 0);
				QuickShortcutStore.getInstance().saveShortcut(index, "", "", "", 0);
			}
		}
		else
		{
			// On hiding, a filled slot redraws only its icon: the three built-in activities take
			// the themed drawable or the masked bundled one, and any other app takes the icon
			// resolved through the PackageManager, which stays unchanged if the activity no longer
			// resolves. The label is not touched.
			if (shortcutIntent != null)
			{
				if(packageName.equalsIgnoreCase("com.nd.android.pandahomepro") && className.equalsIgnoreCase("com.nd.android.pandahome2.manage.shop.ThemeShopMainActivity"))// 自己处理主题商店图标
				{
					Drawable icon = ThemeManager.getCurrentTheme().getThemeResources().getThemeDrawable("main_dock_theme_shop"); // 判断是否有主题图标
					if("0".equals(ThemeManager.getCurrentThemeId()) || icon == null)
					{
						icon = IconUtilities.applyIconMask(getContext().getResources().getDrawable(R.drawable.icon_mt), getContext());
					}
					setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
				}
				else if(packageName.equalsIgnoreCase("com.nd.android.pandahomepro") && className.equalsIgnoreCase("com.nd.android.pandahome2.manage.Tab3Activity"))// 自己处理超级桌面设置图标
				{
					Drawable icon = ThemeManager.getCurrentTheme().getThemeResources().getThemeDrawable("main_dock_theme_panda_settiing"); // 判断是否有主题图标
					if("0".equals(ThemeManager.getCurrentThemeId()) || icon == null)
					{
						icon = IconUtilities.applyIconMask(getContext().getResources().getDrawable(R.drawable.theme_setting), getContext());
					}
					setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
				}
				else if(packageName.equalsIgnoreCase("com.nd.android.pandahomepro") && className.equalsIgnoreCase("com.nd.android.softmgr.activity.SoftMgrMainActivity")) // 自己处理软件管理图标
				{
					Drawable icon = ThemeManager.getCurrentTheme().getThemeResources().getThemeDrawable("main_dock_soft_manager"); // 判断是否有主题图标
					if("0".equals(ThemeManager.getCurrentThemeId()) || icon == null)
					{
						icon = IconUtilities.applyIconMask(getContext().getResources().getDrawable(R.drawable.launcher_soft_manager), getContext());
					}
					setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
				}
				else
				{
					Intent intent = new Intent();
					intent.setClassName(packageName, className);
					PackageManager pm = launcher.getPackageManager();
					// 根据此Intent获取到应用的信息
					ResolveInfo ri = pm.resolveActivity(intent, 0);
					if (ri != null)
					{
						((TextView) this).setCompoundDrawablesWithIntrinsicBounds(null, ThemeDrawables.getAppIcon(pm,ri.activityInfo), null, null);
					}
				}
			}
		}
	}

	public void setDragLayer(DragLayer layer)
	{
		dragLayer = layer;
	}

	public void setLauncher(Launcher l)
	{
		launcher = l;
	}

	public void setShortcut(String packageName, String className, String intent, int itemType)
	{
		// Because && binds tighter than ||, the slot is emptied when the intent string is empty or
		// when both names are empty; for example ("a", "", "x") goes on to be parsed, but ("", "",
		// "x") does not. An empty slot keeps the given item type and className but becomes neither
		// focusable nor clickable.
		if (packageName.length() == 0 && className.length() == 0 || intent.length() == 0)
		{
			this.packageName = null;
			this.itemType = itemType;
			shortcutIntent = null;
			((TextView) this).setCompoundDrawablesWithIntrinsicBounds(null, emptyIcon, null, null);
			((TextView) this).setText(null);
			this.setFocusable(false);
			this.setClickable(false);
		}
		else
		{
			if (packageName.length() != 0 && className.length() != 0 || intent.length() != 0)
			{
				this.packageName = packageName;
				this.className = className;
			}
			// Only this branch uses the launcher, so emptying a slot works even before
			// setLauncher.
			PackageManager pm = launcher.getPackageManager();
			try
			{
				// Intent.parseUri throws URISyntaxException on a malformed string, and the outer
				// catch only logs it. The names assigned above stay, while shortcutIntent, icon
				// and label keep their earlier values.
				shortcutIntent = Intent.parseUri(intent, 0);
				this.itemType = itemType;
				// A bare VIEW intent carries no component, so the stored names are set on it to
				// make it an explicit intent.
				if (shortcutIntent == null || "#Intent;action=android.intent.action.VIEW;end".equals(intent))
				{
					shortcutIntent.setClassName(packageName, className);
				}

				// A failure here, e.g. getActivityInfo throwing for an uninstalled package, shows
				// the slot as empty.
				try
				{
					// Each of the three built-in activities gets its icon from the current theme,
					// falling back to a masked bundled drawable when the theme id is "0" or the
					// theme has none. Its label is a fixed string resource, not a PackageManager
					// lookup.
					if(this.packageName.equalsIgnoreCase("com.nd.android.pandahomepro") && this.className.equalsIgnoreCase("com.nd.android.pandahome2.manage.shop.ThemeShopMainActivity"))// 自己处理主题商店图标
					{
						Drawable icon = ThemeManager.getCurrentTheme().getThemeResources().getThemeDrawable("main_dock_theme_shop"); // 判断是否有主题图标
						if("0".equals(ThemeManager.getCurrentThemeId()) || icon == null)
						{
							icon = IconUtilities.applyIconMask(getContext().getResources().getDrawable(R.drawable.icon_mt), getContext());
						}
						icon =  IconUtilities.scaleDrawable(icon,getContext(), 0.8f); // 统一图标大小
						((TextView) this).setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
						 ((TextView) this).setText(getContext().getResources().getString(R.string.main_dock_shortcut_change_theme));
						 this.setFocusable(true);
						 this.setClickable(true);
					}
					else  if(this.packageName.equalsIgnoreCase("com.nd.android.pandahomepro") && this.className.equalsIgnoreCase("com.nd.android.pandahome2.manage.Tab3Activity"))// 自己处理超级桌面设置图标
					{
						Drawable icon = ThemeManager.getCurrentTheme().getThemeResources().getThemeDrawable("main_dock_theme_panda_settiing"); // 判断是否有主题图标
						if("0".equals(ThemeManager.getCurrentThemeId()) || icon == null)
						{
							icon = IconUtilities.applyIconMask(getContext().getResources().getDrawable(R.drawable.theme_setting), getContext());
						}
						icon =  IconUtilities.scaleDrawable(icon,getContext(), 0.8f); // 统一图标大小
						 ((TextView) this).setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
						 ((TextView) this).setText(getContext().getResources().getString(R.string.panda_base_manage));
						 this.setFocusable(true);
						 this.setClickable(true);
					}
					else if(this.packageName.equalsIgnoreCase("com.nd.android.pandahomepro") && this.className.equalsIgnoreCase("com.nd.android.softmgr.activity.SoftMgrMainActivity")) // 自己处理软件管理图标
					{
						Drawable icon = ThemeManager.getCurrentTheme().getThemeResources().getThemeDrawable("main_dock_soft_manager"); // 判断是否有主题图标
						if("0".equals(ThemeManager.getCurrentThemeId()) || icon == null)
						{
							icon = IconUtilities.applyIconMask(getContext().getResources().getDrawable(R.drawable.launcher_soft_manager), getContext());
						}
						icon =  IconUtilities.scaleDrawable(icon,getContext(), 0.8f); // 统一图标大小
						 ((TextView) this).setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
						 ((TextView) this).setText(getContext().getResources().getString(R.string.soft_mgr_app_name));
						 this.setFocusable(true);
						 this.setClickable(true);
					}
					else
					{
						ActivityInfo info = pm.getActivityInfo(new ComponentName(packageName, className), 0);
						String appName = info.loadLabel(pm).toString();
						Drawable drawable = ThemeDrawables.getAppIcon(pm,info);
						drawable = IconUtilities.scaleDrawable(drawable,getContext(), 0.8f); // 统一图标样式大小
						
						//获取计数和图标
						String appNamePath = LauncherApplication.findKeyByValue(StringUtils.getComponentKey(info));
						if(appNamePath!=null && appNamePath.equalsIgnoreCase("com.android.contacts|com.android.contacts.DialtactsActivity"))
						{
							drawable = BitmapUtils.addWatermark(launcher, drawable);
						}
						else if (appNamePath!=null && appNamePath.equalsIgnoreCase("com.android.mms|com.android.mms.ui.conversationlist"))
						{
							drawable = BitmapUtils.addSecondWatermark(launcher, drawable);
						}		
						((TextView) this).setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
						 ((TextView) this).setText(appName);
						 this.setFocusable(true);
						 this.setClickable(true);
					}
					
				}
				catch (Exception e)
				{
					// Unlike the empty branch at the top, this failure path leaves itemType and
					// className as they were.
					PandaLog.error("ActionButton", e.getMessage());
					this.packageName = null;
					shortcutIntent = null;
					((TextView) this).setCompoundDrawablesWithIntrinsicBounds(null, emptyIcon, null, null);
					((TextView) this).setText(null);
					this.setFocusable(false);
					this.setClickable(false);
					
				}
			}
			catch (Exception e)
			{
				PandaLog.error("ActionButton", e.getMessage());
			}
		}
	}

	@Override
	public boolean canDrop(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo)
	{
		// Only app items with an intent can land here; any other ItemInfo is refused, and a
		// non-ItemInfo object throws ClassCastException at the cast.
		ItemInfo info = (ItemInfo) dragInfo;
		return info instanceof AppInfo && ((AppInfo) info).intent != null;
	}

	public void loadShortcut()
	{
		// The store returns four strings: package, class, intent URI and item type in decimal. A
		// non-numeric type makes Integer.parseInt throw NumberFormatException.
		String[] values = QuickShortcutStore.getInstance().loadShortcut(index);
		setShortcut(values[0], values[1], values[2], Integer.parseInt(values[3]));
	}

	@Override
	public boolean onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset,Object dragInfo)
	{
		if (slidingMode)
		{
			return true;
		}

		// The drop is fully handled on enter: the shortcut is saved, shown and removed from its
		// origin before onDrop runs. Types 0 and 1 are cast to AppInfo with no instanceof
		// check.
		ItemInfo info = (ItemInfo) dragInfo;
		// Any other item type is still accepted (true is returned), but nothing is saved or
		// removed.
		if (info.itemType == 0 || info.itemType == 1)
		{
			LauncherModel model = launcher.getModel();
			String do_packageName = "";
			String do_className = "";
			// An intent without a component saves empty names, and the URI alone identifies the
			// app.
			if(((AppInfo) info).intent.getComponent() != null)
			{
				do_packageName = ((AppInfo) info).intent.getComponent().getPackageName();
				do_className = ((AppInfo) info).intent.getComponent().getClassName();
			}
			String do_intent = ((AppInfo) info).intent.toUri(0);
			int do_itemType = ((AppInfo) info).itemType;
			// The store is written before setShortcut runs, so it holds the dropped app even if
			// setShortcut then fails and shows the slot as empty.
			QuickShortcutStore.getInstance().saveShortcut(index, do_packageName, do_className, do_intent, do_itemType);

			setShortcut(do_packageName, do_className, do_intent, do_itemType);

			// Remove the item from its folder or previous position on desktop/dockbar.
			if (info.container == -100L)
			{
				model.removeItem(info);
			}
			else
			{
				// A nonzero flags value, or a drag from AppDockBarView, hands removal to that
				// dock's own manager and returns early, skipping LauncherModel.deleteItem below.
				if (info.flags != 0)
				{
					DockBarController.getInstance(launcher).removeItem(info);
					return true;
				}
				
				if (source instanceof AppDockBarView)
				{
					AppDockBarManager.getInstance(launcher).removeItem(info);
					return true;
				}
				
				// A folder item is first taken out of its FolderInfo and then, like the desktop
				// case and any other container, reaches LauncherModel.deleteItem.
				if (source instanceof UserFolder)
				{
					UserFolder srcFolder = (UserFolder) source;
					FolderInfo srcInfo = (FolderInfo) srcFolder.getFolderInfo();
					ItemInfo item = info;
					model.removeFolderItem(srcInfo, item);
				}
			}

			LauncherModel.deleteItem(launcher, info);
		}
		return true;
	}

	@Override
	public void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo)
	{
		ItemInfo dragInfo_ = (ItemInfo) dragInfo;
		// Only app drags with an intent change the background on exit; onDrop later sets bg_image
		// on a normal slot.
		if (dragInfo_ != null && dragInfo_ instanceof AppInfo && ((AppInfo) dragInfo_).intent != null)
		{
			if (slidingMode)
			{
				return;
			}
			this.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.focused_application_background));
		}
	}

	@Override
	public void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo)
	{
	}

	@Override
	public void onDrop(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo)
	{
		if (!slidingMode)
		{
			this.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_image));
		}
	}
	
	DialogInterface.OnClickListener dialogClickListener = new ActionButtonDialogListener(this); 

	@Override
	public void onClick(View v)
	{
		// A tap does nothing until both the launcher and its drawer exist.
		if(launcher != null && launcher.getDrawer() != null)
		{
			if (slidingMode)
			{
				if (transition != null)
				{
					transition.startTransition(1);
				}
				
				if (launcher.isPanelOpen())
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
				if(shortcutIntent != null)
				{
					//浏览器、拨号、联系人、短信的通用Intent交给应用选择界面处理
					if("Intent { act=android.intent.action.VIEW dat=http://www.google.com }".equalsIgnoreCase(shortcutIntent.toString())
							|| "Intent { act=android.intent.action.DIAL }".equalsIgnoreCase(shortcutIntent.toString())
							|| "Intent { act=android.intent.action.VIEW typ=vnd.android.cursor.dir/contact }".equalsIgnoreCase(shortcutIntent.toString())
							|| "Intent { act=android.intent.action.MAIN dat=content://mms-sms/ }".equalsIgnoreCase(shortcutIntent.toString()))
					{
						shortcutIntent.setComponent(new ComponentName("com.nd.android.pandahomepro", "com.nd.android.launcher.stylehandleview.AppResolverSelectActivity"));
						shortcutIntent.putExtra("is_always_select",false);
						launcher.startActivitySafely(shortcutIntent);
					}
					else
					{
						launcher.startActivitySafely(shortcutIntent);
					}
				}
				else
				{
					Toast.makeText(launcher, R.string.action_button_message, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();

		// A slot still empty after inflation is not tappable; sliding-mode slots stay clickable so
		// they can toggle the panel.
		if ((shortcutIntent == null) && (!slidingMode)) 
		{
			setFocusable(false);
			setClickable(false);
		}
	}

	@Override
	public boolean onLongClick(View v)
	{
		if (slidingMode)
		{
			return true;
		}
		
		// Returning true in every case consumes the long press, so onClick does not also fire; an
		// empty slot starts no drag.
		if(shortcutIntent != null)
		{
			AppInfo shortcutInfo = new AppInfo();
			// The AppInfo shares shortcutIntent rather than copying it, so setClassName also makes
			// the slot's own intent explicit.
			shortcutInfo.intent = shortcutIntent;
			shortcutInfo.intent.setClassName(packageName, className);

			Intent intent = new Intent();
			intent.setClassName(packageName, className);

			PackageManager pm = launcher.getPackageManager();
			// 根据此Intent获取到应用的信息
			ResolveInfo ri = pm.resolveActivity(intent, 0);
			// If the activity no longer resolves, no drag starts and the icon is left as is.
			if (ri != null)
			{
				ActivityInfo info = ri.activityInfo;

				Drawable icon = ThemeDrawables.getAppIcon(pm,info);
				
				shortcutInfo.icon = icon;
				
				if (shortcutInfo.title == null || shortcutInfo.title.length() == 0)
				{
					shortcutInfo.title = info.loadLabel(pm);
				}
				
				if (shortcutInfo.title == null)
				{
					shortcutInfo.title = "";
				}
				shortcutInfo.itemType = itemType;
	
				// This button is passed as the drag source, the case onDragStart tests with source
				// == this; the slot then shows the quick_shortcut drawable while its app is
				// dragged.
				dragLayer.onItemAction(v, this, shortcutInfo, 1);
				setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.quick_shortcut), null, null);
			}
		}

		return true;
	}

}
