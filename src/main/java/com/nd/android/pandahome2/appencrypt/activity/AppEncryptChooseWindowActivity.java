/*
 * Lets the user pick a password window style, either the dialog or the graphic pattern, from
 * previews in a ScrollLayout, and then opens that style's screen in password-setting mode.
 * onCreate loads the stored PasswordInfo (or a blank one) and calls initViews, which wires the
 * apply button and the scroll handler and then calls populateTypes. populateTypes builds the two
 * style entries, adds one preview ImageView per entry and posts loadedMessage. openSelectedType
 * launches the chosen activity with request code 1000, and a RESULT_OK reply closes this chooser.
 */
package com.nd.android.pandahome2.appencrypt.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.pandahome2.appencrypt.AppEncryptUtils;
import com.nd.android.pandahome2.appencrypt.EncryptItemInfo;
import com.nd.android.pandahome2.appencrypt.PasswordDatabase;
import com.nd.android.pandahome2.appencrypt.PasswordInfo;
import com.nd.android.pandahome2.appencrypt.ScrollLayout;
import com.nd.android.pandahomepro.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 切换密码窗口的类型
 *
 */
public class AppEncryptChooseWindowActivity extends Activity {
	private Context context;
	/**
	 * 滚动控件
	 */
	private ScrollLayout imageContainer;
	/**
	 * 密码窗口的名称
	 */
	TextView nameView;
	/**
	 * 应用按钮
	 */
	Button applyButton;
	/**
	 * 应用提示文字
	 */
	TextView applyingTipView;
	/**
	 * 选择的密码窗口索引，默认选择第一个，dialog类型
	 */
	int selectedIndex = 0;
	/**
	 * 选中了的窗口样式类型
	 */
	EncryptItemInfo selectedType;
	/**
	 * 窗口类型列表
	 */
	List<EncryptItemInfo> windowTypes;
	/**
	 * 密码配置
	 */
	PasswordInfo config;
	/**
	 * 监听事件
	 */
	private ChooseWindowClickListener clickListener;
	/**
	 * Posted to loadHandler once all previews have been added.
	 */
	private final int loadedMessage = 10000;
	/**
	 * loadHandler handles the loaded notice, and scrollHandler receives the ScrollLayout's
	 * messages.
	 */
	private Handler loadHandler = new ChooseWindowResultHandler(this);
	private Handler scrollHandler = new ChooseWindowPageHandler(this);
	/**
	 * 初始化界面元素
	 */
	private void initViews() {
		nameView = (TextView) findViewById(R.id.tv_name);
		imageContainer = (ScrollLayout) findViewById(R.id.sl_image_container);
		applyButton = (Button) findViewById(R.id.btn_apply);
		applyingTipView = (TextView) findViewById(R.id.tv_applying_tip);

		// The handler is attached before the previews are added, so the container can report from
		// its first child on.
		imageContainer.setHandler(scrollHandler);
		applyButton.setOnClickListener(clickListener);
		
		populateTypes();
	}
	
	
	private void populateTypes() {
		ImageView view = null;
		
		// 11000：对话框类型，11001：图形解锁类型
		EncryptItemInfo dialogWinType = new EncryptItemInfo();
		dialogWinType.setTitle(getString(R.string.app_encrypt_window_type_dialog));
		dialogWinType.setIcon(getResources().getDrawable(R.drawable.app_encrypt_pop_window_preview));
		dialogWinType.setId(11000);
		
		EncryptItemInfo graphicGridType = new EncryptItemInfo();
		graphicGridType.setTitle(getString(R.string.app_encrypt_window_type_grid));
		graphicGridType.setIcon(getResources().getDrawable(R.drawable.app_encrypt_graphic_grid_preview));
		graphicGridType.setId(11001);
		
		windowTypes.add(dialogWinType);
		windowTypes.add(graphicGridType);
		
		// selectedIndex starts at 0, so the dialog style (id 11000) is selected until the user
		// moves.
		selectedType = windowTypes.get(selectedIndex);
		
		Iterator itr = windowTypes.iterator();
		while(itr.hasNext()) {
			EncryptItemInfo type = (EncryptItemInfo) itr.next();
			view = new ImageView(context);
			// Each preview fills the container, and FIT_CENTER keeps the image's aspect ratio
			// inside its padding of 10 px left and right and 5 px top and bottom.
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			view.setPadding(10, 5, 10, 5);
			view.setScaleType(ImageView.ScaleType.FIT_CENTER);
			view.setImageDrawable(type.getIcon());
			
			imageContainer.addView(view);
		}
		
		loadHandler.sendEmptyMessage(loadedMessage);
	}
	
	final void openSelectedType() {
		Intent intent = null;
		// The switch keys on the id set in populateTypes; an id outside 11000 and 11001 leaves
		// intent null, and then nothing is started.
		switch(selectedType.getId()) {
		case 11000:
			intent = new Intent(context, AppEncryptPasswordPopWinActivity.class);
			break;
		case 11001:
			intent = new Intent(context, AppEncryptGraphicGridActivtiy.class);
			break;
		}
		
		if(intent!=null) {
			AppEncryptUtils.showTip(context, R.string.app_encrypt_set_password_tip);
			// 2000：设置密码
			intent.putExtra("extra_status", 2000);
			// Request code 1000 is the one onActivityResult checks for.
			startActivityForResult(intent, 1000);
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request code or result, such as the user backing out of the password screen,
		// leaves the chooser open.
		if (requestCode == 1000) {
			if (resultCode == RESULT_OK) {
				finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_encrypt_choose_window_type);
		clickListener = new ChooseWindowClickListener(this);
		context = this;
		windowTypes = new ArrayList();
		config = PasswordDatabase.getInstance(context).loadPasswordInfo();
		// no password set yet: no lock type is stored
		if (config == null) {
			config = new PasswordInfo();
		}
		// clickListener and context have to be set first, since initViews hands them to the views.
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
