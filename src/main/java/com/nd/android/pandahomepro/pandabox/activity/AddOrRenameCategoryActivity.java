/*
 * Dialog screen that both adds a category and renames an existing one; which case applies depends
 * on whether the categoryId extra is present. For a rename, the name field and the icon selector
 * are prefilled from the intent. The selector reports each pick through onIconSelected, which
 * stores the page index and the icon key in package-visible fields. The remaining setup runs in
 * CategoryInitRunnable, posted to the main handler so that it executes after onCreate returns.
 */
package com.nd.android.pandahomepro.pandabox.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.pandabox.skin.PandaBoxConfig;
import com.nd.android.pandahomepro.pandabox.skin.PandaBoxStyle;
import com.nd.android.pandahomepro.pandabox.view.AppsLightbar;
import com.nd.android.pandahomepro.pandabox.view.IconSelectedListener;
import com.nd.android.pandahomepro.pandabox.view.IconSelectorSlidingView;

import java.util.ArrayList;
import java.util.List;

public class AddOrRenameCategoryActivity extends Activity
        implements IconSelectedListener {

    /**
     * Resource-name keys for the 18 category header icons, in a fixed order; static and
     * package-visible, so every instance shares one array.
     */
    static final String[] headerIconNames = new String[] {
        "panda_box_category_item_header_unclassified_icon",
        "panda_box_category_item_header_system_icon",
        "panda_box_category_item_header_software_icon",
        "panda_box_category_item_header_game_icon",
        "panda_box_category_item_header_chat_icon",
        "panda_box_category_item_header_community_icon",
        "panda_box_category_item_header_info_icon",
        "panda_box_category_item_header_read_icon",
        "panda_box_category_item_header_shopping_icon",
        "panda_box_category_item_header_office_icon",
        "panda_box_category_item_header_travel_icon",
        "panda_box_category_item_header_beauty_icon",
        "panda_box_category_item_header_entertainment_icon",
        "panda_box_category_item_header_music_icon",
        "panda_box_category_item_header_recent_icon",
        "panda_box_category_item_header_favorite_icon",
        "panda_box_category_item_header_shortcut_icon",
        "panda_box_category_item_header_custom_one_icon",
    };

    private PandaBoxConfig resources;
    private PandaBoxStyle style;

    /**
     * -1 means a new category is being added; any other value is the id of the category to rename.
     */
    int categoryId = -1;

    private String categoryTitle;
    String headerIconName;
    /**
     * Page index returned by snapToNearestPage for the last pick; it stays -1 until onIconSelected
     * runs.
     */
    int selectedIconId = -1;

    List items = new ArrayList();

    private LinearLayout nameLayout;
    private TextView nameTitle;
    private LinearLayout iconsLayout;
    EditText nameInput;
    IconSelectorSlidingView iconSelector;
    private AppsLightbar lighter;
    private Button confirmButton;
    private Button cancelButton;

    /**
     * Created together with the activity on the main thread, so whatever it posts runs on the main
     * looper.
     */
    private Handler handler = new Handler();

    @Override
    public final void onIconSelected(AdapterView adapterview) {
        selectedIconId = ((IconSelectorSlidingView) adapterview).snapToNearestPage();
        headerIconName = ((IconSelectorSlidingView) adapterview).getSelectedKey();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.panda_box_add_or_rename_category);

        Context context = getApplicationContext();
        resources = PandaBoxConfig.getInstance(context);
        style = PandaBoxStyle.getInstance(context);

        nameLayout = (LinearLayout) findViewById(R.id.category_name_layout);
        nameTitle = (TextView) findViewById(R.id.category_name_title);
        iconsLayout = (LinearLayout) findViewById(R.id.rename_category_icons_layout);
        nameInput = (EditText) findViewById(R.id.category_name_text);
        iconSelector = (IconSelectorSlidingView) findViewById(R.id.rename_category_icons_view);
        confirmButton = (Button) findViewById(R.id.name_category_confirm_btn);
        cancelButton = (Button) findViewById(R.id.name_category_cancel_btn);

        nameLayout.setBackgroundDrawable(resources.getDialogBackground());
        nameTitle.setBackgroundDrawable(resources.getDialogTitleBackground());
        nameTitle.setTextColor(Color.parseColor(PandaBoxStyle.getTitleTextColor()));
        iconsLayout.setBackgroundDrawable(resources.getDialogContentBackground());
        nameInput.setHint(R.string.input_category_name_tip);

        categoryId = getIntent().getIntExtra("categoryId", -1);
        // getStringExtra returns null for a missing extra, so both fields stay null for a new
        // category unless the caller passes them.
        categoryTitle = getIntent().getStringExtra("categoryTitle");
        headerIconName = getIntent().getStringExtra("categoryHeaderIconName");

        // An existing category is being renamed: prefill its current values
        if (categoryId != -1) {
            nameInput.setText(categoryTitle);
            iconSelector.setSelectedKey(headerIconName);
        }

        // The icon selector shows five icons per row.
        iconSelector.setColumns(5);
        iconSelector.setItemSelectionListener(this);
        lighter = (AppsLightbar) findViewById(R.id.rename_category_icons_lighter);

        Drawable normal = PandaBoxConfig.getInstance(this).getLightbarNormal();
        Drawable selected = PandaBoxConfig.getInstance(this).getLightbarSelected();

        // As in the other dialogs, both drawables must be BitmapDrawable for these casts to
        // succeed.
        lighter.setNormalBitmap(((BitmapDrawable) normal).getBitmap());
        lighter.setSelectedBitmap(((BitmapDrawable) selected).getBitmap());
        iconSelector.setLightbar(lighter);

        confirmButton.setOnClickListener(new CategoryConfirmListener(this, context));
        cancelButton.setOnClickListener(new CategoryCancelListener(this));

        // Posted rather than called inline, so it runs on a later turn of the main message loop,
        // after onCreate has finished.
        handler.post(new CategoryInitRunnable(this));
    }

}
