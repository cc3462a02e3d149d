/*
 * Runs the icon-mask editing screen: the user picks a mask in the select grid, sees it applied to
 * every icon in the preview grid, and saves or discards it. State is kept in two sets of bitmaps,
 * pending for the mask being edited and applied for the last saved mask. A reference mismatch
 * between them is what counts as unsaved. onCreate loads the stored masks into both sets, then
 * builds the views and starts background loads behind a wait layer. Long-clicking a mask fills the
 * pending set, and confirm persists it through IconMaskStore and restarts the launcher. Cancel and
 * the back key restore or prompt from the applied set.
 */
package com.nd.android.pandahome2.manage.icon.iconmask;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.nd.android.launcher.IconUtilities;
import com.nd.android.pandahome2.PandaResources;
import com.nd.android.pandahome2.ThemeCommand;
import com.nd.android.pandahome2.datacollection.service.StatReporter;
import com.nd.android.pandahome2.model.ThemeInfo;
import com.nd.android.pandahome2.theme.ThemeConfig;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.BitmapUtils;
import com.nd.android.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 桌面图标遮罩层编辑主界面
 */
public class IconMaskManageActivity extends Activity implements View.OnClickListener, ItemClickListener, ItemLongClickListener {
	/**
	 * Six dp converted to pixels in onCreate.
	 */
	int dpSpacing;
	Context context;
	
	private Button useDefaultButton;
	private Button confirmButton;
	private Button cancelButton;
	
	private SmartLightbar selectLightbar;
	IconSelectGridView selectGrid;
	private SmartLightbar previewLightbar;
	IconReplacePreviewGridView previewGrid;
	View waitLayout;
	
	Handler handler = new Handler();
	
	private int previousPreviewPosition = 0;
	private int currentPreviewPosition = 0;
	int previousSelectPosition = -1;
	int selectPosition = -1;
	/**
	 * Lists of loaded items; maskDefinitions is indexed by select-grid position in
	 * onItemLongClick.
	 */
	List iconItems = new ArrayList();
	List cachedItems = new ArrayList();
	List maskDefinitions = new ArrayList();
	
	//当前正在编辑的遮罩
	private Bitmap pendingMask = null;
	private Bitmap pendingBackground = null;
	private Bitmap pendingForeground = null;
	
	//最近一次成功保存的遮罩
	Bitmap appliedMask = null;
	Bitmap appliedBackground = null;
	Bitmap appliedForeground = null;

	/**
	 * Installed as the default uncaught-exception handler in onCreate; the previous handler is
	 * kept so onDestroy can put it back.
	 */
	private Thread.UncaughtExceptionHandler crashHandler = new ExceptionLogHandler(this);
	private Thread.UncaughtExceptionHandler previousCrashHandler = null;

	private void initViews() {
		waitLayout = findViewById(R.id.theme_icon_fetch_wait_layout);
		
		useDefaultButton = (Button) findViewById(R.id.icon_btn_use_default);
		confirmButton = (Button) findViewById(R.id.icon_btn_confirm);
		cancelButton = (Button) findViewById(R.id.icon_btn_cancel);
		useDefaultButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		selectGrid = (IconSelectGridView) findViewById(R.id.select_icons_gridview);
		selectLightbar = (SmartLightbar) findViewById(R.id.icon_select_gridview_lightbar);
    	// The same two indicator bitmaps serve both lightbars, so both grids use one
    	// page-indicator style.
    	Drawable uncheckedDrawable = context.getResources().getDrawable(R.drawable.indicator_unselected_icon);
    	Drawable checkedDrawable = context.getResources().getDrawable(R.drawable.indicator_selected_icon);
    	selectLightbar.setInactiveBitmap(((BitmapDrawable)uncheckedDrawable).getBitmap());
    	selectLightbar.setActiveBitmap(((BitmapDrawable)checkedDrawable).getBitmap());
    	selectGrid.setLightbar(selectLightbar);
    	selectGrid.setItemClickListener(this);
    	
		previewGrid = (IconReplacePreviewGridView) findViewById(R.id.current_icons_gridview);
		previewLightbar = (SmartLightbar) findViewById(R.id.icon_gridview_lightbar);
    	previewLightbar.setInactiveBitmap(((BitmapDrawable)uncheckedDrawable).getBitmap());
    	previewLightbar.setActiveBitmap(((BitmapDrawable)checkedDrawable).getBitmap());
    	previewGrid.setLightbar(previewLightbar);
    	previewGrid.setItemClickListener(this);
		
        // App loading runs on its own thread started here.
        new AppLoadThread(this).start();
	}
	
	private void applyMasks(Bitmap mask, Bitmap background, Bitmap foreground, MaskImageView maskView) {
		maskView.setMaskBitmap(mask);
		maskView.setBackgroundBitmap(background);
		maskView.setOverlayBitmap(foreground);
	}
	
	private void clearMasks(MaskImageView maskView) {
		maskView.setMaskBitmap(null);
		maskView.setBackgroundBitmap(null);
		maskView.setOverlayBitmap(null);
	}
	
	/**
	 * The mapping here fixes which IconSkinInfo bitmap plays each role: previewIcon is the mask,
	 * normalIcon the background and maskIcon the overlay; onItemLongClick fills the pending fields
	 * the same way.
	 */
	private void applyMaskItem(IconSkinInfo item, MaskImageView maskView) {
		maskView.setMaskBitmap(item.previewIcon);
		maskView.setBackgroundBitmap(item.normalIcon);
		maskView.setOverlayBitmap(item.maskIcon);
	}
	
	/**
	 * Compares bitmap references, not pixels, so choosing a different mask and then the saved one
	 * again counts as unchanged. The dialog cannot be cancelled, so the user must pick save or
	 * discard; with no change, exit simply finishes.
	 */
	private void confirmExit(boolean exit, int resultCode) {
		if (appliedMask != pendingMask) {
			new AlertDialog.Builder(context)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle(R.string.icon_replacement_unsaved_dialog_title)
			.setPositiveButton(R.string.common_button_save, new ApplyMaskDialogListener(this, exit) )
            .setNegativeButton(R.string.common_button_discard, new ClearMaskDialogListener(this, exit) )
            .setCancelable(false)
            .create()
            .show();
		} else {
			if (exit) {
				finish();
			}
		}
	}
	
	/**
	 * Shows the wait layer, which must already be found by initViews, while mask icons load on a
	 * separate thread.
	 */
	private void showWaitLayer() {
		waitLayout.setVisibility(View.VISIBLE);
		new MaskIconLoadThread(this).start();
	}
	
	final List loadMaskItems() {
		// Definitions are built only while maskDefinitions is empty, so later calls rebuild the
		// grid items without adding duplicate definitions.
		boolean isFirstLoad = maskDefinitions.size() == 0;
		
		List icons = new ArrayList();
		Bitmap maskedBitmap = null;
		// The 15 built-in masks are loaded by resource name; the grid icon is the background with
		// the front layer drawn over it, and the definition also keeps the cut mask as
		// previewIcon.
		for (int i = 0; i < 15; i++) {
			AppIconInfo item = new AppIconInfo();
			item.label = "default_icon_mask_" + i;
			Bitmap bitmap = BitmapUtils.loadResourceBitmap(context, "default_icon_mask_" 
					+ i + "_background");
			Bitmap maskBitmap = BitmapUtils.loadResourceBitmap(context, "default_icon_mask_" 
					+ i + "_frontground");
			maskedBitmap = BitmapUtils.overlayBitmaps(bitmap, maskBitmap);
			item.icon = new BitmapDrawable(context.getResources(), maskedBitmap);
			icons.add(item);
			
			if (isFirstLoad) {
				IconSkinInfo definition = new IconSkinInfo();
				definition.name = "default_icon_mask_" + i;
				definition.normalIcon = bitmap;
				definition.maskIcon = maskBitmap;
				definition.previewIcon = BitmapUtils.loadResourceBitmap(context, "default_icon_mask_" 
						+ i + "_mask");
				maskDefinitions.add(definition);
			}
		}
		
		//加载其他主题的遮罩
		List themeInfos = ThemeManager.getInstance().loadAllThemes();
		
		// A theme contributes a mask only if it supplies all three drawables; they are normalized
		// before becoming bitmaps. Items and definitions are appended in the same order, so on a
		// first load a position in the returned list indexes the same mask in maskDefinitions.
		for (int i = 0; i < themeInfos.size(); i++) {
			ThemeInfo themeInfo = (ThemeInfo) themeInfos.get(i);
			ThemeConfig themeConfig = new ThemeConfig(context, themeInfo.themeId, true);
			Drawable bgDrawable = themeConfig.getThemeResources().getDrawableByKey("panda_icon_background_mask");
			Drawable fgDrawable = themeConfig.getThemeResources().getDrawableByKey("panda_icon_foreground_mask");
			Drawable pvDrawable = themeConfig.getThemeResources().getDrawableByKey("panda_icon_cut_mask");
			if (bgDrawable != null && fgDrawable != null && pvDrawable != null) {
				AppIconInfo item = new AppIconInfo();
				Bitmap bgBitmap = BitmapUtils.drawableToBitmap(IconUtilities.normalizeDrawable(bgDrawable, context));
				Bitmap fgBitmap = BitmapUtils.drawableToBitmap(IconUtilities.normalizeDrawable(fgDrawable, context));
				maskedBitmap = BitmapUtils.overlayBitmaps(bgBitmap, fgBitmap);
				item.icon = new BitmapDrawable(context.getResources(), maskedBitmap);
				icons.add(item);
				
				if (isFirstLoad) {
					IconSkinInfo definition = new IconSkinInfo();
					definition.name = "default_icon_mask_" + i;
					definition.normalIcon = bgBitmap;
					definition.maskIcon = fgBitmap;
					definition.previewIcon = BitmapUtils.drawableToBitmap(IconUtilities.normalizeDrawable(pvDrawable, context));
					maskDefinitions.add(definition);
				}
			}
		}
		
		return icons;
	}
	
	/**
	 * 将所有图标遮罩恢复默认值
	 */
	private void useDefaultMasks() {
		// Removes the mask from every preview icon and nulls the pending set; nothing is stored
		// until confirm, and confirmExit then sees a change if a mask was saved.
		MaskImageView maskView = null;
		for (int i = 0, count = previewGrid.getAdapter().getCount(); i < count; i++) {
			SmartGroupLayout groupLayout = (SmartGroupLayout)previewGrid.getAdapter().getView(i, null, previewGrid);
			maskView = (MaskImageView) groupLayout.findViewById(R.id.image);
			clearMasks(maskView);
		}
		resetPendingMasks();
		previewGrid.invalidate();
	}
	
	private void resetPendingMasks() {
		pendingMask = null;
		pendingBackground = null;
		pendingForeground = null;
	}
	
	/**
	 * 应用修改，持久化遮罩
	 */
	final void applyChanges() {
		// Storage is written only when the pending mask differs from the saved one; a null pending
		// mask saves nulls, meaning no mask.
		if (appliedMask != pendingMask) {
			appliedMask = pendingMask;
			appliedForeground = pendingForeground;
			appliedBackground = pendingBackground;
			if (pendingMask != null) {
				byte[] mskb = BitmapUtils.bitmapToPngBytes(pendingMask);
				byte[] fgb  = BitmapUtils.bitmapToPngBytes(pendingForeground);
				byte[] bgb  = BitmapUtils.bitmapToPngBytes(pendingBackground);
				IconMaskStore.saveMasks(context, mskb, bgb, fgb);
			} else {
				IconMaskStore.saveMasks(context, null, null, null);
			}
		}
		
		// The process-wide bitmaps are updated in every case before the launcher restarts to pick
		// them up.
		PandaResources.placeholderBitmap = pendingBackground;
		PandaResources.defaultBitmap = pendingForeground;
		PandaResources.iconBitmap = pendingMask;
		
		Toast.makeText(context, R.string.icon_replacement_modify_successfully_applied, Toast.LENGTH_SHORT).show();
		
		
		ThemeCommand.restartLauncher();
	}
	
	/**
	 * 取消修改，恢复到最近一次成功的遮罩
	 */
	final void cancelChanges() {
		// Each preview icon gets the saved mask back, or none if nothing was saved, and the
		// pending set is made equal to the applied set so no unsaved change remains.
		MaskImageView maskView = null;
		for (int i = 0, count = previewGrid.getAdapter().getCount(); i < count; i++) {
			SmartGroupLayout groupLayout = (SmartGroupLayout)previewGrid.getAdapter().getView(i, null, previewGrid);
			maskView = (MaskImageView) groupLayout.findViewById(R.id.image);
	    	Drawable last = maskView.getBackground();
	    	// Detaches the old background drawable's callback before its view is changed.
	    	if (last != null) last.setCallback(null);
	    	if(appliedMask == null) {
	    		clearMasks(maskView);
	    	} else {
	    		applyMasks(appliedMask, appliedBackground, appliedForeground, maskView );
	    	}
	    	pendingMask = appliedMask;
	    	pendingBackground = appliedBackground;
	    	pendingForeground = appliedForeground;
		}
		previewGrid.invalidate();
		
		Toast.makeText(context, R.string.icon_replacement_modify_canceled, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onItemClick(AdapterView parent, View v, int position,
			long id) {
		// Moves the focused background from the previously clicked preview item to the new one.
		previousPreviewPosition = currentPreviewPosition;
    	currentPreviewPosition = position;

    	SmartGroupLayout previous_item = (SmartGroupLayout)previewGrid.getAdapter().getView(previousPreviewPosition, null, previewGrid);
    	Drawable last = previous_item.getBackground();
    	if (last != null) last.setCallback(null);
    	previous_item.setBackgroundDrawable(null);
    	
    	SmartGroupLayout current_item = (SmartGroupLayout)previewGrid.getAdapter().getView(currentPreviewPosition, null, previewGrid);
    	Drawable current = current_item.getBackground();
    	if (current != null) current.setCallback(null);
    	current_item.setBackgroundResource(R.drawable.focused_application_background);
	}

	@Override
	public void onItemLongClick(AdapterView parent, View v, int position,
			long id) {
		// previousSelectPosition of -1 means no mask was selected before, so there is no old
		// highlight to clear.
		previousSelectPosition = selectPosition;
    	selectPosition = position;

    	if(-1 != previousSelectPosition){
	    	ImageView previous_item = (ImageView)selectGrid.getAdapter().getView(previousSelectPosition, null, selectGrid);
	    	Drawable last = previous_item.getBackground();
	    	if (last != null) last.setCallback(null);
	    	previous_item.setBackgroundDrawable(null);
    	}
    	
    	ImageView current_item = (ImageView)selectGrid.getAdapter().getView(selectPosition, null, selectGrid);
    	Drawable current = current_item.getBackground();
    	if (current != null) current.setCallback(null);
    	current_item.setBackgroundResource(R.drawable.focused_application_background);
    	
    	// Applies the chosen definition to every preview icon and makes it the pending mask, so
    	// confirmExit and applyChanges treat it as unsaved.
    	IconSkinInfo maskDefinition = (IconSkinInfo) maskDefinitions.get(position);
    	MaskImageView maskView = null;
		for (int i = 0, count = previewGrid.getAdapter().getCount(); i < count; i++) {
			SmartGroupLayout groupLayout = (SmartGroupLayout)previewGrid.getAdapter().getView(i, null, previewGrid);
			maskView = (MaskImageView) groupLayout.findViewById(R.id.image);
			
			applyMaskItem(maskDefinition, maskView);
		}
    	pendingMask = maskDefinition.previewIcon;
    	pendingBackground = maskDefinition.normalIcon;
    	pendingForeground = maskDefinition.maskIcon;
		previewGrid.invalidate();
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.icon_btn_use_default:
			useDefaultMasks();
			break;
		case R.id.icon_btn_cancel:
			// Cancel restores the saved mask before closing; confirm persists first.
			cancelChanges();
			finish();
			break;
		case R.id.icon_btn_confirm:
			applyChanges();
			finish();
			break;
		default:
			break;
		}
	}
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.icon_replacement_activity);
        
        // The previous handler is saved before replacing it so onDestroy can restore it.
        previousCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);

        // context is set before loading masks and building views, since both use it.
        context = this;
        dpSpacing = DisplayUtil.dipToPx(context, 6.0F);
        
        // IconMaskStore returns the mask, background and foreground at indexes 0, 1 and 2; pending
        // starts equal to applied so leaving at once raises no prompt.
        Bitmap[] bitmaps = IconMaskStore.loadMasks(context);
        appliedMask = bitmaps[0];
        appliedBackground = bitmaps[1];
        appliedForeground = bitmaps[2];
        
        pendingMask = appliedMask;
        pendingBackground = appliedBackground;
        pendingForeground = appliedForeground;
        
        initViews();
        
    	showWaitLayer();
        
        StatReporter.getInstance(this).reportEvent(2019);
    }
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Restores the earlier handler only if ours is still installed, so a handler set later by
        // other code is left in place.
        if (Thread.getDefaultUncaughtExceptionHandler() == crashHandler) {
            Thread.setDefaultUncaughtExceptionHandler(previousCrashHandler);
        }
        selectGrid.updateCurrentGroup();
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through confirmExit, which prompts on unsaved changes, and is always consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit(true, -1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
