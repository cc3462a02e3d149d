/*
 * Shows, full screen and without a title bar, the bitmap held in the ActivityHelper singleton,
 * together with a back label that has its own click listener. Whatever opens this screen has to
 * set that bitmap first.
 */
package com.nd.android.pandahome2.manage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.ActivityHelper;

public class ShowBigImageActivity extends Activity {
	private ImageView bigImageView;

	private TextView backView;
	
	private View.OnClickListener backClickListener = new ShowBigImageClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both window settings have to be applied before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.show_big_image);
		
		backView = (TextView) findViewById(R.id.common_back);
		// The back listener is attached before the bitmap check, so back still works when there is
		// no image.
		backView.setOnClickListener(backClickListener);
		
		bigImageView = (ImageView) findViewById(R.id.image);
		// With no bitmap, a message is shown and the image view stays empty.
		if(ActivityHelper.getInstance().bitmap == null){
			ActivityHelper.showMessage(this, "null point");
			return;
		}
		bigImageView.setImageBitmap(ActivityHelper.getInstance().bitmap);
	 }
	}
