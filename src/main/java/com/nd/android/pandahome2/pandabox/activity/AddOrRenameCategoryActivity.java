/*
 * Lets the user enter a category name and pick one header icon, either for a new category (no
 * categoryId extra) or for an existing one, and returns the choice as the activity result.
 * onCreate reads the intent extras, styles the views and wires the icon selector, lightbar and
 * buttons, then posts CategoryIconLoader, which fills iconItems and the selector on the UI thread.
 * Icon clicks update selectedIconIndex and headerIconName. AddOrRenameConfirmListener reads those
 * fields and nameEditText to build the result, or shows a hint toast instead.
 */
package com.nd.android.pandahome2.pandabox.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.pandahome2.pandabox.skin.PandaBoxDrawables;
import com.nd.android.pandahome2.pandabox.skin.PandaBoxTextStyle;
import com.nd.android.pandahome2.pandabox.view.AppsLightbar;
import com.nd.android.pandahome2.pandabox.view.IconSelectorSlidingView;
import com.nd.android.pandahome2.pandabox.view.OnItemClickListener;
import com.nd.android.pandahomepro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * a activity which is used for both adding and renaming category.
 */
public class AddOrRenameCategoryActivity extends Activity implements OnItemClickListener {
	
	/**
	 * the title text view.
	 */
	private TextView titleView;
	
	/**
	 * the category name edit text view.
	 */
	EditText nameEditText;
	
	/**
	 * the main layout of the activity.
	 */
	private LinearLayout nameLayout;
	
	/**
	 * the layout for main content of the activity.
	 */
	private LinearLayout iconsLayout;
	
	/**
	 * the sliding view for category header icons.
	 */
	IconSelectorSlidingView iconSelector;
	
	/**
	 * the lightbar which indicates the page for the sliding view.
	 */
	private AppsLightbar lightbar;
	
	/**
	 * the button used for confirmation.
	 */
	private Button confirmButton;
	
	/**
	 * the button used for cancellation.
	 */
	private Button cancelButton;
	
	/**
	 * the id of the category being renamed, -1 if this is adding a new category.
	 */
	int categoryId = -1;
	
	/**
	 * the name of the current category.
	 */
	private String categoryTitle;
	
	/**
	 * the index of the current selected header icon.
	 */
	int selectedIconIndex = -1;
	
	/**
	 * the name of the current selected header icon.
	 */
	String headerIconName;
	
	/**
	 * all available category header icons.
	 */
	public static final String[] headerIconNames = new String[] {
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
		"panda_box_category_item_header_custom_one_icon"
	};
	
	/**
	 * Filled by CategoryIconLoader, which clears it first, with one IconSelectorItem per header
	 * icon name that resolves to a drawable; the same list is then handed to
	 * iconSelector.setItems.
	 */
	List iconItems = new ArrayList();
	
	/**
	 * Skin singletons that supply the backgrounds, badge drawables and title color applied in
	 * onCreate.
	 */
	private PandaBoxDrawables themeManager;
	private PandaBoxTextStyle styleManager;
	
	/**
	 * Created together with the activity instance, so it is bound to the UI thread's looper and
	 * everything posted to it runs there.
	 */
	private Handler handler = new Handler();
	
	/**
	 * Posts the loader instead of running it inline, so it runs after onCreate has returned, when
	 * the selector's grid, click listener and lightbar are already set. Because it is posted to
	 * handler, it still runs on the UI thread and may touch views.
	 */
	private void loadIcons() {		
		CategoryIconLoader loader = new CategoryIconLoader(this);
		handler.post(loader);
	}
	
	/**
	 * This is what assigns the lightbar field, so it has to run before iconSelector.setLightbar,
	 * which would otherwise receive null.
	 */
	private void initLighter(Context context) {
		lightbar = (AppsLightbar) findViewById(R.id.rename_category_icons_lighter);
		Drawable defaultDrawable = PandaBoxDrawables.getInstance(context).badgeDefaultDrawable();
		Drawable numberDrawable = PandaBoxDrawables.getInstance(context).badgeNumberDrawable();
		lightbar.setInactiveDrawable(defaultDrawable);
		lightbar.setActiveDrawable(numberDrawable);
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The listener is registered only on iconSelector, so parent is always that view. Index
		// and name come from the selector's own selection state rather than from position. A
		// selectedIconIndex other than -1 is what lets the confirm listener accept.
		selectedIconIndex = ((IconSelectorSlidingView)parent).getSelectedIndex();
		headerIconName = ((IconSelectorSlidingView)parent).getSelectedName();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView; Android rejects the
		// request afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.panda_box_add_or_rename_category);
		
		Context context = getApplicationContext();
		
		themeManager = PandaBoxDrawables.getInstance(context);
		styleManager = PandaBoxTextStyle.getInstance(context);
		
		nameLayout = (LinearLayout) findViewById(R.id.category_name_layout);
		titleView = (TextView) findViewById(R.id.category_name_title);
		iconsLayout = (LinearLayout) findViewById(R.id.rename_category_icons_layout);
		nameEditText = (EditText) findViewById(R.id.category_name_text);
		iconSelector = (IconSelectorSlidingView) findViewById(R.id.rename_category_icons_view);
		confirmButton = (Button) findViewById(R.id.name_category_confirm_btn);
		cancelButton = (Button) findViewById(R.id.name_category_cancel_btn);
		
		nameLayout.setBackgroundDrawable(themeManager.otherActivityBackgroundDrawable());
		titleView.setBackgroundDrawable(themeManager.otherActivityTitleDrawable());
		titleView.setTextColor(Color.parseColor(styleManager.addOrMoveAppsTitleColor()));
		iconsLayout.setBackgroundDrawable(themeManager.categoryContentDrawable());
		nameEditText.setHint(R.string.input_category_name_tip);
		
		// categoryId falls back to -1 (add mode) when the extra is absent, and the title and icon
		// name may then be null. In add mode selectedIconIndex stays -1 even if an icon name was
		// passed, so the user must tap an icon before confirming.
		categoryId = getIntent().getIntExtra("categoryId", -1);
		categoryTitle = getIntent().getStringExtra("categoryTitle");
		headerIconName = getIntent().getStringExtra("categoryHeaderIconName");
		
		// Rename mode preselects the current icon in the selector. CategoryIconLoader also sets
		// selectedIconIndex, but only if headerIconName equals an item name built as packageName +
		// ":drawable/" + resource name. For example,
		// "<package>:drawable/panda_box_category_item_header_game_icon" gives index 3.
		if (categoryId != -1) {
			nameEditText.setText(categoryTitle);
			iconSelector.setSelectedName(headerIconName);
		}
		
		iconSelector.setGrid(5, 3);
		iconSelector.setItemClickListener(this);
		initLighter(this);
		iconSelector.setLightbar(lightbar);
		
		// Receives the application context, which the listener uses only for its hint toasts; the
		// result itself is set on the activity.
		confirmButton.setOnClickListener(new AddOrRenameConfirmListener(this, context));
		
		cancelButton.setOnClickListener(new AddOrRenameCancelListener(this));
		
		loadIcons();
	}
	
}
