/*
 * Shows a numeric password window that either records a new password from two matching entries or
 * checks one entry against the stored password. onCreate sizes the inflated layout to the display
 * width and reads the mode, the follow-up intent and the app extras. loadStyle then fetches themed
 * drawables and colour strings, and initViews applies them, so loadStyle must run first. Both
 * buttons share one PasswordClickListener, which calls validatePassword and then
 * handlePasswordInput for status 2000 or verifyPassword for any other status. firstPassword
 * carries the first entry between two confirm clicks.
 */
package com.nd.android.pandahome2.appencrypt.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.pandahome2.appencrypt.AppEncryptUtils;
import com.nd.android.pandahome2.appencrypt.PasswordDatabase;
import com.nd.android.pandahome2.appencrypt.PasswordInfo;
import com.nd.android.pandahome2.appencrypt.resourcecache.EncryptResourceCache;
import com.nd.android.pandahomepro.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 应用加密密码窗口Activity
 *
 */
public class AppEncryptPasswordPopWinActivity extends Activity {

	/**
	 * Single listener for both buttons; it calls back into this activity's package-private
	 * methods.
	 */
	private PasswordClickListener listener;
	private Context context;

	/**
	 * Mode from "extra_status": 2000 (the default) saves a new password, any other value checks
	 * the entry against the stored one, and 2001 also changes the title.
	 */
	int status;
	/**
	 * Optional activity to start after a successful save or a correct password.
	 */
	private Intent nextIntent;

	/**
	 * Value of "addPagename"; when non-null it is stored as appKeys and selects the per-app
	 * success toast.
	 */
	private String pagename;
	private String appName;

	private Drawable background;

	private Drawable edittextItem;

	private Drawable confirmButton;

	private Drawable cancelButton;

	private TextView titleText;
	private EditText inputEditText;
	private Button confirmBtn;
	private Button cancelBtn;
	private LinearLayout inputLayout;
	/**
	 * Holds the first entry until the second confirm; null means the next confirm is treated as
	 * the first entry.
	 */
	private String firstPassword;

	/**
	 * Colour strings passed to Color.parseColor, which throws IllegalArgumentException on a string
	 * it cannot parse.
	 */
	private String titleColor;

	private String buttonTextColor;

	/**
	 * Looks up every themed drawable and colour by resource name; initViews reads these fields, so
	 * this must run before it.
	 */
	private void loadStyle() {
		EncryptResourceCache cache = EncryptResourceCache.getInstance(context);
		background = cache.getDrawable2("app_encrypt_pop_window_bg");
		edittextItem = cache.getDrawable2("app_encrypt_pop_win_edit_text");
		confirmButton = cache.getDrawable2("app_encrypt_pop_win_btn_confirm_bg");
		cancelButton = cache.getDrawable2("app_encrypt_pop_win_btn_cancel_bg");
		titleColor  = cache.getColor("app_encrypt_pop_win_title_color");
		buttonTextColor = cache.getColor("app_encrypt_pop_win_btn_text_color");
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.tv_title);
		inputEditText = (EditText) findViewById(R.id.et_password);
		confirmBtn = (Button) findViewById(R.id.btn_confirm);
		cancelBtn = (Button) findViewById(R.id.btn_cancel);
		inputLayout = (LinearLayout) findViewById(R.id.ll_content);

		titleText.setTextColor(Color.parseColor(titleColor));
		inputEditText.setBackgroundDrawable(edittextItem);
		confirmBtn.setBackgroundDrawable(confirmButton);
		cancelBtn.setBackgroundDrawable(cancelButton);

		confirmBtn.setTextColor(Color.parseColor(buttonTextColor));
		cancelBtn.setTextColor(Color.parseColor(buttonTextColor));
		inputLayout.setBackgroundDrawable(background);

		// setPadding takes raw pixels, so this spacing does not scale with screen density.
		inputLayout.setPadding(20, 20, 20, 20);
		titleText.setPadding(0, 10, 0, 10);

		confirmBtn.setOnClickListener(listener);
		cancelBtn.setOnClickListener(listener);

		updateTitle();
	}

	/**
	 * Only status 2001 replaces the title; every other status keeps the title from the layout.
	 */
	private void updateTitle() {
		if (status == 2001)
			titleText.setText(R.string.app_encrypt_set_input_password);
	}

	/**
	 * 处理设置设密情况:第一次输入密码点击确认，第二次确认密码点击确认
	 */
	final void handlePasswordInput() {
		if (firstPassword == null) {
			// 第一次密码输入
			final String password = inputEditText.getText().toString();
			// An empty first entry leaves firstPassword null, so the next confirm is still treated
			// as the first entry.
			if (AppEncryptUtils.isEmpty(password)) {
				AppEncryptUtils.showToast(context, R.string.app_encrypt_unlock_failed);
			} else {
				firstPassword = password;
				// Clearing the field makes the second confirm read a fresh entry.
				inputEditText.setText("");
				titleText.setText(R.string.app_encrypt_set_password_confirm_tip);
			}
		} else {
			// 第二次密码输入
			final String password = inputEditText.getText().toString();
			// On a mismatch firstPassword is kept, so the user only repeats the confirmation, not
			// the first entry.
			if (!password.equals(firstPassword)) {
				// 两次密码输入不一致
				AppEncryptUtils.showToast(context, R.string.app_encrypt_set_password_deferent);
				inputEditText.setText("");
			} else {
				// Reuses the stored config to keep its other fields. skinKey is reset to "default"
				// unless the stored window type is already 11000.
				PasswordInfo config = null;
				if ((config = PasswordDatabase.getInstance(context).loadPasswordInfo()) != null) {
					if (config.windowType != 11000)
						config.skinKey = "default";
				} else {
					config = new PasswordInfo();
					config.skinKey = "default";
				}
				// The saved config always gets securityType 10100 and windowType 11000, replacing
				// any window type that was stored before.
				config.password = password;
				config.securityType = 10100;
				config.windowType = 11000;
				if(pagename != null){
					config.appKeys=pagename;
				}
				// If the save fails, firstPassword and the field are left as they are, so the next
				// confirm compares against the same first entry again.
				if (PasswordDatabase.getInstance(context).savePassword(config)) {
					if(pagename != null){
						String mGridLockString = context.getResources().getString(R.string.menu_right_encrypt_lock_succ);
						String mGridLockNameString=String.format(mGridLockString,appName);
						AppEncryptUtils.showToast(context, mGridLockNameString);
					}else{
						AppEncryptUtils.showToast(context, R.string.app_encrypt_set_success);
					}
					if (nextIntent != null) {
						startActivity(nextIntent);
					}
					// Cancel finishes without setting a result, so RESULT_OK here lets the caller
					// tell a completed save from a cancel.
					setResult(RESULT_OK);
					finish();
				} else {
					AppEncryptUtils.showToast(context, R.string.app_encrypt_set_failed);
				}
			}
		}
	}

	/**
	 * 验证用户输入的密码是否正确
	 */
	final void verifyPassword() {
		final String password = inputEditText.getText().toString();
		final PasswordInfo config = PasswordDatabase.getInstance(context).loadPasswordInfo();
		// Compares the typed text with the stored password string.
		if (config.password.equals(password)) {
			// On a correct entry the window finishes only when there is a follow-up intent; on a
			// wrong entry the field is cleared and the window stays open.
			if (nextIntent != null) {
				startActivity(nextIntent);
				finish();
			}
		} else {
			AppEncryptUtils.showToast(context, R.string.app_encrypt_unlock_failed);
			inputEditText.setText("");
		}
	}

	/**
	 * 验证用户输入的密码是不是全为数字
	 * @return true：密码合法
	 */
	final boolean validatePassword() {
		final String password = inputEditText.getText().toString();
		// matches() requires the whole string to be digits. For example, "0123" passes, "12a"
		// shows the numeric-only toast and "" shows the unlock-failed toast; the field is cleared
		// on either failure.
		final Pattern pattern = Pattern.compile("\\d+");
		final Matcher matcher = pattern.matcher(password);
		boolean result = true;
		if (AppEncryptUtils.isEmpty(password)) {
			AppEncryptUtils.showToast(context, R.string.app_encrypt_unlock_failed);
			result = false;
		} else if (!matcher.matches()) {
			AppEncryptUtils.showToast(context, R.string.app_encrypt_password_request_num);
			result = false;
		}
		if (!result)
			inputEditText.setText("");
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final LayoutInflater inflator = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View content = inflator.inflate(R.layout.app_encrypt_password_pop_window, null);
		setContentView(content);
		//获取屏幕尺寸，调整窗口大小
		Display display = getWindowManager().getDefaultDisplay();
		// The window's content parent is a FrameLayout, so the full display width is applied with
		// FrameLayout params and the height wraps the content.
		content.setLayoutParams(new FrameLayout.LayoutParams(display.getWidth(), FrameLayout.LayoutParams.WRAP_CONTENT));
		content.postInvalidate();
		// listener and context must be set here, before loadStyle and initViews use them.
		listener = new PasswordClickListener(this);
		context = this;
		status = getIntent().getIntExtra("extra_status", 2000);
		nextIntent = getIntent().getParcelableExtra("extra_intent");
		pagename=getIntent().getStringExtra("addPagename");
		appName=getIntent().getStringExtra("addAppname");
		loadStyle();
		initViews();
	}
}
