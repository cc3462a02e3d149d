/*
 * Shows the apps of one category, given by the categoryId extra, in a paged AddAppsSlidingView,
 * and offers every other category in a spinner as the move target. onCreate styles the views,
 * fills the header from the stored category, starts MoveAppsLoadThread to load that category's
 * apps off the UI thread, and builds the spinner. MoveAppsSpinnerListener stores the chosen
 * category's app id in targetCategoryId. MoveAppsConfirmListener then reassigns the apps selected
 * in the sliding view to that category and returns both ids, or returns a canceled result when
 * there is no target or no selection.
 */
package com.nd.android.pandahome2.pandabox.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nd.android.launcher.LauncherModel;
import com.nd.android.launcher.LauncherUtils;
import com.nd.android.pandahome2.model2.AppOrder;
import com.nd.android.pandahome2.pandabox.skin.PandaBoxDrawables;
import com.nd.android.pandahome2.pandabox.skin.PandaBoxTextStyle;
import com.nd.android.pandahome2.pandabox.view.AddAppsSlidingView;
import com.nd.android.pandahome2.pandabox.view.AppsLightbar;
import com.nd.android.pandahomepro.R;

import java.util.List;

/**
 * a activity which is used to move apps from one category to another.
 */
public class MoveAppsActivity extends Activity {
	private LayoutInflater inflater;
	
	/**
	 * the main layout of the activity.
	 */
	private ViewGroup layout;
	
	/**
	 * the layout for the content view.
	 */
	private ViewGroup contentLayout;
	
	/**
	 * the title view.
	 */
	private TextView titleView;
	
	/**
	 * the icon of the current category.
	 */
	private ImageView headerIcon;
	
	/**
	 * the title of the current category.
	 */
	private TextView headerTitle;
	
	/**
	 * the sliding view for selected category.
	 */
	AddAppsSlidingView slidingView;
	
	/**
	 * the lightbar.
	 */
	private AppsLightbar lightbar;
	
	/**
	 * spinner for choosing the target category.
	 */
	private Spinner targetSpinner;
	
	/**
	 * button for confirming moving.
	 */
	private Button confirmButton;
	
	/**
	 * button for canceling moving.
	 */
	private Button cancelButton;
	
	/**
	 * the category id for the current category.
	 */
	int categoryId;
	
	/**
	 * the current category type.
	 */
	private int categoryType;
	
	/**
	 * the current category title.
	 */
	private String categoryTitle;
	
	/**
	 * the current category header icon.
	 */
	private String headerIconName;
	
	/**
	 * the selected target category to which selected apps will be moved.
	 */
	int targetCategoryId = -1;
	
	/**
	 * Skin singletons. Besides the backgrounds and title color, themeManager also supplies the
	 * spinner background and loads the header icon by name.
	 */
	private PandaBoxDrawables themeManager;
	private PandaBoxTextStyle styleManager;
	
	/**
	 * This is what assigns the lightbar field, so it has to run before slidingView.setLightbar,
	 * which would otherwise receive null.
	 */
	private void initLighter(Context context) {
		lightbar = (AppsLightbar) findViewById(R.id.move_apps_lighter);
		Drawable defaultDrawable = PandaBoxDrawables.getInstance(context).badgeDefaultDrawable();
		Drawable numberDrawable = PandaBoxDrawables.getInstance(context).badgeNumberDrawable();
		lightbar.setInactiveDrawable(defaultDrawable);
		lightbar.setActiveDrawable(numberDrawable);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.panda_box_move_apps);
		inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		themeManager = PandaBoxDrawables.getInstance(getApplicationContext());
		styleManager = PandaBoxTextStyle.getInstance(getApplicationContext());

		// Falls back to -1 when the extra is missing. Only this id drives the screen: the header
		// and the app list both come from the category looked up by it, while the type, title and
		// icon-name extras read below are only stored.
		categoryId = getIntent().getIntExtra("categoryId", -1);
		categoryType = getIntent().getIntExtra("categoryType", -1);
		categoryTitle = getIntent().getStringExtra("categoryTitle");
		headerIconName = getIntent().getStringExtra("categoryHeaderIconName");
		layout = (ViewGroup) findViewById(R.id.move_apps_layout);
		titleView = (TextView) findViewById(R.id.move_apps_title);
		contentLayout = (ViewGroup) findViewById(R.id.move_apps_content_layout);
		targetSpinner = (Spinner) findViewById(R.id.target_category_spinner);
		confirmButton = (Button) findViewById(R.id.move_apps_confirm_btn);
		cancelButton = (Button) findViewById(R.id.move_apps_cancel_btn);
		
		layout.setBackgroundDrawable(themeManager.otherActivityBackgroundDrawable());
		titleView.setBackgroundDrawable(themeManager.otherActivityTitleDrawable());
		titleView.setTextColor(Color.parseColor(styleManager.addOrMoveAppsTitleColor()));
		targetSpinner.setBackgroundDrawable(themeManager.spinnerDrawable());
		headerIcon = (ImageView) findViewById(R.id.move_apps_header_icon);
		headerTitle = (TextView) findViewById(R.id.move_apps_header_title);
		slidingView = (AddAppsSlidingView) findViewById(R.id.move_apps_view);
		
		initLighter(this);
		slidingView.setLightbar(lightbar);
		// Apps are ordered by LauncherModel.defaultComparator. The comparator and grid are set
		// before the load thread's first update can land, because that update is posted to the UI
		// thread, which stays busy in onCreate until it returns.
		slidingView.setComparator(LauncherModel.defaultComparator);
		slidingView.setGrid(4, 3);
		contentLayout.setBackgroundDrawable(themeManager.categoryContentDrawable());
		Context context = getApplicationContext();
		
		// The stored category record for categoryId. Its getPackageName value serves as the
		// drawable name for the header icon and its label as the header title. The same record
		// tells the load thread and getCategoriesExcept which category this is.
		AppOrder selectedAppOrder = LauncherUtils.getAppLoader(context).getCategory(context, categoryId);
		headerIcon.setImageDrawable(themeManager.loadDrawableByName(context, selectedAppOrder.getPackageName()));
		headerTitle.setText(selectedAppOrder.getLabel());
		headerTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, styleManager.categoryHeaderTextSize());
		headerTitle.setTextColor(Color.WHITE);
		
		// Loads the category's apps in the background and posts them via runOnUiThread, first
		// right away. Unless LauncherUtils.isDebug() is true, it posts them again after polling
		// LauncherApplication.adaptationReady once per second.
		MoveAppsLoadThread loadThread = new MoveAppsLoadThread(MoveAppsActivity.this, context, selectedAppOrder);
		loadThread.start();
		
		// load spinner data and initialize spinner view
		List childAppsTemp = LauncherUtils.getAppLoader(context).getCategoriesExcept(context, selectedAppOrder);
		// Lists every category except the current one, so apps cannot be moved into the category
		// they are already in. MoveAppsSpinnerListener casts each selected view's tag to AppOrder,
		// so the adapter's views must carry the category as their tag.
		AppInfoAdapter spinnerAdapter = new AppInfoAdapter(this, R.layout.simple_spinner_item, childAppsTemp);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		targetSpinner.setAdapter(spinnerAdapter);
		targetSpinner.setPromptId(R.string.choose_target_category);
		// A Spinner with items also reports its initial selection, so targetCategoryId normally
		// becomes the first listed category without a tap. It stays -1 only when no other category
		// exists, and confirming then returns RESULT_CANCELED.
		targetSpinner.setOnItemSelectedListener(new MoveAppsSpinnerListener(this));

		// Confirm takes the selection from slidingView.updateCurrentPanel() and calls
		// setAppCategory once per selected app. It then returns categoryId and targetCategoryId
		// with RESULT_OK; an empty or null selection returns RESULT_CANCELED instead.
		confirmButton.setOnClickListener(new MoveAppsConfirmListener(this, context));
		cancelButton.setOnClickListener(new MoveAppsCancelListener(this));
	}
	
}
