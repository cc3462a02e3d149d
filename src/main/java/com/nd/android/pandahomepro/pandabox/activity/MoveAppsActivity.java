/*
 * Shows the apps of one category and lets the user pick another category to move them to. onCreate
 * reads the category id, type, title and header icon name from the intent extras and builds a
 * CategoryItemView preview from them. It hands loading of that category's apps to
 * CategoryAppsLoader and fills a spinner with the target categories that AppModel gives for the
 * source category. The spinner listener records the chosen position in selectedIndex. Confirm is
 * handled by ConfirmMoveClickListener, and cancel simply finishes the activity.
 */
package com.nd.android.pandahomepro.pandabox.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.nd.android.launcher.AppModel;
import com.nd.android.launcher.AppModelProvider;
import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.data.model.CategoryInfo;
import com.nd.android.pandahomepro.pandabox.theme.PandaBoxConfig;
import com.nd.android.pandahomepro.pandabox.theme.PandaBoxStyle;
import com.nd.android.pandahomepro.pandabox.view.CategoryItemView;

import java.util.List;

public class MoveAppsActivity extends Activity {
	
	private LayoutInflater layoutInflater;
	private PandaBoxConfig themeManager;
	private PandaBoxStyle themeColors;
	/**
	 * Id of the category whose apps are shown, read from the "categoryId" extra in onCreate; it is
	 * -1 when that extra is missing. Like selectedIndex and categoryItemView, it is
	 * package-visible rather than private.
	 */
	int categoryId;
	private int categoryType;
	private String categoryTitle;
	
	private String categoryHeaderIconName;
	private ViewGroup moveAppsLayout;
	private TextView titleView;
	private ViewGroup categoryItemContainer;
	
	private Spinner targetCategorySpinner;
	/**
	 * Position of the chosen target in the spinner's category list. It stays -1 until
	 * onItemSelected reports a position, and onNothingSelected leaves the last value in place.
	 */
	int selectedIndex = -1;
	
	private Button confirmButton;
	private Button cancelButton;
	
	CategoryItemView categoryItemView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This has to come before setContentView, because Android rejects window feature requests
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.panda_box_move_apps);
		
		layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		Context context = this.getApplicationContext();
		themeManager = PandaBoxConfig.getInstance(context);
		themeColors = PandaBoxStyle.getInstance(context);
		
		/**
		 * 获取传递进来的参数
		 */
		categoryId = this.getIntent().getIntExtra("categoryId", -1);
		categoryType = this.getIntent().getIntExtra("categoryType", -1);
		categoryTitle = this.getIntent().getStringExtra("categoryTitle");
		categoryHeaderIconName = this.getIntent().getStringExtra("categoryHeaderIconName");
		
		moveAppsLayout = (ViewGroup)findViewById(R.id.move_apps_layout);
		titleView = (TextView)findViewById(R.id.move_apps_title);
		categoryItemContainer = (ViewGroup)findViewById(R.id.category_item_view);
		targetCategorySpinner = (Spinner)findViewById(R.id.target_category_spinner);
		confirmButton = (Button)findViewById(R.id.move_apps_confirm_btn);
		cancelButton = (Button)findViewById(R.id.move_apps_cancel_btn);
		
		// 设置背景
		moveAppsLayout.setBackgroundDrawable(themeManager.getMoveAppsBackground());
		titleView.setBackgroundDrawable(themeManager.getMoveAppsTitleBackground());
		titleView.setTextColor(Color.parseColor(PandaBoxStyle.getTitleTextColor()));
		targetCategorySpinner.setBackgroundDrawable(themeManager.getSpinnerBackground());
		
		// The view is inflated with a null parent, so it is detached while it is configured. It is
		// only added to categoryItemContainer after the app loader has been handed the category.
		categoryItemView = (CategoryItemView)layoutInflater.inflate(R.layout.panda_box_move_apps_item, null);
		categoryItemView.setCategoryId(categoryId);
		categoryItemView.setCategoryType(categoryType);
		categoryItemView.setCategoryTitle(categoryTitle);
		categoryItemView.highlightTitle();
		categoryItemView.setHeaderIconName(categoryHeaderIconName);
		categoryItemView.hideArrow();
		// The preview grid is fixed at 3 columns by 4 rows, which gives 12 cells.
		categoryItemView.getContentLayout().setColumnCount(3);
		categoryItemView.getContentLayout().setRowCount(4);
		categoryItemView.getContentOuterLayout().setBackgroundDrawable(themeManager.getCategoryContentBackground());
		categoryItemView.showContent();
		
		// 更新内容
		Context applicationContext = getApplicationContext();
		// The returned model is discarded; only the call itself happens before the static
		// AppModel.getCategory lookup. The same pattern repeats before getTargetCategories.
		AppModelProvider.getModel(applicationContext);
		CategoryInfo category = AppModel.getCategory(applicationContext, categoryId);
		// Loading of the category's apps goes to CategoryAppsLoader, which gets this activity, the
		// application context and the category looked up just above.
		new CategoryAppsLoader(this, applicationContext, category).start();
		
		categoryItemContainer.addView(categoryItemView);
		
		// 加载分类列表
		AppModelProvider.getModel(applicationContext);
		// The candidate destinations are computed relative to the source category that was looked
		// up by categoryId.
		List<CategoryInfo> categoryList = AppModel.getTargetCategories(applicationContext, category);
		CategorySpinnerAdapter targetCategoryAdapter = new CategorySpinnerAdapter(this, categoryList);
		targetCategoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		targetCategorySpinner.setAdapter(targetCategoryAdapter);
		targetCategorySpinner.setPromptId(R.string.choose_target_category);
		targetCategorySpinner.setOnItemSelectedListener(new OnItemSelectedListener(){
			
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				selectedIndex = position;
			}

			public void onNothingSelected(AdapterView<?> adapterView){
				
			}
		});
		
		/**
		 * 确认
		 */
		confirmButton.setOnClickListener(new ConfirmMoveClickListener(this, applicationContext));
		
		/**
		 * 取消
		 */
		cancelButton.setOnClickListener(new Button.OnClickListener() {
			
			// Cancel only ends the activity; this handler changes nothing else.
			public void onClick(View v) {
				finish();
			}
		});
	}

}
