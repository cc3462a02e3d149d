/*
 * Runs the screen-editing preview: show() hides the real workspace and inflates an overlay where
 * each workspace screen becomes a tile in a three-column grid with home and delete buttons, plus a
 * trailing add tile while fewer than nine screens exist. screenInfos holds one ItemInfo per tile
 * in screen order, so a tile's index in it is its workspace screen index. The separate listener
 * classes read and change that list, screenCount and homeScreenIndex through this object. hide()
 * restores the workspace and drops screenInfos, so a listener must read the list before calling
 * it.
 */
package com.nd.android.launcher.multitouch;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import com.nd.android.launcher.DragLayer;
import com.nd.android.launcher.ItemInfo;
import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.ScreenLayout;
import com.nd.android.launcher.Workspace;
import com.nd.android.launcher.multitouch.helper.PinyinHelper;
import com.nd.android.launcher.multitouch.view.PreviewCellLayout;
import com.nd.android.launcher.multitouch.view.PreviewDragLayer;
import com.nd.android.launcher.multitouch.view.PreviewImageView;
import com.nd.android.launcher.multitouch.view.PreviewWorkspace;
import com.nd.android.pandahome2.PandaLog;
import com.nd.android.pandahome2.PandaResources;
import com.nd.android.pandahomepro.R;

import java.util.ArrayList;

public class PreviewEditController {
	
    /**
     * Static, so it is shared across instances; show() returns at once while it is true, which
     * keeps a second overlay from being built.
     */
    public static boolean previewShowing = false;
    private DragLayer dragLayer;
    public Workspace workspace;
    public View previewRoot;
    private PreviewDragLayer previewDragLayer;
    PreviewWorkspace previewWorkspace;
    PinyinHelper helper;
    private LayoutInflater inflater;
    /**
     * Number of real screens, not counting the add tile; static, changed by AddScreenListener and
     * removeScreen, and used as the index that picks the grid cell for the next tile.
     */
    public static int screenCount = 0;
    /**
     * Screen whose tile shows the lit home button; taken from the workspace default in
     * setupPreview and changed by HomeButtonListener.
     */
    public int homeScreenIndex;
    Launcher launcher;
    /**
     * Exists only between setupPreview and hide; whenever an add tile is shown, its entry is the
     * last one.
     */
    public ArrayList screenInfos;// screen信息
    /**
     * Entry of the latest add tile, also held in screenInfos and as that tile's view tag.
     */
    public ItemInfo addCellInfo = null;
    private ImageButton homeButton;
    private ImageButton deleteButton;
    
    /**
     * One listener instance serves every tile because each finds its tile through the clicked
     * view's tag.
     */
    View.OnClickListener homeClickListener = new HomeButtonListener(this);
    View.OnClickListener deleteClickListener = new DeleteButtonListener(this);
    View.OnClickListener screenClickListener = new ScreenClickListener(this);
    private Handler restartHandler = new RestartHandler(this);
    
    
    public PreviewEditController(Launcher launcher) {
        this.launcher = launcher;
        dragLayer = launcher.getDragLayer();
        workspace = launcher.getWorkspace();
        inflater = launcher.getLayoutInflater();
		this.helper = PinyinHelper.getInstance(launcher);
    }
    
    /**
     * The index must be the position of cellInfo in screenInfos, which equals the workspace screen
     * being removed.
     */
    final void removeScreen(ItemInfo cellInfo, int screenIndex) {// 删除Screen
        helper.removeItem(cellInfo, false);
        workspace.removeScreen(screenIndex);
        screenInfos.remove(cellInfo);
        screenCount--;
        // At nine screens no add tile exists, so dropping to eight brings it back.
        if (screenCount == 8) {
            addAddScreenButton();
        }
        // After a removal the list always ends with the add tile, so size minus two is the last
        // real screen; e.g. 5 screens become 4, size is 5, and a home index of 4 (above 3) resets
        // to 0.
        if (homeScreenIndex > screenInfos.size() - 2) {
            homeScreenIndex = 0;
        }
        previewWorkspace.scrollToScreen(homeScreenIndex);
    }

    public void show() {
        if (previewShowing) return;
        
        previewShowing = true;
        if(workspace == null) return;
        // Real workspace input stays locked while the overlay covers it; hide() unlocks it.
        workspace.lockInput();
        workspace.setVisibility(View.INVISIBLE);//Workspace隐藏掉
        dragLayer.findViewById(R.id.import_handle_1).setVisibility(View.INVISIBLE);//传递包隐藏掉
        PandaResources.setContext(launcher);
        previewRoot = inflater.inflate(R.layout.preview_home, null);
        // Translucent black backdrop behind the tiles.
        ColorDrawable cd = new ColorDrawable(0xb0000000);
        previewRoot.setBackgroundDrawable(cd);
        // Building previews from every screen can run out of memory; on failure hide() restores
        // the workspace and the overlay is never attached.
        try {
            setupPreview();
        } catch (OutOfMemoryError e) {
            PandaLog.errorWithTrace("PreviewEditAdvancedController", "Out of Memory.", e);

            hide();
            return;
        }
        dragLayer.addView(previewRoot);
        previewRoot.startAnimation(AnimationUtils.loadAnimation(launcher, R.anim.fade_in));
    }
    
    public void hide() {
        previewShowing = false;
        for (int i = 0; i < workspace.getChildCount(); i ++)
        {
        	workspace.getScreenLayout(i).setDrawingCacheEnabled(false);
        }
        workspace.clearScreenCaches();
        workspace.unlockInput();
        workspace.multiTouchController.setMode(0);// 手势操作
        workspace.setVisibility(View.VISIBLE);
        dragLayer.findViewById(R.id.import_handle_1).setVisibility(View.VISIBLE);
        
        if (previewRoot != null) {
            dragLayer.removeView(previewRoot);
        }
        
        // Null when setupPreview never reached the preview workspace, in which case there are no
        // tiles to release.
        if (previewWorkspace == null) return;
        int wc = previewWorkspace.getChildCount();
        for (int i = 0; i < wc; i++) {
            PreviewCellLayout mv = (PreviewCellLayout) previewWorkspace.getChildAt(i);
            int cc = mv.getChildCount();
            // Clears each tile image background's callback so the drawable no longer points back
            // at a view that is being discarded.
            for (int j = 0; j < cc; j++) {
                View iv = mv.getChildAt(j).findViewById(R.id.screenpreview);
                Drawable d = iv.getBackground();
                if (d != null) {
                    d.setCallback(null);
                }
            }
        }
        // After this, screenInfos no longer maps tiles to screens, which is why
        // ScreenClickListener reads its index first.
        screenInfos = null;
    }
    
    /**
     * Called by show() after the overlay is inflated; it wires the preview drag layer, workspace
     * and helper together, then builds one tile per real screen and sets screenCount from the
     * result.
     */
    void setupPreview() {
        previewDragLayer = (PreviewDragLayer) previewRoot.findViewById(R.id.drag_layer);
        previewWorkspace = (PreviewWorkspace) previewRoot.findViewById(R.id.workspace);
        PreviewCellLayout previewLayout = (PreviewCellLayout) inflater.inflate(R.layout.preview_screen, null);
        previewDragLayer.setScrollListener(previewWorkspace);
        previewWorkspace.setDragLayer(previewDragLayer);
        previewWorkspace.setHelper(this.helper);
        previewWorkspace.setController(this);
        previewWorkspace.addView(previewLayout);
        this.helper.setWorkspace(previewWorkspace);
        homeScreenIndex = workspace.getDefaultScreen();
        ViewGroup v=(ViewGroup) previewWorkspace.getChildAt(0);
        if(v==null){// 没有页时生成一个
        	previewWorkspace.addEmptyScreen();
        }
        screenInfos = new ArrayList();
        for (int i = 0; i < workspace.getChildCount(); i++) {
            ScreenLayout ly = workspace.getScreenLayout(i);
            View screenPreview = inflater.inflate(R.layout.preview_layout, null, false);
            PreviewImageView imageView = (PreviewImageView) screenPreview.findViewById(R.id.screenpreview);
            imageView.setSourceGroup(ly.getSourceGroup());// 屏幕缩小预览图生成
            // Only the tile of the screen currently shown gets the light border.
            if (i == workspace.getCurrentScreen()) {
                View v1 = screenPreview.findViewById(R.id.border);
                v1.setBackgroundResource(R.drawable.preview_border_light);
            } else {
                View v1 = screenPreview.findViewById(R.id.border);
                v1.setBackgroundResource(R.drawable.preview_border);
            }
            screenPreview.setOnClickListener(screenClickListener);
            ItemInfo cellInfo = new ItemInfo();
            // Three columns and nine tiles per page: screen 4 lands at column 1, row 1 on page 1
            // (4 / 9 + 1).
            cellInfo.cellX = i % 3;
            cellInfo.cellY = i / 3;
            cellInfo.spanX = 1;
            cellInfo.spanY = 1;
            homeButton = (ImageButton) screenPreview.findViewById(R.id.homebtn);
            if (i == homeScreenIndex) {
                homeButton.setBackgroundResource(R.drawable.preview_home_btn_light);
            } else {
                homeButton.setBackgroundResource(R.drawable.preview_home_btn_selector);
            }
            homeButton.setOnClickListener(homeClickListener);
            deleteButton = (ImageButton) screenPreview.findViewById(R.id.delbtn);
            deleteButton.setBackgroundResource(R.drawable.preview_del_btn_selector);
            deleteButton.setOnClickListener(deleteClickListener);
            screenInfos.add(cellInfo);
            screenPreview.setTag(cellInfo);
            previewWorkspace.addViewToScreen(screenPreview, i / 9 + 1,
                    cellInfo.cellX, cellInfo.cellY, cellInfo.spanX,
                    cellInfo.spanY);
        }
        // Counted before the add tile is appended, so it holds real screens only.
        screenCount = screenInfos.size();
        // Nine screens fill the grid, so no add tile is offered then; AddScreenListener keeps the
        // same cap.
        if (screenCount < 9) {
            addAddScreenButton();
        }
        previewWorkspace.requestLayout();
        previewWorkspace.setDragging(true);
    }

    /**
     * Builds the tile for a screen just added at index screenCount; the caller increments
     * screenCount afterwards, so the tile takes the cell the add tile held. It gets the plain
     * border and home button because it is neither the current screen nor home.
     */
    public void addScreenView() {// 往预览桌面加输屏幕
    	View screenPreview = inflater.inflate(R.layout.preview_layout, null, false);// 添加预览屏幕VIEW布局
        View v = screenPreview.findViewById(R.id.border);
        v.setBackgroundResource(R.drawable.preview_border);
        screenPreview.setOnClickListener(screenClickListener);
        homeButton = (ImageButton) screenPreview.findViewById(R.id.homebtn);
        homeButton.setBackgroundResource(R.drawable.preview_home_btn_selector);
        homeButton.setOnClickListener(homeClickListener);
        deleteButton = (ImageButton) screenPreview.findViewById(R.id.delbtn);
        deleteButton.setBackgroundResource(R.drawable.preview_del_btn_selector);
        deleteButton.setOnClickListener(deleteClickListener);
        ItemInfo cellInfo = new ItemInfo();
        cellInfo.cellX = screenCount % 3;
        cellInfo.cellY = screenCount / 3;
        cellInfo.spanX = 1;
        cellInfo.spanY = 1;
        screenInfos.add(cellInfo);
        screenPreview.setTag(cellInfo);
        previewWorkspace.addViewToScreen(screenPreview, screenCount / 9 + 1, cellInfo.cellX,
                cellInfo.cellY, 1, 1);
    }
    
    /**
     * Places the add tile in the cell right after the last real screen, e.g. with 4 screens at
     * column 1, row 1, with its home and delete buttons hidden and a fresh AddScreenListener. Its
     * entry goes last in screenInfos, which removeScreen depends on.
     */
    public void addAddScreenButton() {// 增加添加屏幕的按钮
        View addScreenView = inflater.inflate(R.layout.preview_layout, null, false);
        View v = addScreenView.findViewById(R.id.screenpreview);
        v.setBackgroundResource(R.drawable.preview_addscreen_port_selector);
        addScreenView.findViewById(R.id.homebtn).setVisibility(View.GONE);
        addScreenView.findViewById(R.id.delbtn).setVisibility(View.GONE);
        addScreenView.setOnClickListener(new AddScreenListener(this));
        addCellInfo = new ItemInfo();
        addCellInfo.cellX = screenCount % 3;
        addCellInfo.cellY = screenCount / 3;
        addCellInfo.spanX = 1;
        addCellInfo.spanY = 1;
        screenInfos.add(addCellInfo);
        addScreenView.setTag(addCellInfo);
        previewWorkspace.addViewToScreen(addScreenView, screenCount / 9 + 1, addCellInfo.cellX,
                addCellInfo.cellY, 1, 1);
    }
}
