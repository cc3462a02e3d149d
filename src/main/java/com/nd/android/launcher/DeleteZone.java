/*
 * Shows a trash target while an item is being dragged, and deletes the dragged item when the drag
 * enters it. onDragStart shows the view with an animation and gives its on-screen rectangle to the
 * drag layer. canDrop and onDragOver switch the highlight by comparing the layer's touch Y with
 * its delete zone top. Removal runs in onDragEnter and onDrop does nothing. setDragLayer and
 * setLauncher must be called before any drag callback, because dragLayer and launcher are used
 * without null checks.
 */
package com.nd.android.launcher;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

import com.nd.android.launcher.dock.AnimationFactory;
import com.nd.android.pandahome2.appdockbar.AppDockBarManager;
import com.nd.android.pandahome2.custom.widget.manager.CustomAppWidgetManager;
import com.nd.android.pandahome2.custom.widget.model.AppWidgetInfo;
import com.nd.android.pandahome2.custom.widget.util.PandaWidgetViewContainer;
import com.nd.android.pandahome2.custom.widget.util.WidgetInvoker;
import com.nd.android.pandahome2.dockbar.DockBarController;
import com.nd.android.pandahome2.folder.UserFolderHelper;
import com.nd.android.pandahome2.PandaAppUtils;
import com.nd.android.pandahome2.theme.CustomIconManager;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahome2.theme.media.SoundPoolManager;
import com.nd.android.pandahome2.theme.media.SoundSettings;
import com.nd.android.pandahomepro.R;
import com.nd.android.styleable.StyleableAttrs;

public class DeleteZone extends ImageView implements DragListener, DropTarget {
	private DragLayer dragLayer;
	private Launcher launcher;
	/**
	 * Set only when onDragStart receives a non-null item, so onDragEnd skips teardown for drags
	 * that never showed the zone.
	 */
	private boolean dragging;

	private AnimationSet hideAnimation;
	private AnimationSet showAnimation;

	/**
	 * Reused on every drag start so no new array or rectangle is allocated.
	 */
	private final int[] locationOnScreen = new int[2];
	private final RectF dragRect = new RectF();

	public DeleteZone(Context context) {
		super(context);
	}

	public DeleteZone(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DeleteZone(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The attributes are recycled at once, and no value is read from them.
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.frameAttrs, defStyle, 0);
		a.recycle();
	}

	/**
	 * Builds each animation once and reuses it across drags. onDragEnd can rely on hideAnimation
	 * existing, because dragging is only set in a call that also reaches this method.
	 */
	private void initAnimations() {
		if (hideAnimation == null) {
			hideAnimation = AnimationFactory.createHideAnimation();
		}
		if (showAnimation == null) {
			showAnimation = AnimationFactory.createShowAnimation();
		}
	}

	@Override
	public void onDragEnd() {
		if (!dragging)
			return;
		dragging = false;
		// Clears the rectangle registered in onDragStart so the layer no longer tracks this zone.
		dragLayer.setDragRect((RectF) null);
		startAnimation(hideAnimation);
		setVisibility(GONE);
		setBackgroundResource(R.drawable.delete_handle_normal);
	}

	@Override
	public void onDragStart(View source, DragSource dragSource, Object dragInfo, int orientation) {
		ItemInfo item = (ItemInfo) dragInfo;
		if (item == null)
			return;
		dragging = true;

		initAnimations();

		final int[] location = locationOnScreen;
		getLocationOnScreen(location);

		// Converts the view's size into screen coordinates: at screen (0, 40) with width 480 and
		// height 60, the rectangle is (0, 40, 480, 100).
		dragRect.set(location[0], location[1], location[0] + getRight() - getLeft(), location[1] + getBottom() - getTop());
		dragLayer.setDragRect(dragRect);

		startAnimation(showAnimation);
		setVisibility(VISIBLE);
	}

	void setDragLayer(DragLayer dragLayer) {
		this.dragLayer = dragLayer;
	}

	void setLauncher(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public boolean canDrop(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
		boolean result = false;
		// Compares only the vertical position: touch Y 30 with a zone top of 60 gives true,
		// whatever x is.
		boolean isInside = this.dragLayer.getTouchY() < this.dragLayer.getDeleteZoneTop();
		if (isInside) {
			setBackgroundResource(R.drawable.delete_handle);
			result = true;
		} else {
			setBackgroundResource(R.drawable.delete_handle_normal);
		}

		return result;
	}

	@Override
	public boolean onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
		ItemInfo item = (ItemInfo) dragInfo;
		// An item with container -1 skips every removal step, but the method still returns true.
		if (item.container != -1L) {
			final LauncherModel model = launcher.getModel();

			// item lies on the desktop
			if (item.container == -100L) {
				if (item instanceof WidgetItem) {
					model.removeWidget((WidgetItem) item);
				} else {
					model.removeItem(item);
					if (item instanceof AppWidgetInfo) {
						AppWidgetInfo appWidgetInfo = (AppWidgetInfo) item;
						CustomAppWidgetManager.deleteWidget(launcher, appWidgetInfo.appWidgetId);
						View dragView = dragLayer.getBegDragView();
						if (dragView instanceof PandaWidgetViewContainer) {
							WidgetInvoker.invokeOnDestroy(((PandaWidgetViewContainer) dragView).getContentView(), appWidgetInfo.appWidgetId);
						}
					}
				}
			} else {
				// A non-zero flags value sends the item to the dock bar controller before the
				// container is checked. Returning here skips the type cleanup, the sound and the
				// database delete.
				if (item.flags != 0) {
					DockBarController.getInstance(launcher).removeItem(item);
					return true;
				} else if (item.container == -3L) {
					// item lies in the app dock bar
					AppDockBarManager.getInstance(launcher).removeItem(item);
					return true;
				}
				// When the drag comes from a user folder, the item is also taken out of that
				// folder's contents.
				if (source instanceof UserFolder) {
					UserFolder userFolder = (UserFolder) source;
					FolderInfo info = (FolderInfo) userFolder.getFolderInfo();
					model.removeFolderItem(info, item);
				}
			}
			// This type-specific cleanup runs after both the desktop branch and the folder branch.
			if (item instanceof FolderInfo) {
				final FolderInfo folderInfo = (FolderInfo) item;
				LauncherModel.removeFolderFromDb(launcher, folderInfo);
				model.removeFolderById(folderInfo);
				CustomIconManager.getInstance().deleteIcon(UserFolderHelper.getFolderKey(folderInfo));
			} else if (item instanceof WidgetItem) {
				final WidgetItem widget = (WidgetItem) item;
				final CustomAppWidgetHost appWidgetHost = launcher.getAppWidgetHost();
				if (appWidgetHost != null) {
					appWidgetHost.deleteAppWidgetId(widget.appWidgetId);
				}
			} else if (item instanceof LauncherWidgetInfo) {
				// Among these items, only itemType 1006 is also deleted from the app dock bar.
				if (item.itemType == 1006) {
					AppDockBarManager.getInstance(launcher).deleteItem(item);
				}
			}

			// The theme's removal sound is passed along with the user's setting for desktop item
			// removal sounds.
			SoundPoolManager.getInstance().playSound(PandaAppUtils.getAppContext(),
					ThemeManager.getCurrentTheme().getThemeResources().getThemeSoundId("sound_desktop_item_remove"),
					SoundSettings.getInstance().isDesktopItemRemove());

			// The stored record is deleted last, after the in-memory and widget cleanup.
			LauncherModel.deleteItem(launcher, item);
		}
		return true;
	}

	/**
	 * Nothing happens here, because the item was already removed when the drag entered.
	 */
	@Override
	public void onDrop(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	public void setBackgroundDrawable(Drawable d) {
		super.setBackgroundDrawable(d);
	}

	@Override
	public void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
		boolean isInside = this.dragLayer.getTouchY() < this.dragLayer.getDeleteZoneTop();
		if (isInside) {
			setBackgroundResource(R.drawable.delete_handle);
		} else {
			setBackgroundResource(R.drawable.delete_handle_normal);
		}
	}

	@Override
	public void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
		// Leaving the zone always resets the unhighlighted background.
		setBackgroundResource(R.drawable.delete_handle_normal);
	}
}
