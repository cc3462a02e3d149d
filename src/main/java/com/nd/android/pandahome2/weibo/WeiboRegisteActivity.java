/*
 * Runs the registration form. On create it installs itself as the default uncaught exception
 * handler, starts a five-thread pool and loads a captcha through CaptchaLoadTask. Submitting
 * validates the fields on the UI thread; if they pass, it shows a progress dialog and hands
 * SubmitRegisterTask to the pool. Background tasks report through postMessage to RegisterHandler,
 * and showSuccessPopup displays the new account name from helper. onDestroy restores the previous
 * exception handler, stops the pool and recycles the captcha bitmap.
 */
package com.nd.android.pandahome2.weibo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.pandahome2.weibo.account.Session;
import com.nd.android.pandahomepro.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class WeiboRegisteActivity extends Activity implements View.OnClickListener, Thread.UncaughtExceptionHandler {
	/**
	 * Saved in onCreate so onDestroy can put it back.
	 */
	private Thread.UncaughtExceptionHandler previousHandler;
	
	EditText usernameInput;
	EditText passwordInput;
	EditText nicknameInput;
	EditText checkCodeInput;
	private TextView tipView;
	private Button submitButton;
	private Button backButton;
	private Button changeCodeButton;
	private RadioGroup genderGroup;
	RadioButton manRadio;
	private RadioButton womanRadio;
	ImageView checkCodeImage;
	ProgressDialog progressDialog;
	private EditText passwordAgainInput;

	Context context;
	Bitmap checkCodeBitmap;
	WeiboUserInfo userInfo;

	private Runnable loadCodeTask;
	private Runnable registerTask;

	
	Session weiboAccount;
	ServiceBinder helper;
	private ExecutorService executor;

	private final int codeLoadedWhat = 20000;
	private final int registerOkWhat = 20001;
	private final int registerFailWhat = 20002;
	private final int registerErrorWhat = 20003;

	private Handler handler;

	public WeiboRegisteActivity() {
		super();
		// A handler created in the constructor belongs to the main thread, so messages posted from
		// pool threads run on the UI thread.
		handler = new RegisterHandler(this);
	}

	private void bindViews() {
		this.usernameInput = (EditText) findViewById(R.id.et_username);
		this.passwordInput = (EditText) findViewById(R.id.et_password);
		this.nicknameInput = (EditText) findViewById(R.id.et_nickname);
		this.checkCodeInput = (EditText) findViewById(R.id.et_checkcode);
		this.tipView = (TextView) findViewById(R.id.tv_tip);
		this.submitButton = (Button) findViewById(R.id.btn_submit);
		this.backButton = (Button) findViewById(R.id.btn_back);
		this.changeCodeButton = (Button) findViewById(R.id.btn_changecode);
		this.genderGroup = (RadioGroup) findViewById(R.id.rg_gender);
		this.manRadio = (RadioButton) findViewById(R.id.rb_man);
		this.womanRadio = (RadioButton) findViewById(R.id.rb_woman);
		this.checkCodeImage = (ImageView) findViewById(R.id.im_checkcode);
		this.passwordAgainInput = (EditText) findViewById(R.id.et_password_again);

		// Starts the first captcha download as soon as the views are found.
		loadCaptcha();

		this.submitButton.setOnClickListener(this);
		this.backButton.setOnClickListener(this);
		this.changeCodeButton.setOnClickListener(this);
	}

	/**
	 * Called from pool threads; the message is handled on the thread that created the handler.
	 */
	void postMessage(final int msgId) {
		Message m = new Message();
		m.what = msgId;
		handler.sendMessage(m);
	}

	private boolean isValidUsername(final String username) {
		// Allows only ASCII letters, digits and underscore, at least one: "abc_12" passes, while
		// "abc-12" and "a b" fail.
		return Pattern.compile("[a-zA-Z0-9\\_]+").matcher(username).matches();
	}

	final void loadCaptcha() {
		// Each request makes a new task, so a change-code click during a load runs two loads side
		// by side on the pool.
		loadCodeTask = new CaptchaLoadTask(this);
		executor.execute(loadCodeTask);
	}

	final void showToast(final String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	private void submitRegistration() {
		// validateInput returns true when it found a problem, so registration proceeds only on
		// false.
		if (!validateInput()) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.weibo_registering));
			progressDialog.show();

			registerTask = new SubmitRegisterTask(this);
			executor.execute(registerTask);
		}
	}

	private boolean validateInput() {
		// All fields are trimmed, so a password of only spaces counts as empty, and outer spaces
		// are ignored when the two passwords are compared.
		String username = usernameInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();
		String nickname = nicknameInput.getText().toString().trim();
		String checkCode = checkCodeInput.getText().toString().trim();
		String passwordAgainString = passwordAgainInput.getText().toString().trim();

		boolean invalid = false;
		String emptyPrompt = getString(R.string.common_not_empty);
		// Checks run in order and stop at the first problem, so at most one toast is shown here.
		if (username.length() == 0) {
			showToast(getString(R.string.common_username) + emptyPrompt);
			invalid = true;
		} else if (password.length() == 0) {
			showToast(getString(R.string.common_password) + emptyPrompt);
			invalid = true;
		} else if (passwordAgainString.length() == 0) {
			showToast(getString(R.string.weibo_register_password_again));
			invalid = true;
		} else if (!password.equals(passwordAgainString)) {
			showToast(getString(R.string.weibo_register_password_wrong));
			// Marks the repeat field as selected to point at the mismatch.
			passwordAgainInput.setSelected(true);
			invalid = true;
		} else if (nickname.length() == 0) {
			showToast(getString(R.string.weibo_register_nick) + emptyPrompt);
			invalid = true;
		} else if (checkCode.length() == 0) {
			showToast(getString(R.string.weibo_register_check_code) + emptyPrompt);
			invalid = true;
		}
		// The variable is reused for a different suffix: the not-allowed message for the character
		// check below.
		emptyPrompt = getString(R.string.weibo_register_str_not_allow);
		// The character rule applies only once every field is non-empty and the passwords match.
		if (!invalid) {
			if (!isValidUsername(username)) {
				showToast(getString(R.string.common_username) + emptyPrompt);
				invalid = true;
			}
		}
		return invalid;
	}

	final void showSuccessPopup() {
		LayoutInflater inflater = getLayoutInflater();
		View popupView = inflater.inflate(R.layout.weibo_register_success, null);
		// The final true makes the popup focusable, so it takes key and touch input.
		PopupWindow popupWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
		TextView accountTextView = (TextView) popupView.findViewById(R.id.tv_weibo_account);
		Button confirmButton = (Button) popupView.findViewById(R.id.btn_confirm);
		// helper is set to null in onDestroy, so this must run before the activity is destroyed.
		accountTextView.setText(helper.accountName);

		confirmButton.setOnClickListener(new RegisterDismissListener(this, popupWindow));
		// usernameInput only supplies the window token; Gravity.CENTER with zero offsets centers
		// the popup.
		popupWindow.showAtLocation(usernameInput, Gravity.CENTER, 0, 0);
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			submitRegistration();
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_changecode:
			loadCaptcha();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibo_register);
		previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		// Replaces the process-wide handler, so an uncaught exception on any thread, not just this
		// screen's pool, only gets its trace printed.
		Thread.setDefaultUncaughtExceptionHandler(this);
		// Five threads shared by captcha loads and registration submits.
		executor = Executors.newFixedThreadPool(5);
		context = this;
		// Must follow the executor creation, because bindViews calls loadCaptcha, which submits to
		// the executor.
		bindViews();
	}

	@Override
	protected void onDestroy() {
		// Restores the previous handler only if nothing else has replaced this one since, so a
		// later installer is not overwritten.
		if (Thread.getDefaultUncaughtExceptionHandler() == this) {
			Thread.setDefaultUncaughtExceptionHandler(previousHandler);
		}
		// shutdownNow interrupts running tasks and drops queued ones.
		executor.shutdownNow();
		if (checkCodeBitmap != null) {
			// Frees the captcha pixels; the bitmap must not be drawn after this.
			checkCodeBitmap.recycle();
		}
		helper = null;
		super.onDestroy();
	}

	@Override
	public void uncaughtException(final Thread thread, final Throwable ex) {
		// Only prints the trace; the exception is not passed on to previousHandler.
		ex.printStackTrace();
	}
}
