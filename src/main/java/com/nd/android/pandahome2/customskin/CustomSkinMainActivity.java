/*
 * Entry screen for skin customisation. It shows the current theme's thumbnail and locale-dependent
 * name, a local-theme entry, a shop button, and a list of catalog rows taken from the
 * custom_skin_catalog string array. Clicks go to listener classes that hold this activity.
 * onCreate also stores the application context in AppUtil and reports stat event 2009.
 */
package com.nd.android.pandahome2.customskin;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.pandahome2.datacollection.service.StatReporter;
import com.nd.android.pandahome2.theme.ThemeConfig;
import com.nd.android.pandahome2.theme.ThemeDrawables;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;

public class CustomSkinMainActivity extends Activity {
	
    private TextView localThemeView;
    private ImageView themeIconView;
    private TextView themeNameView; 
    private ImageView shopView;
    private ListView catalogList;
    private Drawable defaultIcon;
    Context context;

    /**
     * Created during field initialisation, before onCreate runs, and attached to the catalog list
     * in initViews.
     */
    AdapterView.OnItemClickListener itemClickListener = new ModeItemClickListener(this);
    
	private void initViews() {
		localThemeView = (TextView) findViewById(R.id.custom_skin_local_theme);
		localThemeView.setOnClickListener(new LocalThemeClickListener(this));
		
		themeIconView = (ImageView)findViewById(R.id.custom_skin_main_theme_icon);
		themeNameView = (TextView)findViewById(R.id.custom_skin_main_theme_name);
		shopView = (ImageView)findViewById(R.id.custom_skin_main_theme_shop);
		shopView.setOnClickListener(new ThemeShopClickListener(this));
		
		catalogList = (ListView)findViewById(R.id.custom_skin_list);
		catalogList.setOnItemClickListener(itemClickListener);
		// Each catalog string fills the custom_skin_catalog_label view of one row. context must
		// already be set, as onCreate does before calling initViews.
		ArrayAdapter adapter = new ArrayAdapter(context, R.layout.custom_skin_main_item, R.id.custom_skin_catalog_label, getResources().getStringArray(R.array.custom_skin_catalog));
		catalogList.setAdapter(adapter);
	}
	
	/**
	 * 初始化当前皮肤名称 及 icon
	 */
	private void refreshTheme(){
		// Reads the current theme from ThemeManager on each call. The name comes from getName in a
		// Chinese locale and from getEnName otherwise.
		ThemeConfig themeConfig = ThemeManager.getCurrentTheme();
		Drawable icon = ThemeDrawables.getThumbnail(themeConfig.getThemeId());
		themeIconView.setImageDrawable(icon);
		
		if (AppUtil.isChineseLocale()){
			themeNameView.setText(themeConfig.getName());
		}else{
			themeNameView.setText(themeConfig.getEnName());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_skin_main_layout);
        
        context = this;
        AppUtil.appContext = getApplicationContext();
        
        initViews();
        
        defaultIcon = getResources().getDrawable(R.drawable.theme_default_icon);
        refreshTheme();
        
		StatReporter.getInstance(this).reportEvent(2009);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
