/*
 * Shows the entry screen for skin customisation: the current theme's icon and name, a catalog list
 * and click handlers for the local-theme text and the shop icon. The name shown is the local or
 * the default one, depending on ActivityHelper.isLocalLanguage(). onCreate sets
 * ActivityHelper.appContext to the application context before any other ActivityHelper call.
 */
package com.nd.android.pandahomepro.customskin;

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

import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.theme.Theme;
import com.nd.android.pandahomepro.theme.ThemeIconLoader;
import com.nd.android.pandahomepro.theme.ThemeManager;
import com.nd.android.util.ActivityHelper;

public class CustomSkinMainActivity extends Activity{
	
	Context context;
	
	private TextView localThemeText;
	private ListView catalogList;

	private ImageView themeIcon;
	private TextView themeName;
	
	private ImageView shopIcon;
	
	private Drawable defaultIcon;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.custom_skin_main_layout);
		
		context = this;
		
		ActivityHelper.appContext = getApplicationContext();
		
		localThemeText = (TextView) findViewById(R.id.custom_skin_local_theme);
		localThemeText.setOnClickListener(new LocalThemeClickListener(this));
		
		themeIcon = (ImageView) findViewById(R.id.custom_skin_main_theme_icon);
		themeName = (TextView) findViewById(R.id.custom_skin_main_theme_name);
		
		shopIcon = (ImageView) findViewById(R.id.custom_skin_main_theme_shop);
		shopIcon.setOnClickListener(new ThemeShopClickListener(this));
		
		catalogList = (ListView) findViewById(R.id.custom_skin_list);
		catalogList.setOnItemClickListener(catalogClickListener);
		
		// Each string of custom_skin_catalog fills the custom_skin_catalog_label view of one
		// custom_skin_main_item row.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, 
				R.layout.custom_skin_main_item, R.id.custom_skin_catalog_label,
				getResources().getStringArray(R.array.custom_skin_catalog));
		catalogList.setAdapter(adapter);

		defaultIcon = getResources().getDrawable(R.drawable.theme_default_icon);

        	
        		Theme t = ThemeManager.getCurrentTheme();
        		// The icon is fetched by theme id with a direct call inside onCreate.
        		Drawable icon = ThemeIconLoader.loadIcon(t.getId());
        		
    			themeIcon.setImageDrawable(icon);
    			if(ActivityHelper.isLocalLanguage()) {
    				themeName.setText(t.getLocalName());
    			}else {
    				themeName.setText(t.getName());
    			}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * As a field initializer this runs while the activity is constructed, before onCreate, so the
	 * listener already exists when onCreate attaches it to catalogList.
	 */
	private AdapterView.OnItemClickListener catalogClickListener = new CatalogItemClickListener(this);
}
