/*
 * A collapsible category section: a header with icon, title and arrow sits above a content area
 * that holds a sliding app grid and its lightbar indicator. onFinishInflate must run first,
 * because it looks up every child view and applies the theme and text style, and most other
 * methods dereference those fields. App loading runs on a new background thread, through
 * CategoryLoadTask or CategoryRefreshTask, for the AppOrder found at this section's position. As a
 * drop target it accepts drags only from a CatagoryAppsSlidingView, and on a drop it reassigns the
 * dropped app to this position.
 */
package com.nd.android.pandahome2.pandabox.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.launcher.DragSource;
import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.LauncherUtils;
import com.nd.android.pandahome2.model2.AppInfo;
import com.nd.android.pandahome2.model2.AppOrder;
import com.nd.android.pandahome2.pandabox.PandaBoxDrawer;
import com.nd.android.pandahome2.pandabox.skin.PandaBoxDrawables;
import com.nd.android.pandahome2.pandabox.skin.PandaBoxTextStyle;
import com.nd.android.pandahome2.pandabox.view.helper.CategoryDragView;
import com.nd.android.pandahome2.pandabox.view.helper.DragDropCallback;
import com.nd.android.pandahome2.pandabox.view.helper.DragHandler;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.StringUtils;

/**
 * 此类是盘子的每一个分类。
 *
 */
public class CategoryItemView extends LinearLayout implements DragHandler {
    private PandaBoxTextStyle settings;
    private PandaBoxDrawables theme;

    private LinearLayout headerLayout;
    private ImageView headerIcon;
    private TextView headerTitle;
    private ImageView headerArrow;

    private LinearLayout contentOuterLayout;
    CatagoryAppsSlidingView appsSlidingView;
    private AppsLightbar appsLightbar;

    private Launcher launcher;
    private int position;

    private String iconName;
    private int categoryType;
    private boolean accepting = true;

    /**
     * Set in onDragEnter; getScale measures elapsed time from it.
     */
    private long dragEnterTime;

    /**
     * A no-argument Handler binds to the Looper of the thread that constructs this view.
     */
    Handler handler = new Handler();

    /**
     * Uses the PandaBoxDrawables singleton rather than the theme field; onFinishInflate calls it
     * right after appsLightbar is looked up.
     */
    private void applyLightbarTheme(Context context) {
        Drawable normal = PandaBoxDrawables.getInstance(context).badgeDefaultIndexedDrawable();
        Drawable active = PandaBoxDrawables.getInstance(context).badgeNumberIndexedDrawable();
        appsLightbar.setInactiveDrawable(normal);
        appsLightbar.setActiveDrawable(active);
    }

    public CategoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryItemView(Context context) {
        super(context);
    }

    /**
     * Detaches the current drawables from their views before applyTheme replaces them, so the old
     * drawables stop invalidating this section; null drawables are skipped.
     */
    private void clearCallbacks() {
        if (headerLayout.getBackground() != null) {
            headerLayout.getBackground().setCallback(null);
        }

        if (headerArrow.getDrawable() != null) {
            headerArrow.getDrawable().setCallback(null);
        }

        if (appsLightbar.getInactiveDrawable() != null) {
            appsLightbar.getInactiveDrawable().setCallback(null);
        }

        if (appsLightbar.getActiveDrawable() != null) {
            appsLightbar.getActiveDrawable().setCallback(null);
        }

    }

    /**
     * The launcher is also the Context; when it is unset, the view's own context is used instead.
     * The title and icon are always refreshed for a found category, but apps load only while the
     * sliding view is shown. isShown is false while the content layout is GONE, so a collapsed
     * section skips the load.
     */
    public void loadApps() {
        Launcher launcher = this.launcher;
        Context context = this.launcher;
        if (launcher == null) {
            context = this.getContext();
        }


        AppOrder appOrder = LauncherUtils.getAppLoader(context).getCategory(context, position);
        if (appOrder == null) {
            return;
        }
        setHeaderTitle(appOrder.getLabel());
        setIconName(appOrder.getPackageName());
        if (appsSlidingView.isShown()) {
            if (appOrder != null) {

                // These four static drawer flags are set the same way before each background load
                // here and in expand.
                PandaBoxDrawer.menuFlagFour = true;
                PandaBoxDrawer.menuFlagOne = false;
                PandaBoxDrawer.menuFlagTwo = false;
                PandaBoxDrawer.menuFlagThree = false;

                new Thread(new CategoryLoadTask(this, context, appOrder)).start();
            }
        }
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    /**
     * Needs onFinishInflate to have run, since appsSlidingView is dereferenced.
     */
    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
        appsSlidingView.setLauncher(launcher);
    }

    /**
     * The arrow follows the laid-out content height. A height above 0 means the content is
     * visible, so the expand drawable is used; a GONE or unmeasured content area has height 0 and
     * gets the shrink drawable.
     */
    public void applyTheme(PandaBoxDrawables theme) {
        this.theme = theme;
        clearCallbacks();

        headerLayout.setBackgroundDrawable(theme.categoryHeaderStates());
        if (getContentHeight() > 0) {
            headerArrow.setImageDrawable(theme.categoryExpandDrawable());
        } else {
            headerArrow.setImageDrawable(theme.categoryShrinkDrawable());
        }
        appsLightbar.setInactiveDrawable(theme.badgeDefaultIndexedDrawable());
        appsLightbar.setActiveDrawable(theme.badgeNumberIndexedDrawable());
        appsLightbar.refreshImages();
    }

    /**
     * Only category types 1000 and 0 change the icon. Type 1000 keeps the given name unless it is
     * empty. Type 0 always uses the unclassified icon, so "com.example" becomes the unclassified
     * name. Any other type returns early and leaves both iconName and the image unchanged.
     */
    public void setIconName(String iconName) {
        String iName = iconName;

        if (1000 == categoryType) {
            if (StringUtils.isEmpty(iconName)) {
                iName = "panda_box_category_item_header_unclassified_icon";
            }
        } else if (0 == categoryType) {
            iName = "panda_box_category_item_header_unclassified_icon";
        } else {
            return;
        }

        this.iconName = iName;

        Context context = getContext();

        Drawable headerDrawable = PandaBoxDrawables.getInstance(context).loadDrawableByName(context, iName);
        headerIcon.setImageDrawable(headerDrawable);
    }

    /**
     * Drags from the sliding view get the accepting flag, which starts as true; every other source
     * is refused.
     */
    @Override
    public boolean acceptDrop(DragSource source, int x, int y, int xOffset,
            int yOffset, CategoryDragView dragView, Object dragInfo) {
        if (source instanceof CatagoryAppsSlidingView) {
            return accepting;
        }
        return false;
    }


    @Override
    public float getScale() {
        // Seconds since the drag entered, as a fraction: 1500 ms gives 1.5. Before any
        // onDragEnter, dragEnterTime is 0, so the result is seconds since the epoch.
        return (float)(System.currentTimeMillis() - this.dragEnterTime) / 1000;
    }

    /**
     * position is the key passed to getCategory and setAppCategory, so the sliding view is given
     * the same index.
     */
    public void setPosition(int pos) {
        this.position = pos;
        appsSlidingView.setCategoryIndex(pos);
    }

    @Override
    public void onDragEnter(DragSource source, int x, int y, int xOffset,
            int yOffset, CategoryDragView dragView, Object dragInfo) {
        dragEnterTime = System.currentTimeMillis();
    }

    public void setHeaderTitle(String title) {
        headerTitle.setText(title);
    }

    public int getCategoryType() {
        return categoryType;
    }

    @Override
    public void onDragOver(DragSource source, int x, int y, int xOffset,
            int yOffset, CategoryDragView dragView, Object dragInfo) {
        // Clears any pressed state on the header on every move over this section.
        releaseHeader();
    }

    public String getIconName() {
        return iconName;
    }

    @Override
    public void onDragExit(DragSource source, int x, int y, int xOffset,
            int yOffset, CategoryDragView dragView, Object dragInfo) {
    }

    public TextView getHeaderTitleView() {
        return headerTitle;
    }

    @Override
    public void onDragDrop(DragSource source, int x, int y, int xOffset,
            int yOffset, CategoryDragView dragView, Object dragInfo) {
        // Sources that are not a DragDropCallback are ignored. The source is told the result
        // before the app is recategorised, and dragInfo must be an AppInfo or the cast throws.
        if (source instanceof DragDropCallback) {
            ((DragDropCallback)source).onResult(dragInfo);

            Context context = this.getContext();

            LauncherUtils.getAppLoader(context).setAppCategory(context, (AppInfo)dragInfo, position);
        }
    }

    public String getHeaderTitle() {
        return headerTitle.getText().toString();
    }

    /**
     * Returns 0 before the first layout and after a layout in which the content is GONE.
     */
    public int getContentHeight() {
        return contentOuterLayout.getHeight();
    }

    /**
     * Showing the content and starting the refresh both happen here. The thread uses getContext
     * rather than the launcher, and nothing runs if no category exists at this position.
     */
    public void expand() {
        contentOuterLayout.setVisibility(View.VISIBLE);

        headerArrow.setImageDrawable(theme.categoryExpandDrawable());

        Context context = getContext();
        AppOrder appOrder = LauncherUtils.getAppLoader(context).getCategory(context, position);
        if (appOrder != null) {

            PandaBoxDrawer.menuFlagFour = true;
            PandaBoxDrawer.menuFlagOne = false;
            PandaBoxDrawer.menuFlagTwo = false;
            PandaBoxDrawer.menuFlagThree = false;

            new Thread(new CategoryRefreshTask(this, context, appOrder)).start();
        }
    }

    /**
     * Only hides the content; the loaded app views stay until clearApps.
     */
    public void collapse() {
        contentOuterLayout.setVisibility(View.GONE);
        headerArrow.setImageDrawable(theme.categoryShrinkDrawable());
    }

    public LinearLayout getHeaderLayout() {
        return headerLayout;
    }

    /**
     * Sections start collapsed: the shrink arrow is set and the content is GONE until expand is
     * called.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        Context context = getContext();
        theme = PandaBoxDrawables.getInstance(context);
        settings = PandaBoxTextStyle.getInstance(context);

        headerLayout = (LinearLayout)findViewById(R.id.category_item_header_layout);
        headerIcon = (ImageView)findViewById(R.id.category_item_header_icon);
        headerTitle = (TextView)findViewById(R.id.category_item_header_title);
        headerArrow = (ImageView)findViewById(R.id.category_item_header_arrow_icon);

        contentOuterLayout = (LinearLayout)findViewById(R.id.category_item_content_outer_layout);
        appsSlidingView = (CatagoryAppsSlidingView)findViewById(R.id.category_item_content_layout);
        appsLightbar = (AppsLightbar) findViewById(R.id.apps_lighter);
        applyLightbarTheme(context);
        appsSlidingView.setLightbar(appsLightbar);

        headerLayout.setBackgroundDrawable(theme.categoryHeaderStates());
        headerTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, settings.categoryHeaderTextSize());
        headerTitle.setTextColor(Color.WHITE);
        headerTitle.setShadowLayer(1f, 1f, 1f, StringUtils.getColor(200, Color.WHITE));
        headerArrow.setImageDrawable(theme.categoryShrinkDrawable());


        contentOuterLayout.setVisibility(View.GONE);

    }

    public CatagoryAppsSlidingView getAppsSlidingView() {
        return appsSlidingView;
    }

    public int getPosition() {
        return position;
    }

    /**
     * The selection is cleared before the children are removed; removeAllViewsInLayout does not
     * request a new layout itself.
     */
    public void clearApps() {
        appsSlidingView.clearSelection();
        appsSlidingView.removeAllViewsInLayout();
    }

    /**
     * Reapplies the header state list from the current theme, which may have been replaced by
     * applyTheme.
     */
    public void resetHeaderBackground() {
        headerLayout.setBackgroundDrawable(theme.categoryHeaderStates());
    }

    public void pressHeader() {
        headerLayout.setPressed(true);
    }

    public void releaseHeader() {
        headerLayout.setPressed(false);
    }
}
