/*
 * Settings-centre screen without a title bar: a grid backed by HomeAssistantAdapter, with names
 * from a string array and an AnimationDrawable resource loaded into fields here. Item taps go to
 * HomeAssistantItemClickListener. Other code can call startMarketActivity, a static helper that
 * starts an intent and reports a missing handler; dialog id 1 comes from DialogFactory.
 */
package com.nd.android.pandahomepro.manage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.GridView;

import com.nd.android.pandahomepro.R;

/**
 * 设置中心
 */
public class Tab3Activity extends Activity{
	
	Context context;
	
	String[] appNames;
	AnimationDrawable icons;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_main);
		
		context = this;
		com.nd.android.util.ActivityHelper.init(context);
		
		appNames = context.getResources().getStringArray(R.array.setting_main_home_assistant_app_name);
		icons = (AnimationDrawable)context.getResources().getDrawable(R.drawable.home_assistatant_icons);
	
		GridView gv = (GridView)findViewById(R.id.home_assistant_gv);
		
		HomeAssistantAdapter adapter = new HomeAssistantAdapter(Tab3Activity.this);    
	    gv.setAdapter(adapter);
		
		gv.setOnItemClickListener(new HomeAssistantItemClickListener(Tab3Activity.this));
	}

	/**
	 * 启动Android Market应用的帮助方法
	 */
	public static void startMarketActivity(Context context, Intent intent) 
	{
		try {
			context.startActivity(intent);	
		} 
		catch (ActivityNotFoundException e) {
			// When no activity can handle the intent, an alert with an OK button is shown instead
			// of letting the launch fail; any other exception is only logged.
			new AlertDialog.Builder(context)
			.setTitle(R.string.tip)
			.setMessage(context.getResources().getText(R.string.no_market_title))
			.setPositiveButton(R.string.alert_dialog_ok, new OkClickListener())
			.create().show();
		}
		catch(Exception e) {
			Log.e("Tab3Activity", "startMarketActivity Exception: " + e.getMessage());
		}
	}

    @Override
    public Dialog onCreateDialog(int id)
    {
    	Dialog ret = null;
    	
    	// Only id 1 is built here; other ids go to Activity's default, which returns null.
    	switch(id)
    	{
    	case 1:
    		ret = DialogFactory.createDialog(this);
    		break;
    	default:
    		ret = super.onCreateDialog(id);
    		break;
    	}
    	
    	return ret;
    }
}
