/*
 * Shows a full-screen WebView with no title bar. It loads the bundled page shop_theme_preview.htm
 * with JavaScript enabled and a BigImageJsBridge exposed to the page as "myjs". The image address
 * comes from the "imageUrl" intent extra, and a back label uses a shared click listener.
 */
package com.nd.android.pandahome2.manage.shop;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

public class ThemeShopShowBigImageActivity extends Activity{
	WebView webView;
	String imageUrl = "";
	TextView backButton;
	Handler handler = new Handler();
	private View.OnClickListener backClickListener = new BigImageBackClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.theme_shop_show_webview_preview);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new BigImageJsBridge(this), "myjs");
		webView.loadUrl("file:///android_asset/shop_theme_preview.htm");
		// Replaces the empty default; it is null when the intent has no "imageUrl" extra.
		imageUrl = this.getIntent().getStringExtra("imageUrl");
		backButton = (TextView)findViewById(R.id.common_back);
		backButton.setOnClickListener(backClickListener);
	}
	
}
