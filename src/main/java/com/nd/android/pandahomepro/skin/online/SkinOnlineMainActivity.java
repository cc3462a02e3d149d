/*
 * Hosts the online skin browser. onCreate finds the header views and builds one text tab per TABS
 * row into tabLayout, then calls showSelectedCategory. That method reads the "packagename" and
 * "catagory" extras, sets the category title, highlights the first tab and embeds a
 * SkinOnlineListActivity decor view in contentContainer through the LocalActivityManager.
 * onNewIntent swaps in the new Intent and repeats that step. The three intent builders differ only
 * in the SkinCategory ordinal they put, and each forwards the packageName that
 * showSelectedCategory last read.
 */
package com.nd.android.pandahomepro.skin.online;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.skin.SkinCategory;
import com.nd.android.pandahomepro.skin.SkinInitializer;
import com.nd.android.util.ActivityHelper;
import com.nd.android.util.DeviceUtil;

//提供选择每类皮肤的Tab,在线主界面
public class SkinOnlineMainActivity extends ActivityGroup {
	Context context;
	//选择皮肤类别的按钮
	private LinearLayout selectCategoryLayout;
	//选择类别游标
	ImageView categoryArrowView;
	//皮肤类别
	private TextView categoryTitle;
	//本地皮肤区域按钮
	private Button localSkinButton;
	//TAB区域
	private LinearLayout tabLayout = null;
	//内容Container区域
	LinearLayout contentContainer = null;
	//皮肤分类标签
	private static final int[][] TABS = new int[][] {
		{ 1, R.string.widget_skin_recomment_tab },
		{ 2, R.string.widget_skin_new_tab },
		{ 3, R.string.widget_skin_hot_tab }
	};
	/**
	 * Tab currently highlighted; showSelectedCategory clears it before moving the selection, so
	 * only one tab stays selected.
	 */
	View selectedTab = null;
	//用户过滤的包名
	String packageName;
	//皮肤分类类别名
	private String category;
	LayoutInflater inflater;
	//在线皮肤TAB点击事件处理器
	private OnClickListener tabClickListener = new TabClickListener(this);
	//展示皮肤分类列表对话框事件处理器
	private OnClickListener categoryClickListener = new CategoryClickListener(this);
	
	//根据用户选择的分类显示相应的分类
	private void showSelectedCategory()
	{
		// Extras are read again on every call, so after onNewIntent the fields reflect the newest
		// Intent.
		Intent intent = getIntent();
		packageName = intent.getStringExtra("packagename");
		category = intent.getStringExtra("catagory");
		// A missing category becomes "", so neither the emptiness test nor setText receives null.
		if(category == null)
			category = "";
		
		// The "all" title appears only when both filters are empty; for example, packagename "x"
		// with no catagory extra sets the title to "".
		if (DeviceUtil.isEmpty(packageName) && DeviceUtil.isEmpty(category)) {
			categoryTitle.setText(ActivityHelper.getString(R.string.widget_skin_catagory_all));
		} else {
			categoryTitle.setText(category);
		}
		//初次显示默认推荐内容
		if (selectedTab != null) selectedTab.setSelected(false);
		// This needs the tabs built in onCreate. Child 0 is the first TABS row (tag 1), so every
		// call lands on the recommend tab whatever was selected before.
		selectedTab = tabLayout.getChildAt(0);
		selectedTab.setSelected(true);
		Intent recommendIntent = createRecommendIntent();
		// Clearing first keeps exactly one embedded page in the container.
		contentContainer.removeAllViews();
		// The Integer tag becomes the embedded activity id (tag 1 gives "1"), so repeated calls
		// address the same LocalActivityManager record.
		View view = getLocalActivityManager().startActivity(String.valueOf(selectedTab.getTag()), recommendIntent).getDecorView();
		contentContainer.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}
	
	//创建推荐页面的Intent
	final Intent createRecommendIntent()
	{
		Intent recommendIntent = new Intent(getBaseContext(), SkinOnlineListActivity.class);
		// The category travels as the ordinal of SkinCategory.RECOMMENT, so reordering that enum
		// changes the int sent.
		recommendIntent.putExtra("nd.panda.skin.catagory", SkinCategory.RECOMMENT.ordinal());
		recommendIntent.putExtra("packagename", packageName);
		//清空历史Activity
		recommendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		return recommendIntent;
	}
	
	//创建最新页面的Intent
	static Intent createNewIntent(SkinOnlineMainActivity activity)
	{
		// Static and taking an explicit instance; it mirrors createRecommendIntent with the NEW
		// ordinal and that instance's packageName.
		Intent newIntent = new Intent(activity.getBaseContext(), SkinOnlineListActivity.class);
		newIntent.putExtra("nd.panda.skin.catagory", SkinCategory.NEW.ordinal());
		newIntent.putExtra("packagename", activity.packageName);
		newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		return newIntent;
	}
	
	//创建热门页面的Intent
	static Intent createHotIntent(SkinOnlineMainActivity activity)
	{
		// Same as createNewIntent but with the HOT ordinal.
		Intent hotIntent = new Intent(activity.getBaseContext(), SkinOnlineListActivity.class);
		hotIntent.putExtra("nd.panda.skin.catagory", SkinCategory.HOT.ordinal());
		hotIntent.putExtra("packagename", activity.packageName);
		hotIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		return hotIntent;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Android requires the no-title request above to come before setContentView.
        setContentView(R.layout.widget_skin_online_layout);
        //初始化框架
        ActivityHelper.appContext = getApplicationContext();
        context = this;
    	inflater = getLayoutInflater();
        //初始化皮肤管理器
        SkinInitializer.init();
        //清空皮肤缓存
        SkinInitializer.clearCache();
        //获取内容显示区域
    	contentContainer = (LinearLayout)findViewById(R.id.container);
    	//获取标签区域
        tabLayout = (LinearLayout)findViewById(R.id.tab);
        //选择分类区域，添加点击事件
        selectCategoryLayout = (LinearLayout)findViewById(R.id.widget_skin_select_catagory_layout);
        selectCategoryLayout.setOnClickListener(categoryClickListener);
        //设置类别名称
        categoryArrowView = (ImageView)findViewById(R.id.widget_skin_select_catagory);
        categoryTitle = (TextView)findViewById(R.id.widget_skin_catagory_title);
        //本地皮肤管理
        localSkinButton = (Button)findViewById(R.id.widget_skin_local_skin_button);
        localSkinButton.setOnClickListener(new LocalSkinClickListener(this));
        //添加皮肤分类标签，并且添加点击监听
        for (final int[] tabInfo : TABS) {
        	final int tabId = tabInfo[0];
    		final int tabNameResId = tabInfo[1];
    		//创建文本类型的选项
    		TextView tabText = new TextView(this);
    		tabText.setBackgroundResource(R.drawable.widget_skin_online_tab_selector);
    		tabText.setGravity(Gravity.CENTER);
    		tabText.setText(tabNameResId);
    		tabText.setOnClickListener(tabClickListener);
    		tabText.setTextSize(16);
    		tabText.setTextColor(Color.BLACK);
    		tabText.setTag(tabId);
    		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
    				LayoutParams.WRAP_CONTENT);
    		// Weight 1 on every tab gives the three tabs equal shares of tabLayout's spare space.
    		lp.weight = 1f;
    		tabText.setLayoutParams(lp);
    		//添加选项
    	    tabLayout.addView(tabText);
        }
        //根据本页面的Intent初始化页面
        showSelectedCategory();
    }
	
	@Override
    protected void onNewIntent(Intent intent) {
        // This must precede the refresh, because showSelectedCategory reads getIntent and would
        // otherwise reuse the old extras.
        setIntent(intent);
        //根据本页面的Intent重新初始化页面
        showSelectedCategory();
    }

}
