/*
 * Shows the username and password form and logs in on a worker thread running WeiBoLoginTask. That
 * task posts message 1000 back through WeiBoLoginHandler. The loginSucceeded flag carries the
 * outcome from whichever path set it: the task, a registration result from WeiboRegisteActivity,
 * or a session already held in WeiboTokenHolder when the window attaches. The handler reads the
 * flag to show success, set a result and finish, or to show failure and keep the form open.
 */
package com.nd.android.pandahome2.weibo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.nd.android.pandahome2.weibo.account.Session;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.StringUtils;

public class WeiBoLoginActivity extends Activity implements View.OnClickListener {

	private ImageView closeButton;
	private Button loginButton;
	private EditText usernameInput;
	private EditText passwordInput;
	private Button registerButton;
	private CheckBox attendCheckBox;

	private Thread loginThread;
	ProgressDialog progressDialog;
	/**
	 * Set to true by the login task, a registration result or a held session; stays false when
	 * login fails.
	 */
	boolean loginSucceeded;

	/**
	 * Must equal the 1000 that WeiBoLoginHandler switches on and that WeiBoLoginTask posts
	 * directly.
	 */
	private final int successWhat = 1000;
	private Handler handler;

	public WeiBoLoginActivity() {
		super();
		loginSucceeded = false;
		// Created in the constructor, which runs on the main thread, so posted messages are
		// handled on the UI thread.
		handler = new WeiBoLoginHandler(this);
	}

	private void attemptLogin() {
		String username = usernameInput.getText().toString();
		String password = passwordInput.getText().toString();
		boolean attendPandahome = attendCheckBox.isChecked();
		// If either field fails the StringUtils.isEmpty check, a toast is shown and no thread or
		// dialog is started.
		if (StringUtils.isEmpty((CharSequence) username) || StringUtils.isEmpty((CharSequence) password)) {
			showToast(getString(R.string.weibo_auth_required));
		} else {
			// Kept in a field so WeiBoLoginHandler can dismiss it when the result message arrives.
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.weibo_auth_perform));
			progressDialog.show();
			loginThread = new Thread(new WeiBoLoginTask(this, username, password, attendPandahome));
			loginThread.start();
		}
	}

	/**
	 * Callable from the login thread: the message is queued and handled on the handler's thread.
	 */
	void postMessage(final int what) {
		Message m = new Message();
		m.what = what;
		handler.sendMessage(m);
	}

	void showToast(final String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onActivityResult(final int reqCode, final int resCode, final Intent data) {
		super.onActivityResult(reqCode, resCode, data);
		// Request code 10000 matches the registration launch in onClick, and 11000 is the result
		// code accepted as success from that screen.
		if (reqCode == 10000 && resCode == 11000 && data != null) {
			Session account = (Session) data.getSerializableExtra("extra_user");
			if (account != null) {
				loginSucceeded = true;
				postMessage(successWhat);
			}
		}
	}

	@Override
	public void onAttachedToWindow() {
		System.out.println("onAttachedToWindow");
		Session account = WeiboTokenHolder.getToken();
		if (account != null) {
			loginSucceeded = true;
			postMessage(successWhat);
		}
		super.onAttachedToWindow();
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.btn_regist:
			Intent registIntent = new Intent(this, WeiboRegisteActivity.class);
			startActivityForResult(registIntent, 10000);
			break;
		case R.id.btn_login:
			attemptLogin();
			break;
		case R.id.im_close:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibo_login_show);
		closeButton = (ImageView) findViewById(R.id.im_close);
		loginButton = (Button) findViewById(R.id.btn_login);
		usernameInput = (EditText) findViewById(R.id.et_username);
		passwordInput = (EditText) findViewById(R.id.et_password);
		registerButton = (Button) findViewById(R.id.btn_regist);
		attendCheckBox = (CheckBox) findViewById(R.id.cb_attend_pandahome);

		closeButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// Interrupts a login thread still running when the screen is destroyed; the null check
		// covers the case where no login was attempted.
		if (loginThread != null) {
			if (loginThread.isAlive()) {
				loginThread.interrupt();
			}
		}
		super.onDestroy();
	}
}
