/*
 * Radial shortcut menu for a workspace item, shown as a full-screen translucent panel window added
 * through WindowManager. setAnchor must run before show2, which reads the anchor view and casts
 * the item to AppInfo. show2 builds a ShortCutCircleView, which reports the chosen entry to
 * onIndexChanged. That method first closes the menu, with an animation for index 0 and at once for
 * the rest, and cancels any pending drag-drop. It then runs the action: open, delete, app
 * settings, lock, move, uninstall, rename or icon settings. The showing flag guards against
 * closing twice.
 */
package com.nd.android.launcher;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.nd.android.pandahome2.PandaAppUtils;
import com.nd.android.pandahome2.PandaLog;
import com.nd.android.pandahome2.appencrypt.AppEncryptUtils;
import com.nd.android.pandahome2.appencrypt.LockedAppInfo;
import com.nd.android.pandahome2.appencrypt.PasswordDatabase;
import com.nd.android.pandahome2.appencrypt.PasswordInfo;
import com.nd.android.pandahome2.manage.IconSetActivity;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahome2.theme.ThemeResourceWrapper;
import com.nd.android.pandahome2.theme.media.SoundPoolManager;
import com.nd.android.pandahome2.theme.media.SoundSettings;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;
import com.nd.android.util.StringUtils;

import java.util.Locale;

public class ShortCutMenu implements OnIndexChangedListener{
	/**
	 * View of the item on the workspace; used for the menu's position, for the label update on
	 * rename and for removal on delete.
	 */
	private View anchorView = null;
	/**
	 * Window content; dismissMenu sets it to null, so the next show2 inflates a fresh one.
	 */
	FrameLayout menuView = null;
	WindowManager windowManager = null;
	private boolean showing = false;
	ItemInfo item = null;
	/**
	 * Static, so every instance sees it; the move action clears it before starting the drag.
	 */
	public static boolean enabled = true;
	Context context = null;

	private Drawable background;
	/**
	 * Cell passed to Workspace.startDrag when the move action is chosen.
	 */
	private CellInfo dropTarget = null;
	private ThemeResourceWrapper theme;
	private ViewRemovalListener animListener;
	/**
	 * Its child 0 is cast to Workspace, and that workspace's child at item.screen to the item's
	 * CellLayout.
	 */
	private DragLayer dragLayer = null;

	public ShortCutMenu(DragLayer dragLayer) {
		this.dragLayer = dragLayer;
		context = dragLayer.getContext();
		// "window" is the value of Context.WINDOW_SERVICE.
		windowManager = (WindowManager) context.getSystemService("window");
	}

	/**
	 * Titles that AppEncryptUtils reports as protected are ignored. Otherwise the method updates
	 * the label, requests a re-layout of the item's screen, updates the AppInfo title and writes
	 * the title to the favorites row.
	 */
	void renameItem(String title) {
		if (AppEncryptUtils.isProtected(title)) {
			return;
		}
		if (anchorView instanceof BubbleTextView) {
			BubbleTextView tv = (BubbleTextView) anchorView;
			tv.setText(title);
			CellLayout layout = (CellLayout) ((Workspace) dragLayer
					.getChildAt(0)).getChildAt(item.screen);
			layout.requestLayout();
			tv.requestLayout();
			layout.invalidate();
		}
		long itemId = 0;
		if (item instanceof AppInfo) {
			// Only AppInfo gets its in-memory title and id updated.
			AppInfo appInfo = (AppInfo) item;
			appInfo.title = title;
			itemId = appInfo.id;
		}
		ContentValues values = new ContentValues();
		values.put("title", title);
		ContentResolver cr = context.getContentResolver();
		String where = "_id=?";
		// The row id comes from the AppInfo branch above; other item types leave itemId at 0.
		String[] selectionArgs = { String.valueOf(itemId) };
		cr.update(LauncherFavorites.FAVORITES_NO_NOTIFY_URI, values, where,
				selectionArgs);
	}

	private void openItem() {
		// Assumes the item is an AppInfo with a launchable intent.
		context.startActivity(((AppInfo)item).intent);
	}

	/**
	 * Removes the view from its screen first, then from the model, with widgets going through
	 * removeWidget. Folders are also removed from the database and the folder list, and widgets
	 * give back their appWidgetId to the host. The item's own row is deleted last.
	 */
	private void deleteItem() {
		PandaLog.debug("TAG", "deleteItem....");
		final LauncherModel appModel = LauncherUtils.getAppLoader(context);
		((CellLayout)((Workspace)dragLayer.getChildAt(0)).getChildAt(item.screen)).removeView(anchorView);
		if (item instanceof WidgetItem)
			appModel.removeWidget((WidgetItem) item);
		else
			appModel.removeItem(item);
		if (item instanceof FolderInfo) {
			FolderInfo folderInfo = (FolderInfo) item;

			LauncherModel.removeFolderFromDb(context, folderInfo);
			appModel.removeFolderById(folderInfo);
		} else if(item instanceof WidgetItem) {
			WidgetItem widget = (WidgetItem)item;
			// Requires the drag layer's context to be the Launcher activity.
			CustomAppWidgetHost mAppWidgetHost = ((Launcher)context).getAppWidgetHost();
			if (mAppWidgetHost != null) {
				mAppWidgetHost.deleteAppWidgetId(widget.appWidgetId);
			}
		}
		LauncherModel.deleteItem(context, this.item);
	}

	private void uninstallApp() {
		// Requires the intent to have an explicit component.
		String packageName = ((AppInfo)item).intent.getComponent().getPackageName();
		AppUtil.uninstallApp(context, packageName);
	}

	private void openAppSettings() {
		String packageName = ((AppInfo) item).intent.getComponent().getPackageName();
		AppUtil.openAppDetailsSettings(context, packageName);
	}

	private void showRenameDialog() {
		final EditText editText = new EditText(context);

		// Prefills the editor with the current title; confirm renames, neutral does nothing, and
		// negative restores the default name.
		CharSequence oldName = ((AppInfo)item).title;
		editText.setText("" + oldName);

		final AlertDialog alertDialog = new AlertDialog.Builder(context)
				.setTitle(R.string.menu_right_renamedialog_title)
				.setView(editText).setPositiveButton(R.string.common_button_confirm, new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								String title = editText.getText().toString();
								renameItem(title);
							}
						})
						.setNeutralButton(R.string.common_button_cancell,null)
						.setNegativeButton(R.string.menu_right_setdefaultname, new RestoreDefaultNameListener(this)).create();
		alertDialog.show();
	}

	/**
	 * With a password set, an already locked app only gets a toast, and an unlocked one gets its
	 * key added with a toast on success. With no password set, a tip dialog opens instead, and its
	 * OK button starts the lock setup for this app.
	 */
	private void lockApp() {

		String packageName = ((AppInfo)item).intent.getComponent().getPackageName();
		String title = "" + ((AppInfo)item).title;

		PasswordInfo passwordInfo = PasswordDatabase
				.getInstance(context).loadPasswordInfo();
		if (passwordInfo != null) {
			LockedAppInfo lockedInfo = new LockedAppInfo();
			lockedInfo.setPackageName(packageName);
			boolean locked = PasswordDatabase.getInstance(
					context).isAppLocked(lockedInfo);
			if (locked) {
				// The title fills the format slot in the "locked" message resource.
				String message = String.format(
						context.getResources().getString(
								R.string.menu_right_encrypt_locked),
						title);
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			} else {
				boolean success = PasswordDatabase.getInstance(
						context).appendAppKey(packageName,
						passwordInfo);
				if (success) {
					String message = String
							.format(context.getResources().getString(R.string.menu_right_encrypt_lock_succ),title);
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			AlertDialog tipdialog = new AlertDialog.Builder(context)
					.setTitle(R.string.app_encrypt_lock)
					.setMessage(R.string.menu_right_encrypt_lock_tips)
					.setPositiveButton(R.string.alert_dialog_ok,
							new EncryptAppClickListener(this, title, packageName))
					.create();
			tipdialog.show();
		}
	}

	public void show2() {
		showing = true;
		// Full-screen, non-focusable, translucent panel, anchored right and vertically centred,
		// using the shortcut dialog window animation.
		WindowManager.LayoutParams p = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		p.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		p.windowAnimations = R.style.shortCutDialogWindowAnim;
		if (menuView == null) {
			menuView = (FrameLayout) LayoutInflater.from(context).inflate(
					R.layout.shortcut_menu, null);
		} else if (menuView.isShown()) {
			return;
		}

		int width = windowManager.getDefaultDisplay().getWidth();
		int height = windowManager.getDefaultDisplay().getHeight();
		Locale locale = Locale.getDefault();
		// Chinese layout is chosen when the default locale's language is "zh".
		boolean chinese = "zh".equalsIgnoreCase(locale.getLanguage());
		ShortCutCircleView view = new ShortCutCircleView(context,width, height,chinese);
		view.setMenuListener(this);
		int[] location = new int[2];
		anchorView.getLocationOnScreen(location);
		// Gives the circle view the anchor's on-screen position and size.
		view.setMargins(location[0], location[1], anchorView.getWidth(),anchorView.getHeight());
		view.setContentDrawable(((AppInfo) item).icon);
		Animation inAnim = AnimationUtils.loadAnimation(context,R.anim.menu_right_in);
		menuView.setBackgroundDrawable(null);
		// Background is black with alpha 0xd0 (208 of 255).
		menuView.setBackgroundColor(Color.parseColor("#d0000000"));
		menuView.addView(view);
		windowManager.addView(menuView, p);
		view.startAnimation(inAnim);
		ThemeResourceWrapper res = ThemeManager.getCurrentTheme().getThemeResources();
		String resourceName = "sound_shortcut_menu_open";
		// Plays the theme's open sound and passes the user's shortcut-menu sound setting to the
		// player.
		SoundPoolManager.getInstance().playSound(PandaAppUtils.getAppContext(),res.getThemeSoundId(resourceName),
				SoundSettings.getInstance().isShortcutMenuOpen());
	}

	@Override
	public void onIndexChanged(int index) {
		// Index 0 closes with the out animation; every other index removes the window at once.
		if (index == 0)
			hideMenu();
		else
			dismissMenu();
		if (DragLayer.isDragging || DragLayer.dropPending) // 如果menu显示出来以后，当时正在拖拽。
			dragLayer.cancelPendingDrop();

		// Index map: -1 open, 1 delete, 2 app settings, 3 lock, 4 move, 5 uninstall, 6 rename, 7
		// icon settings; 0 and any other value only close the menu.
		switch (index) {

		// open
		case -1:
			openItem();
			break;
		// rename
		case 6:
			showRenameDialog();
			break;
		// locked
		case 3:
			lockApp();
			break;
		// move
		case 4:
			// Cleared before the drag starts from dropTarget.
			enabled = false;
			((Workspace) dragLayer.getChildAt(0)).startDrag(dropTarget);
			break;
		// del
		case 1:
			deleteItem();
			break;
		// uninstall
		case 5:
			uninstallApp();
			break;
		// AppSetting
		case 2:
			openAppSettings();
			break;
		// IconSetting
		case 7:
			openIconSettings();
			break;
		default:
			break;
		}
	}

	/**
	 * Sets the item for the next show2 and loads the theme's "shortcut_menu_background", falling
	 * back to the built-in drawable when the theme has none.
	 */
	public void setAnchor(View v, ItemInfo item) {
		this.anchorView = v;
		this.item = item;
		theme = ThemeManager.getCurrentTheme().getThemeResources();
		background = theme.getRawDrawable("shortcut_menu_background");
		if (background == null)
			background = context.getResources().getDrawable(
					R.drawable.menu_app_icon_click);
	}

	public void setDropTarget(CellInfo dropTarget) {
		this.dropTarget = dropTarget;
	}

	public void hideMenu() {
		if (!showing) {
			return;
		}
		if (menuView != null && menuView.isShown()) {

			// showing is cleared at once, while the window stays up until the out animation's
			// listener runs.
			showing = false;
			Animation outAnim = AnimationUtils.loadAnimation(context,R.anim.menu_right_out);
			animListener = new ViewRemovalListener(this);
			outAnim.setAnimationListener(animListener);
			// Child 0 is the circle view that show2 added.
			menuView.getChildAt(0).startAnimation(outAnim);
		}

	}

	public void dismissMenu() {
		if (showing) {
			if (menuView != null && menuView.isShown()) {
				// Removes the window at once, with no animation, and drops menuView so the next
				// show2 rebuilds it.
				windowManager.removeView(menuView);
				menuView.setBackgroundDrawable(null);
				menuView = null;
			}
			showing = false;
		}
	}

	public void openIconSettings() {

		// Uses the application context, which hides the field of the same name, so NEW_TASK below
		// is required.
		Context context = PandaAppUtils.getAppContext();
		Intent intent = new Intent(context, IconSetActivity.class);
		PackageManager packageManager = context.getPackageManager();
		Intent appIntent = ((AppInfo)item).intent;
		int flags = 0;
		ResolveInfo resolveInfo = packageManager.resolveActivity(appIntent,flags);
		if (resolveInfo != null) {
			// Stores the app's own icon in IconSetActivity's static defaultIcon before the
			// activity starts; if the intent does not resolve, the previous value stays.
			IconSetActivity.defaultIcon = resolveInfo.activityInfo.loadIcon(packageManager);
		}
		// Passes the app id made from the intent's component, the item's toString and the current
		// theme id.
		intent.putExtra("appId",StringUtils.getAppId(((AppInfo)item).intent.getComponent()));
		intent.putExtra("sName", ((AppInfo)item).toString());
		String themeId = ThemeManager.getCurrentTheme().getThemeId();
		intent.putExtra("themeId", themeId);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public boolean isShowing() {
		return showing;
	}
}
