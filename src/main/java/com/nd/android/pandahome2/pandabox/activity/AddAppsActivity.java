package com.nd.android.pandahome2.pandabox.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.launcher.LauncherModel;
import com.nd.android.launcher.LauncherUtils;
import com.nd.android.pandahome2.model2.AppOrder;
import com.nd.android.pandahome2.pandabox.skin.PandaBoxDrawables;
import com.nd.android.pandahome2.pandabox.skin.PandaBoxTextStyle;
import com.nd.android.pandahome2.pandabox.view.AddAppsSlidingView;
import com.nd.android.pandahome2.pandabox.view.AppsLightbar;
import com.nd.android.pandahomepro.R;

/**
 * add selected apps to the specified category.
 */
public class AddAppsActivity extends Activity {
	int status;
	
	/**
	 * the main layout of the activity.
	 */
	private ViewGroup rootLayout;
	
	/**
	 * the layout for the main content of the activity.
	 */
	private ViewGroup contentLayout;
	
	/**
	 * the title of the activity.
	 */
	private TextView titleView;
	
	/**
	 * the icon of the selected category.
	 */
	private ImageView headerIcon;
	
	/**
	 * the name of the selected category.
	 */
	private TextView headerTitle;
	
	/**
	 * the sliding view for applications.
	 */
	AddAppsSlidingView slidingView;
	
	/**
	 * the lightbar which indicates the number of pages of the sliding view.
	 */
	private AppsLightbar lightbar;
	
	/**
	 * the button used for confirming the changes.
	 */
	private Button confirmButton;
	
	/**
	 * the button used for canceling the changes. 
	 */
	private Button cancelButton;
	
	/**
	 * the category id of the selected category.
	 */
	int categoryId;
	
	/**
	 * the category the added apps came from; not known here, so only the target is reported.
	 */
	int lastState = -1;
	
	/**
	 * the themeManager of the view.
	 */
	private PandaBoxDrawables themeManager;
	
	/**
	 * the text style of the view.
	 */
	private PandaBoxTextStyle styleManager;
	
	/**
	 * the lightbar is looked up here and must be set before line 125 hands it to the sliding view.
	 * Both badge drawables come from the same PandaBoxDrawables instance.
	 */
	private void initLighter(Context context) {
		lightbar = (AppsLightbar) findViewById(R.id.add_apps_lighter);
		Drawable defaultDrawable = PandaBoxDrawables.getInstance(context).badgeDefaultDrawable();
		Drawable numberDrawable = PandaBoxDrawables.getInstance(context).badgeNumberDrawable();
		lightbar.setInactiveDrawable(defaultDrawable);
		lightbar.setActiveDrawable(numberDrawable);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// window features must be requested before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.panda_box_add_apps);
		
		themeManager = PandaBoxDrawables.getInstance(getApplicationContext());
		styleManager = PandaBoxTextStyle.getInstance(getApplicationContext());
		
		// when the "categoryId" extra is absent this is -1, and that value is still passed to
		// getCategory below.
		categoryId = getIntent().getIntExtra("categoryId", -1);
		
		rootLayout = (ViewGroup) findViewById(R.id.add_apps_layout);
		contentLayout = (ViewGroup) findViewById(R.id.add_apps_content_layout);
		titleView = (TextView) findViewById(R.id.add_apps_title);
		headerIcon = (ImageView) findViewById(R.id.add_apps_header_icon);
		headerTitle = (TextView) findViewById(R.id.add_apps_header_title);
		slidingView = (AddAppsSlidingView) findViewById(R.id.add_apps_view);
		confirmButton = (Button) findViewById(R.id.add_apps_confirm_btn);
		cancelButton = (Button) findViewById(R.id.add_apps_cancel_btn);

		// Color.parseColor throws IllegalArgumentException if the style's colour string cannot be
		// parsed.
		titleView.setTextColor(Color.parseColor(styleManager.addOrMoveAppsTitleColor()));
		rootLayout.setBackgroundDrawable(themeManager.otherActivityBackgroundDrawable());
		titleView.setBackgroundDrawable(themeManager.otherActivityTitleDrawable());
		contentLayout.setBackgroundDrawable(themeManager.categoryContentDrawable());
		
		initLighter(this);
		slidingView.setLightbar(lightbar);
		slidingView.setComparator(LauncherModel.defaultComparator);
		
		Context context = getApplicationContext();
		
		// getCategory must return a category for categoryId, because its package name and label
		// are read right away with no null check.
		AppOrder selectedAppOrder = LauncherUtils.getAppLoader(context).getCategory(context, categoryId);
		
		headerIcon.setImageDrawable(themeManager.loadDrawableByName(context, selectedAppOrder.getPackageName()));
		headerTitle.setText(selectedAppOrder.getLabel());
		headerTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, styleManager.categoryHeaderTextSize());
		headerTitle.setTextColor(Color.WHITE);
		
		// the app list is loaded off the UI thread. It starts only after the header has been
		// filled from the same AppOrder.
		LoadAppsThread loadThread = new LoadAppsThread(AddAppsActivity.this, context, selectedAppOrder);
		loadThread.start();
		
		// both listeners get the application context rather than this activity.
		confirmButton.setOnClickListener(new ConfirmClickListener(this, context));
		cancelButton.setOnClickListener(new CancelClickListener(this));
	}
	
}
