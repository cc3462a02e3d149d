/*
 * Screen for customising one app's entry in a theme; the intent supplies the theme ID, the app ID
 * and the app's display name. initViews shows the app name and pre-fills the name field with the
 * theme's custom name for the app if one is stored. It shows the theme's icon for the app, falling
 * back to IconSetActivity.selectedIcon, and shows that selected icon as the default. As the
 * file-click callback, onFileClick loads the picked file as an icon, normalises it, displays it
 * and keeps its path in iconPath.
 */
package com.nd.android.pandahome2.theme;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.launcher.IconUtilities;
import com.nd.android.pandahome2.fileselector.OnFileClickListener;
import com.nd.android.pandahome2.resource.IconLoader;
import com.nd.android.pandahomepro.R;

public class IconDetailSetActivity extends Activity implements OnFileClickListener
{
    ThemeConfig themeData;
    Context context;
    Resources resources;
    
    /**
     * Starts as the theme's stored value for appId, and each file that loads in onFileClick
     * replaces it.
     */
    String iconPath;
    String appId;
    String  appName;
    ImageView appIconView;
    ImageView defaultIconView;
    public static Drawable defaultDrawable = null;
    public static String defaultName = null;
    ThemeResourceWrapper iconSource;
   
    /*确认按钮事件监听器*/
    private View.OnClickListener confirmListener = new IconDetailConfirmListener(this);
    
    /*取消按钮事件监听器*/
    private View.OnClickListener cancelListener = new IconDetailCancelListener(this);
    
        
    @Override
    public Object onFileClick(View v, Object info) 
    {
        String fullPath = (String)info;

    	Drawable d = IconLoader.loadIcon(context, fullPath);
    	
    	// A file that fails to load leaves both the shown icon and iconPath unchanged; this method
    	// returns null on both paths.
    	if (null != d)
    	{
    		d = IconUtilities.normalizeDrawable(d, context);
    		appIconView.setImageDrawable(d);
    		
    		this.iconPath = fullPath;
    	}
		
    	return null;
    }
    
    public void initViews()
    {
    	String themeId = getIntent().getExtras().getString("themeId");
    	appName = getIntent().getExtras().getString("sName");
    	appId = getIntent().getExtras().getString("appId");
    	themeData = new ThemeConfig(context, themeId);
    	//获得图标资源
    	iconSource = themeData.getThemeResources();
    	
    	this.iconPath = iconSource.getThemeValue(appId);
        
        //应用名称
        TextView appNameTextView=(TextView)findViewById(R.id.defaultSet_displayText_appName);
        appNameTextView.setText(appName);
        
        //定制名称
        EditText appNameEditText=(EditText)findViewById(R.id.defaultSet_editText_appName);
        String customAppName = themeData.getText(appId);
        // With no custom name stored, the field falls back to the app name from the intent.
        if (customAppName!=null)
        {
            appNameEditText.setText(customAppName);
        }
        else
        {
            appNameEditText.setText(appName);
        }

        appIconView = (ImageView)findViewById(R.id.defaultSet_imageView_appIcon);
        defaultIconView = (ImageView)findViewById(R.id.defaultSet_imageView_defaultIcon);
        //应用图标单击事件监听器
        appIconView.setOnClickListener(new IconPickClickListener(this, 0));
		//默认图标单击事件监听器
        defaultIconView.setOnClickListener(new IconPickClickListener(this, 1));
        
        //设置默认图标
		defaultIconView.setImageDrawable(IconSetActivity.selectedIcon);
		
		// When a drawable is found, getDrawableByName is called twice: once to test it and once to
		// display it.
		if (iconSource.getDrawableByName(appId) != null)
		{
			appIconView.setImageDrawable(iconSource.getDrawableByName(appId));
		}
		else
		{
			appIconView.setImageDrawable(IconSetActivity.selectedIcon);
		}
		
        appIconView.setBackgroundResource(android.R.drawable.btn_default);
        defaultIconView.setBackgroundResource(android.R.drawable.btn_default);
        //确认按钮
        findViewById(R.id.defaultSet_button_confirm).setOnClickListener(confirmListener);
        //取消按钮
        findViewById(R.id.defaultSet_button_cancel).setOnClickListener(cancelListener);
    }
        
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_set_layout);
		// initViews passes this context to ThemeConfig, and onFileClick uses it to load and
		// normalise icons, so it must be set first.
		context = this.getApplicationContext();
		resources = context.getResources();
        
			initViews();
    }
    
    @Override
    protected void onDestroy() 
    {
    	super.onDestroy();
    }
}
