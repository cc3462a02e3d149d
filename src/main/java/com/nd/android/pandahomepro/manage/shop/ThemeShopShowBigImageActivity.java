/*
 * Shows one theme image full screen from the URL passed as the imageUrl extra. onCreate hides the
 * image layout, starts a BigImageLoadThread with this activity and the URL, and wires up the back
 * view. The package-visible views, bigImage and handler let that thread and BigImageBackListener
 * work on the activity. onDestroy recycles whatever bitmap is held.
 */
package com.nd.android.pandahomepro.manage.shop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

public class ThemeShopShowBigImageActivity extends Activity {

	/** Wait layout */
	LinearLayout waitLayout;
	/** Big Image Layout */
	RelativeLayout bigImageLayout;
	/** Back button */
	private TextView backButton;
	/** Back button listener */
	private View.OnClickListener backClickListener = new BigImageBackListener(this);
	
		
	/** Image */
	ImageView imageView;
	/** Big image */
	Bitmap bigImage;
	/** Handler */
	Handler handler = new Handler();
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title removal must come before setContentView; the fullscreen flag also hides the status
        // bar.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.theme_shop_show_big_image);
       
        /**
         * Get views
         */
        waitLayout = (LinearLayout) findViewById(R.id.wait_layout);
        bigImageLayout = (RelativeLayout) findViewById(R.id.theme_shop_bigimage_layout);
        imageView = (ImageView) findViewById(R.id.image);
        
        /**
         * hide big image layout
         */
        bigImageLayout.setVisibility(View.GONE);
        
        /**
         * Get the big image URL
         */
        String url = getIntent().getStringExtra("imageUrl");
        
        /**
         * Create a thread to get big image
         */
        if (url != null) {
        	// No thread is started when the extra is absent, so the image layout then stays
        	// hidden.
        	Thread thread = new Thread(new BigImageLoadThread(this, url));
        	thread.start();
        }
        
        /**
         * Set back botton listener
         */
        backButton = (TextView) this.findViewById(R.id.common_back);
        backButton.setOnClickListener(backClickListener);
   }
	
	/**
	 * Release big image resource
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycling frees the bitmap's pixels at once, and clearing the field keeps later code
		// from using a recycled bitmap.
		if (bigImage != null) {
			bigImage.recycle();
			bigImage = null;
		}
	}
	

}
