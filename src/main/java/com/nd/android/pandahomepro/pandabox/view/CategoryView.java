/*
 * Builds and runs a scrolling list of category item views, each with a header and a content
 * layout, along with a sort bar and an add-category button. onFinishInflate wires the child views
 * and shows the stored sort mode on the two sort toggles. It also creates one item view per stored
 * category and caches each by id, so getOrCreateItemView reuses a view rather than inflating a new
 * one. setLauncher and setDragHelper then push the launcher and drag helper into every item, and
 * attachToWindow loads each item's category. onActivityResult handles the add-apps, create and
 * edit screens, and flags a new item so the next restoreScrollPosition callback scrolls to it
 * once; all touch handling goes to the drag helper.
 */
package com.nd.android.pandahomepro.pandabox.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.launcher.AppComparators;
import com.nd.android.launcher.AppInfoCache;
import com.nd.android.launcher.CellInfo;
import com.nd.android.launcher.DragLayer;
import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.Workspace;
import com.nd.android.pandahomepro.LauncherSettings;
import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.data.model.CategoryInfo;
import com.nd.android.pandahomepro.pandabox.activity.AddAppsActivity;
import com.nd.android.pandahomepro.pandabox.config.PandaBoxConfig;
import com.nd.android.pandahomepro.pandabox.config.PandaBoxStyle;
import com.nd.android.pandahomepro.pandabox.util.PandaBoxViewHelper;
import com.nd.android.pandahomepro.pandabox.view.folder.CategoryFolderInfo;
import com.nd.android.pandahomepro.pandabox.view.folder.PandaBoxCategoryFolderIcon;
import com.nd.android.pandahomepro.pandabox.view.helper.TouchListener;
import com.nd.android.pandahomepro.theme.ThemeBinder;
import com.nd.android.pandahomepro.theme.ThemeIconLoader;
import com.nd.android.util.DeviceUtil;
import com.nd.android.util.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryView extends LinearLayout implements ScrollCallback, CategoryClickListener
{
    private Context context;
    LinearLayout tipItemView;
    ListView listView;
    CategoryItemAdapter itemAdapter;
    PandaBoxConfig theme;
    LinearLayout categoryItemsView;
    Launcher launcher;
    /**
     * Item views in display order, matching the order they were added to categoryItemsView; every
     * per-item loop in this class walks this list.
     */
    List categoryItems = new ArrayList();
    private CategoryScrollView scrollView;
    AppComparators categoryManager;
    TouchListener dragHelper;
    LayoutInflater inflater;
    /**
     * Item whose stored category, title and icon the edit-result branch of onActivityResult
     * rewrites; it must be set before that result arrives.
     */
    CategoryItemView selectedItem;
    /**
     * Set in onFinishInflate to the item whose category id is 0.
     */
    CategoryItemView allAppsItem;
    AlertDialog renameDialog;
    AlertDialog deleteDialog;
    CheckedTextView sortTitleView;
    CheckedTextView sortUsedTimesView;
    private ViewGroup sortBar;
    /**
     * Maps category id (boxed Integer) to its item view, so a repeated id always yields the same
     * view.
     */
    Map itemsById = new HashMap();
    private TextView addCategoryButton;
    /**
     * Hold the ids named by a refresh result only while onActivityResult runs; both are reset to
     * -1 before it returns.
     */
    private int pendingCategoryId = -1;
    private int pendingTargetCategoryId = -1;
    /**
     * Paired with lastAddedItem: restoreScrollPosition scrolls only when this is true and an item
     * is recorded.
     */
    boolean needsScroll = false;
    CategoryItemView lastAddedItem;
    private Handler handler = new Handler();
    private View.OnClickListener itemClickListener = new ItemClickHandler(this);
    private View.OnLongClickListener itemLongClickListener = new ItemLongClickHandler(this);
    AdapterView.OnItemClickListener adapterItemClickListener = new AdapterItemClickHandler(this);
    private View.OnClickListener sortClickListener = new SortClickHandler(this);

    /**
     * On a cache hit the type, title and icon arguments are ignored, so a cached view keeps the
     * title and icon it already had. On a miss the view is inflated, given its header click and
     * long-click listeners and a configured content layout that reports back to this view, then
     * cached.
     */
    private CategoryItemView getOrCreateItemView(int id, int type, String title, String iconName)
    {
        CategoryItemView categoryItemView;
        if (itemsById.get(Integer.valueOf(id)) != null)
        {
            categoryItemView = (CategoryItemView)itemsById.get(Integer.valueOf(id));
        } else
        {
            categoryItemView = (CategoryItemView)inflater.inflate(R.layout.panda_box_category_item, null);
            categoryItemView.setCategoryId(id);
            categoryItemView.setCategoryType(type);
            categoryItemView.setTitle(title);
            ThemeBinder.bind(categoryItemView.getTitleView());
            categoryItemView.setIconName(iconName);
            categoryItemView.getHeaderLayout().setOnClickListener(itemClickListener);
            categoryItemView.getHeaderLayout().setOnLongClickListener(itemLongClickListener);
            categoryItemView.getContentLayout().setMode(4);
            categoryItemView.getContentLayout().setComparator(AppComparators.getDefaultComparator());
            categoryItemView.getContentLayout().setCategoryClickListener(this);
            // Caching here is what lets later calls with the same id return this view instead of a
            // duplicate.
            itemsById.put(Integer.valueOf(id), categoryItemView);
        }
        return categoryItemView;
    }

    public CategoryView(Context context1, AttributeSet attributeset)
    {
        super(context1, attributeset);
        context = context1;
    }

    // Creates a category folder, stores it and places its icon on the given workspace screen
    static CategoryFolderInfo addCategoryFolderToDesktop(CategoryView categoryView, Context context, boolean animate,
            String title, int categoryId, int screen, CellInfo cell)
    {
        // The workspace is located through the launcher's drag layer, so categoryView.launcher
        // must already be set.
        Workspace workspace = (Workspace)((DragLayer)categoryView.launcher.findViewById(R.id.drag_layer))
                .findViewById(R.id.workspace);
        CategoryFolderInfo folderInfo = new CategoryFolderInfo();
        // A null, empty or whitespace-only title falls back to the string resource.
        if(title != null && title.trim().length() != 0)
            folderInfo.title = title;
        else
            folderInfo.title = context.getResources().getString(R.string.panda_folder);
        folderInfo.categoryId = categoryId;
        folderInfo.itemType = 12000;
        // Overwrites the caller's CellInfo screen with the given screen before it is used below.
        cell.screen = screen;
        // The folder is written to the database first, then registered with categoryManager, then
        // shown; context must be the Launcher for these casts.
        AppComparators.addItemToDatabase((Launcher)context, folderInfo, -100L, screen, cell.cellX, cell.cellY, false);
        categoryView.categoryManager.addFolder(folderInfo);
        // The icon is built for the workspace child at index screen and placed as a 1x1 cell at
        // the given coordinates.
        workspace.addInScreen(PandaBoxCategoryFolderIcon.create((Launcher)context, (ViewGroup)workspace.getChildAt(screen), folderInfo),
                screen, cell.cellX, cell.cellY, 1, 1, animate);
        Toast.makeText(categoryView.launcher, categoryView.launcher.getResources().getString(R.string.category_add_to_desktop_sucess), Toast.LENGTH_LONG).show();
        return folderInfo;
    }

    /**
     * Sets the flag without recording an item, so restoreScrollPosition just clears it without
     * scrolling.
     */
    static void markScrollPending(CategoryView categoryView)
    {
        categoryView.needsScroll = true;
    }

    public final TouchListener getDragHelper()
    {
        return dragHelper;
    }

    @Override
    public final void onAddItemClick(int categoryId)
    {
        if(categoryId == -1)
        {
            Log.e("PandaHomeBox", "CategoryView OnAddItemClick() categoryId == -1!!!");
        } else
        {
            Intent intent = new Intent();
            intent.setClass(launcher, AddAppsActivity.class);
            intent.putExtra("categoryId", categoryId);
            launcher.addingToPandaBox = false;
            launcher.startActivityForResult(intent, 14410504);
        }
    }

    /**
     * Request codes fall into three groups: 50950504 and 14410504 refresh category icons, 14430504
     * creates a category, and 75910504 edits the selected one. Other codes are ignored. Result
     * code -1 is RESULT_OK; in the create and edit groups any other result does nothing.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        if(requestCode != 50950504 && requestCode != 14410504)
        {
            if(requestCode == 14430504)
            {
                switch(resultCode)
                {
                case -1:
                    if(intent != null)
                    {
                        String iconName = intent.getStringExtra("categoryHeaderIconName");
                        String title = intent.getStringExtra("categoryTitle");
                        // Both extras must be non-empty, otherwise no category is created.
                        if(!DeviceUtil.isEmpty(iconName) && !DeviceUtil.isEmpty(title))
                        {
                            CategoryInfo categoryinfo = new CategoryInfo();
                            categoryinfo.setTitle(title);
                            categoryinfo.setIconName(iconName);
                            categoryinfo.setPosition(AppComparators.getNextPosition(context));
                            int categoryId = AppComparators.addCategory(context, categoryinfo);
                            // -1 from addCategory means nothing was stored; the break skips
                            // creating the view and opening the add-apps screen.
                            if(categoryId == -1)
                            {
                                Log.e("PandaHomeBox", "Create category failed!!!");
                                break;
                            }
                            CategoryItemView itemView = getOrCreateItemView(categoryId, 1000, title, iconName);
                            itemView.setLauncher(launcher);
                            // If setDragHelper has not run yet, the new item is added without drag
                            // support.
                            if(dragHelper != null)
                            {
                                itemView.getContentLayout().setDragHelper(dragHelper);
                                dragHelper.addItem(itemView);
                            }
                            // Recording the item and setting needsScroll makes the next
                            // restoreScrollPosition scroll to the new item.
                            lastAddedItem = itemView;
                            needsScroll = true;
                            categoryItems.add(itemView);
                            categoryItemsView.addView(itemView);
                            // After the list grows, every header background is refreshed, not only
                            // the new item's.
                            for(int k = 0; k < categoryItems.size(); k++)
                            {
                                ((CategoryItemView)categoryItems.get(k)).refreshHeaderBackground();
                            }

                            // Creation chains straight into picking apps for the new category;
                            // that result returns under 14410504.
                            Intent addAppsIntent = new Intent();
                            addAppsIntent.setClass(launcher, AddAppsActivity.class);
                            addAppsIntent.putExtra("categoryId", categoryId);
                            launcher.addingToPandaBox = false;
                            launcher.startActivityForResult(addAppsIntent, 14410504);
                        }
                    }
                    break;
                default:
                    break;
                }
            } else
            if(requestCode == 75910504)
            {
                switch(resultCode)
                {
                case -1:
                    if(intent != null)
                    {
                        String iconName = intent.getStringExtra("categoryHeaderIconName");
                        String title = intent.getStringExtra("categoryTitle");
                        if(!DeviceUtil.isEmpty(iconName) && !DeviceUtil.isEmpty(title))
                        {
                            // The stored record is updated first, then the item view, then the
                            // launcher's category folders for that id are refreshed.
                            CategoryInfo categoryinfo = AppComparators.getCategory(context, selectedItem.getCategoryId());
                            categoryinfo.setTitle(title);
                            categoryinfo.setIconName(iconName);
                            AppComparators.updateCategory(context, categoryinfo);
                            selectedItem.setIconName(iconName);
                            selectedItem.setTitle(title);
                            launcher.getCategoryFolderManager().refreshCategory(selectedItem.getCategoryId());
                        }
                    }
                    break;
                default:
                    break;
                }
            }
        } else
        {
            switch(resultCode)
            {
            case -1:
                if(intent != null)
                {
                    // The result can name two categories, a source and a target; only item views
                    // matching either id get a new icon.
                    pendingCategoryId = intent.getIntExtra("categoryId", -1);
                    pendingTargetCategoryId = intent.getIntExtra("targetCategoryId", -1);
                    for(int l = 0; l < categoryItems.size(); l++)
                    {
                        CategoryItemView categoryitemview = (CategoryItemView)categoryItems.get(l);
                        if(categoryitemview.getCategoryId() == pendingCategoryId || categoryitemview.getCategoryId() == pendingTargetCategoryId)
                        {
                            // For 50950504 the icon is updated only when the content layout is
                            // shown; for 14410504 it is always updated.
                            if(requestCode == 50950504 && categoryitemview.getContentLayout().isShown())
                            {
                                CategoryInfo categoryinfo1 = AppComparators.getCategory(context, categoryitemview.getCategoryId());
                                categoryitemview.getContentLayout().setCategoryIcon(categoryManager.getCategoryIcon(context, categoryinfo1));
                            } else
                            if(requestCode == 14410504)
                            {
                                CategoryInfo categoryinfo = AppComparators.getCategory(context, categoryitemview.getCategoryId());
                                categoryitemview.getContentLayout().setCategoryIcon(categoryManager.getCategoryIcon(context, categoryinfo));
                            }
                        }
                    }

                    // Reset so the pending ids never outlive this call.
                    pendingCategoryId = -1;
                    pendingTargetCategoryId = -1;
                }
                break;
            default:
                break;
            }
            // For 50950504 headers are refreshed whatever the result code was.
            if(requestCode == 50950504)
            {
                for(int k = 0; k < categoryItems.size(); k++)
                {
                    ((CategoryItemView)categoryItems.get(k)).refreshHeaderBackground();
                }

            }
            // The theme is reapplied to the launcher's box for both refresh codes, even when the
            // result was not OK.
            PandaBoxViewHelper.applyTheme(launcher.getPandaBox(), ThemeIconLoader.getLoader());
        }
    }

    /**
     * Only updates items that already exist; items created later receive the launcher in the
     * create branch of onActivityResult.
     */
    public final void setLauncher(Launcher launcher1)
    {
        launcher = launcher1;
        int i = 0;
        while(i < categoryItems.size()) 
        {
            ((CategoryItemView)categoryItems.get(i)).setLauncher(launcher1);
            i++;
        }
    }

    @Override
    public final void restoreScrollPosition(CategoryScrollView categoryscrollview)
    {
        // Scrolls so the new item's top-left corner is at the scroll origin. The flag and item are
        // cleared on every call, so each addition scrolls at most once.
        if(needsScroll && lastAddedItem != null)
            categoryscrollview.scrollTo(lastAddedItem.getLeft(), lastAddedItem.getTop());
        needsScroll = false;
        lastAddedItem = null;
    }

    /**
     * scrollView serves as both the touch view and the scrollable view, so this must run after
     * onFinishInflate. Each existing item is then registered with the helper.
     */
    public final void setDragHelper(TouchListener touchlistener)
    {
        dragHelper = touchlistener;
        dragHelper.setTouchView(scrollView);
        dragHelper.setScrollableView(scrollView);
        scrollView.setTouchListener(touchlistener);
        if(touchlistener != null)
        {
            for(int i = 0; i < categoryItems.size(); i++)
            {
                CategoryItemView categoryitemview = (CategoryItemView)categoryItems.get(i);
                categoryitemview.getContentLayout().setDragHelper(touchlistener);
                touchlistener.addItem(categoryitemview);
            }

            return;
        }
    }

    public final void attachToWindow()
    {
        // Requires setDragHelper to have run first. The window token is passed on before each item
        // loads its category.
        dragHelper.setWindowToken(getWindowToken());
        for(CategoryItemView categoryitemview : (List<CategoryItemView>)categoryItems)
            categoryitemview.loadCategory();
    }

    public final void dismissDialogs()
    {
        // Each dialog is cancelled only if it was ever created. An in-progress drag is also
        // cancelled.
        if(renameDialog != null)
            renameDialog.cancel();
        if(deleteDialog != null)
            deleteDialog.cancel();
        if(dragHelper != null && dragHelper.isActive())
            dragHelper.cancel();
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        theme = PandaBoxConfig.getInstance(context);
        sortBar = (ViewGroup)findViewById(R.id.panda_box_category_sort_bar);
        sortBar.setBackgroundDrawable(theme.getSortBarBackground());
        sortTitleView = (CheckedTextView)findViewById(R.id.category_sort_title);
        sortUsedTimesView = (CheckedTextView)findViewById(R.id.category_sort_used_times);
        LauncherSettings launchersettings = LauncherSettings.getInstance();
        CheckedTextView checkedtextview = sortTitleView;
        Context context1 = context;
        // The style is loaded again before each color it supplies is read.
        PandaBoxStyle.load(context1);
        checkedtextview.setTextColor(PandaBoxStyle.getTextColor());

        CheckedTextView checkedtextview1 = sortUsedTimesView;
        PandaBoxStyle.load(context1);
        checkedtextview1.setTextColor(PandaBoxStyle.getTextColor());
        sortTitleView.setBackgroundDrawable(theme.getSortTitleBackground());
        sortUsedTimesView.setBackgroundDrawable(theme.getSortTitleBackground());
        // Defaults: the title toggle gets the ascending icon and the used-times toggle the
        // descending icon, both unchecked. The switch then checks exactly one.
        sortTitleView.setCompoundDrawablesWithIntrinsicBounds(theme.getSortIconAsc(), null, null, null);
        sortUsedTimesView.setCompoundDrawablesWithIntrinsicBounds(theme.getSortIconDesc(), null, null, null);
        sortTitleView.setChecked(false);
        sortUsedTimesView.setChecked(false);
        // Modes 1 and 5 check the title toggle with the ascending or descending icon, and modes 3
        // and 7 do the same for used times. Any other value falls back to title ascending. For
        // mode 7 the used-times toggle gets the descending icon and is checked, and the title
        // toggle stays unchecked.
        switch(launchersettings.getSortMode())
        {
        case 1:
            sortTitleView.setCompoundDrawablesWithIntrinsicBounds(theme.getSortIconAsc(), null, null, null);
            sortTitleView.setChecked(true);
            break;
        case 3:
            sortUsedTimesView.setCompoundDrawablesWithIntrinsicBounds(theme.getSortIconAsc(), null, null, null);
            sortUsedTimesView.setChecked(true);
            break;
        case 5:
            sortTitleView.setCompoundDrawablesWithIntrinsicBounds(theme.getSortIconDesc(), null, null, null);
            sortTitleView.setChecked(true);
            break;
        case 7:
            sortUsedTimesView.setCompoundDrawablesWithIntrinsicBounds(theme.getSortIconDesc(), null, null, null);
            sortUsedTimesView.setChecked(true);
            break;
        default:
            sortTitleView.setCompoundDrawablesWithIntrinsicBounds(theme.getSortIconAsc(), null, null, null);
            sortTitleView.setChecked(true);
            break;
        }
        sortTitleView.setOnClickListener(sortClickListener);
        sortUsedTimesView.setOnClickListener(sortClickListener);
        categoryItemsView = (LinearLayout)findViewById(R.id.category_items_view);
        scrollView = (CategoryScrollView)findViewById(R.id.category_scroll_view);
        scrollView.setScrollCallback(this);
        Context context2 = getContext();
        // The AppInfoCache instance is held through its AppComparators type and later supplies
        // category icons and folders.
        categoryManager = AppInfoCache.getInstance(context2);
        inflater = (LayoutInflater)context2.getSystemService("layout_inflater");
        addCategoryButton = (TextView)findViewById(R.id.add_category_btn);
        addCategoryButton.setCompoundDrawablesWithIntrinsicBounds(theme.getAddButtonIcon(), null, null, null);
        TextView textview = addCategoryButton;
        PandaBoxStyle.load(context2);
        textview.setTextColor(Color.parseColor(PandaBoxStyle.getAddButtonColor()));
        addCategoryButton.setBackgroundDrawable(theme.getAddButtonBackground());
        // 12 dp of horizontal padding on each side, converted to pixels; vertical padding is zero.
        int leftPadding = DisplayUtil.dipToPx(context2, 12F);
        int rightPadding = DisplayUtil.dipToPx(context2, 12F);
        addCategoryButton.setPadding(leftPadding, 0, rightPadding, 0);
        addCategoryButton.setOnClickListener(new AddCategoryClickHandler(this, context2));
        tipItemView = (LinearLayout)findViewById(R.id.category_tip_item);
        // The close button gets its handler only while the tip is shown; otherwise the tip row is
        // removed from layout.
        if(!LauncherSettings.getInstance().isTipHidden())
        {
            View view = findViewById(R.id.category_tip_item_btn);
            ((ImageView)view).setOnClickListener(new TipCloseClickHandler(this));
        } else
        {
            tipItemView.setVisibility(View.GONE);
        }
        // One item per stored category, in the order returned. The one with id 0 is remembered as
        // allAppsItem.
        for(CategoryInfo categoryinfo : (List<CategoryInfo>)AppComparators.getCategories(context2))
        {
            CategoryItemView categoryitemview = getOrCreateItemView(categoryinfo.getId(), categoryinfo.getType(), categoryinfo.getTitle(), categoryinfo.getIconName());
            categoryItems.add(categoryitemview);
            categoryItemsView.addView(categoryitemview);
            if(categoryinfo.getId() == 0)
                allAppsItem = categoryitemview;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionevent)
    {
        // Both interception and touch handling rely on setDragHelper having been called.
        return dragHelper.onInterceptEvent(motionevent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionevent)
    {
        return dragHelper.onTouchEvent(motionevent);
    }
}
