/*
 * Shows the collection screen's no-login state. When ActivityHelper.isChinese() is true, it hides
 * the login form container, shows the button wired to ZhLoginClickListener and loads the
 * collection at once. Otherwise it hides that button and wires the form's login and register
 * buttons. The login listener gets the two edit fields and a context that is the parent activity
 * when one hosts this screen, or else this activity itself.
 */
package com.nd.android.pandahomepro.manage.shop;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.manage.collection.CollectionManager;
import com.nd.android.util.ActivityHelper;

public class ThemeShopCollectionShowNoLoginActivity extends Activity
{
    private LayoutInflater inflater;
    Context context;
    Activity parentActivity;
    
    /**
      * 加载收藏信息
      */
    final void loadCollection()
    {
        // init runs immediately before every load; both listeners receive this activity.
        CollectionManager.init(context);
        CollectionManager.load(context, new CollectionSuccessListener(this), new CollectionErrorListener(this));
    }
    
    Handler handler = new CollectionHandler(this);
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.theme_shop_collection_no_login_layout);
		
		context = this;
		
		// Non-null only when this activity is embedded in another, such as a TabActivity; the
		// login branch falls back to this activity when it is null.
		parentActivity = getParent();
		
		inflater = getLayoutInflater();
		
	    LinearLayout container = (LinearLayout)findViewById(R.id.theme_shop_collection_main);
	    Button genteelButton = (Button)findViewById(R.id.theme_shop_login_button_zh);
	    
	    genteelButton.setOnClickListener(new ZhLoginClickListener(this));
	    if(ActivityHelper.isChinese())
        {
	    	container.setVisibility(View.GONE);
	    	genteelButton.setVisibility(View.VISIBLE);
	        loadCollection();
        }
	    else
	    {
	       genteelButton.setVisibility(View.GONE);
	       
	       Context tabMain = this.parentActivity;
	       if(null == tabMain)
	    	   tabMain = this.context;
	       
		   // 用布局文件实现的页面
		   final EditText nameEdit = (EditText)findViewById(R.id.theme_shop_login_username);
	       final EditText passwordEdit = (EditText)findViewById(R.id.theme_shop_login_password);
	       final Context currentTabMain = tabMain;
	       
	       ((Button)findViewById(R.id.theme_shop_login_button)).setOnClickListener(new LoginClickListener(this, nameEdit, passwordEdit, currentTabMain));
	       ((Button)findViewById(R.id.theme_shop_register_button)).setOnClickListener(new RegisterClickListener(this));
	    }
	}
}
