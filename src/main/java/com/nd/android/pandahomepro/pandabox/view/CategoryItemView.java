/*
 * A collapsible category block: a header with icon, title and arrow above an AppsSlidingView
 * listing the category's apps. onFinishInflate finds the child views, applies theme colours and
 * lightbar bitmaps and starts collapsed, so the other methods rely on it having run. Category data
 * is looked up through AppComparators. loadCategory and showContent fill the content on a
 * background thread after setting the PandaBoxDrawer refresh flags. onItemDropped moves a dropped
 * AppEntry from its source container into this category.
 */
package com.nd.android.pandahomepro.pandabox.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.launcher.AppComparators;
import com.nd.android.launcher.AppInfoCache;
import com.nd.android.launcher.DragObject;
import com.nd.android.launcher.Launcher;
import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.data.model.AppEntry;
import com.nd.android.pandahomepro.data.model.CategoryInfo;
import com.nd.android.pandahomepro.pandabox.PandaBoxDrawer;
import com.nd.android.pandahomepro.pandabox.theme.PandaBoxConfig;
import com.nd.android.pandahomepro.pandabox.theme.PandaBoxStyle;
import com.nd.android.pandahomepro.pandabox.view.helper.CategoryView2;
import com.nd.android.pandahomepro.pandabox.view.helper.ItemContainer;
import com.nd.android.util.DeviceUtil;

public class CategoryItemView extends LinearLayout implements
        CategoryView2 {
    private int categoryId;
    private PandaBoxConfig theme;
    private LinearLayout headerLayout;
    private ImageView headerIcon;
    private TextView headerTitle;
    private ImageView arrowIcon;
    AppsSlidingView contentLayout;
    private LinearLayout contentOuterLayout;
    private long startTime;
    private String iconName;
    private int categoryType;
    private PandaBoxStyle styleConfig;
    private boolean selectable = true;
    Handler handler = new Handler();
    private AppsLightbar lighter;
    private Launcher launcher;

    public CategoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Uses the launcher as context when set. The title is refreshed whenever the category exists.
     * Apps are reloaded on a new thread only while the content is shown, with refreshRunning set
     * and the other PandaBoxDrawer refresh flags cleared first.
     */
    public final void loadCategory() {
        Context ctx;
        if (launcher == null) {
            ctx = getContext();
        } else {
            ctx = launcher;
        }
        // The returned instance is discarded; the call is made only ahead of the AppComparators
        // lookup.
        AppInfoCache.getInstance(ctx);
        CategoryInfo category = AppComparators.getCategory(ctx, categoryId);
        if (category != null) {
            this.setTitle(category.getName());
        }

        if (contentLayout.isShown() && category != null) {
            PandaBoxDrawer.refreshRunning = true;
            PandaBoxDrawer.refreshApps = false;
            PandaBoxDrawer.refreshCategory = false;
            PandaBoxDrawer.refreshRecent = false;
            new Thread(new CategoryLoader(this, ctx, category)).start();
        }
    }

    /**
     * Type 1000 puts the content in mode 2, with a trailing add entry, and type 0 in launch mode
     * 1; other types leave the mode unchanged. Set this before setIconName, which branches on the
     * same value.
     */
    public final void setCategoryType(int type) {
        categoryType = type;
        if (1000 == type) {
            contentLayout.setMode(2);
        } else if (type == 0) {
            contentLayout.setMode(1);
        }
    }

    public final void setLauncher(Launcher l) {
        this.launcher = l;
        this.contentLayout.setLauncher(l);
    }

    /**
     * Handles only drops from an ItemContainer: the item leaves the source's list and is moved to
     * this category through AppComparators, so app must be an AppEntry.
     */
    @Override
    public final void onItemDropped(DragObject source, Object app) {
        if (source instanceof ItemContainer) {
            ItemContainer itemContainer = (ItemContainer) source;
            itemContainer.removeItem(app);

            Context content = getContext();

            AppInfoCache.getInstance(content);

            AppComparators.moveToCategory(content, (AppEntry) app,
                    categoryId);
        }

    }

    /**
     * Chooses the header icon name from categoryType. Type 1000 uses ic, falling back to the
     * common icon when DeviceUtil reports it empty, and type 0 always uses the unclassified icon.
     * Any other type returns without changing iconName or the icon.
     */
    public final void setIconName(String ic) {
        String name = "";
        if (1000 == categoryType) {
            if (DeviceUtil.isEmpty(ic)) {
                name = "panda_box_category_item_header_common_icon";
            } else {
                name = ic;
            }
        } else if (categoryType == 0) {
            name = "panda_box_category_item_header_unclassified_icon";
        } else {
            return;
        }
        iconName = name;
        Context context = getContext();
        PandaBoxConfig.getInstance(context);
        Drawable icon = PandaBoxConfig.getDrawable(context, name);
        headerIcon.setImageDrawable(icon);
    }

    @Override
    public final boolean isSelectable(DragObject source) {
        // Only drags that start in an AppsSlidingView may target this category.
        if (source instanceof AppsSlidingView) {
            return selectable;
        } else {
            return false;
        }
    }

    public final int getCategoryType() {
        return categoryType;
    }

    public final void setCategoryId(int id) {
        categoryId = id;
        contentLayout.setCategoryId(id);
    }

    public final void setTitle(String text) {
        headerTitle.setText(text);
    }

    public final String getIconName() {
        return iconName;
    }

    public final void highlightTitle() {
        // -1 is the ARGB int 0xFFFFFFFF, opaque white.
        headerTitle.setTextColor(-1);
    }

    public final TextView getTitleView() {
        return headerTitle;
    }

    public final String getTitle() {
        return headerTitle.getText().toString();
    }

    public final void hideArrow() {
        arrowIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * Expands the content and shows the expanded arrow, then loads apps with CategoryContentLoader
     * on a new thread if the category exists, always using the view's own context.
     */
    public final void showContent() {
        contentOuterLayout.setVisibility(View.VISIBLE);
        arrowIcon.setImageDrawable(theme.getArrowExpandedIcon());

        AppInfoCache.getInstance(getContext());

        CategoryInfo category = AppComparators.getCategory(getContext(),
                categoryId);
        if (category != null) {
            PandaBoxDrawer.refreshRunning = true;
            PandaBoxDrawer.refreshApps = false;
            PandaBoxDrawer.refreshCategory = false;
            PandaBoxDrawer.refreshRecent = false;
            new Thread(new CategoryContentLoader(this, getContext(), category)).start();
        }
    }

    public final void hideContent() {
        contentOuterLayout.setVisibility(View.GONE);
        arrowIcon.setImageDrawable(this.theme.getArrowCollapsedIcon());
    }

    public final LinearLayout getHeaderLayout() {
        return headerLayout;
    }

    public final AppsSlidingView getContentLayout() {
        return contentLayout;
    }

    public final LinearLayout getContentOuterLayout() {
        return contentOuterLayout;
    }

    @Override
    public final float getElapsedSeconds() {
        // Milliseconds since markStartTime as seconds, e.g. 1500 ms gives 1.5; before
        // markStartTime runs, startTime is 0 and the result counts from the epoch.
        return (System.currentTimeMillis() - startTime) / 1000.0F;
    }

    public final int getCategoryId() {
        return categoryId;
    }

    @Override
    public final void markStartTime() {
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        Context ctx = getContext();

        theme = PandaBoxConfig.getInstance(ctx);
        styleConfig = PandaBoxStyle.getInstance(ctx);

        headerLayout = ((LinearLayout) findViewById(R.id.category_item_header_layout));
        headerIcon = ((ImageView) findViewById(R.id.category_item_header_icon));
        headerTitle = ((TextView) findViewById(R.id.category_item_header_title));
        arrowIcon = ((ImageView) findViewById(R.id.category_item_header_arrow_icon));
        contentOuterLayout = ((LinearLayout) findViewById(R.id.category_item_content_outer_layout));
        contentLayout = ((AppsSlidingView) findViewById(R.id.category_item_content_layout));
        lighter = ((AppsLightbar) findViewById(R.id.apps_lighter));

        Drawable dlgNormalLineBg = PandaBoxConfig.getInstance(ctx).getLightbarNormal();
        Drawable dlgSelectedLineBg = PandaBoxConfig.getInstance(ctx).getLightbarSelected();

        // The theme's lightbar drawables must be BitmapDrawables or these casts throw.
        lighter.setNormalBitmap(((BitmapDrawable) dlgNormalLineBg).getBitmap());
        lighter.setSelectedBitmap(((BitmapDrawable) dlgSelectedLineBg).getBitmap());

        contentLayout.setLightbar(lighter);
        headerLayout.setBackgroundDrawable(theme.getHeaderBackground());
        headerTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                PandaBoxStyle.getTitleTextSize());
        headerTitle.setTextColor(Color.parseColor(PandaBoxStyle.getTitleTextColor()));
        arrowIcon.setImageDrawable(theme.getArrowCollapsedIcon());
        // Every category starts collapsed, matching the collapsed arrow set above.
        contentOuterLayout.setVisibility(View.GONE);
    }

    @Override
    public final void unpress() {
        headerLayout.setPressed(false);
    }

    public final void refreshHeaderBackground() {
        headerLayout.setBackgroundDrawable(theme.getHeaderBackground());
    }

    public final void press() {
        headerLayout.setPressed(true);
    }
}
