/*
 * Collects Weibo registration details and keeps network work off the UI thread by running the
 * check-code load and the registration request on a five-thread pool. onCreate builds the pool and
 * starts the first check-code load; after that, the refresh button queues more loads, and a submit
 * that passes validation shows progressDialog and queues RegisteRunnable. sendMessage posts a bare
 * message with a caller-given what code to the handler built by RegisteHandler, and
 * showRegisterSuccess presents the new account in a popup. onDestroy stops the pool, recycles the
 * check-code bitmap and restores the previous default exception handler.
 */
package com.nd.android.pandahomepro.weibo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WeiboRegisteActivity extends Activity implements View.OnClickListener, Thread.UncaughtExceptionHandler{
	
	private Button backButton;
	private Button changeCodeButton;
	private Button submitButton;
	EditText usernameEdit;
	EditText passwordEdit;
	EditText nicknameEdit;
	EditText checkcodeEdit;
	Context context;
	private RadioGroup genderGroup;
	RadioButton manRadio;
	private RadioButton womanRadio;
	private TextView tipView;
	ImageView checkcodeImage;
	ProgressDialog progressDialog;	//进度显示对话框
	Bitmap checkcodeBitmap;
	CheckcodeResult checkcodeTask;
	RegisteResultHolder registerResult;
	private Runnable checkcodeRunnable;
	private Runnable registerRunnable;
	private EditText passwordAgainEdit;
	private ExecutorService executor;
	private Thread.UncaughtExceptionHandler previousHandler;
	
	private final int CHECKCODE_WHAT = 20000;
	private final int REGISTER_SUCCESS_WHAT = 20001;
	private final int REGISTER_FAILED_WHAT = 20002;
	private final int NETWORK_ERROR_WHAT = 20003;
	Handler handler = new RegisteHandler(this);
	
	/**
	 * Each call creates a new CheckcodeRunnable and overwrites the field. Repeated refresh clicks
	 * queue extra loads, and up to five pool tasks, loads and registrations alike, run at the same
	 * time.
	 */
	final void loadCheckcode(){
		checkcodeRunnable = new CheckcodeRunnable(this);
		executor.execute(checkcodeRunnable);
	}
	
	/**
	 * Posts a new message that carries only the given what code, with no arguments or object
	 * attached.
	 */
	static void sendMessage(WeiboRegisteActivity activity, int what){
		Message message = new Message();
		message.what = what;
		activity.handler.sendMessage(message);
	}
	
	final void showToast(String message){
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 显示注册成功的弹窗
	 */
	static void showRegisterSuccess(WeiboRegisteActivity activity){
		// Must run on the UI thread because it inflates and shows views. registerResult must be
		// non-null, since its account is displayed, and onDestroy clears that field.
		View view = activity.getLayoutInflater().inflate(R.layout.weibo_register_success, null);
		// Focusable is true, so the
		// popup takes touches and the back key.
		PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		TextView accountView = (TextView) view.findViewById(R.id.tv_weibo_account);
		Button confirmButton = (Button) view.findViewById(R.id.btn_confirm);
		accountView.setText(activity.registerResult.account);
		confirmButton.setOnClickListener(new RegisterSuccessConfirmListener(activity, window));
		// usernameEdit only supplies the
		// window token.
		window.showAtLocation(activity.usernameEdit, Gravity.CENTER, 0, 0);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_changecode:
			loadCheckcode();
			break;
		case R.id.btn_submit:
			
			// The else-if chain checks username, password, repeat password, whether they match,
			// nickname and check code in that order, and only the first failure is shown. Values
			// are trimmed, so a field of only spaces counts as empty and "abc " matches "abc". The
			// gender radios are not read here.
			boolean hasError = false;

			String username = usernameEdit.getText().toString().trim();
			String password = passwordEdit.getText().toString().trim();
			String nickname = nicknameEdit.getText().toString().trim();
			String checkcode = checkcodeEdit.getText().toString().trim();
			String passwordAgain = passwordAgainEdit.getText().toString().trim();
			
			String notEmpty = getString(R.string.common_not_empty);
			
			if(username.length() == 0){
				hasError = true;
				showToast(getString(R.string.common_username) + notEmpty);
			}else if(password.length() == 0){
				hasError = true;
				showToast(getString(R.string.common_password) + notEmpty);
			}else if(passwordAgain.length() == 0){
				hasError = true;
				showToast(getString(R.string.weibo_register_password_again));
			}else if(!password.equals(passwordAgain)){
				hasError = true;
				showToast(getString(R.string.weibo_register_password_wrong));
				passwordAgainEdit.setSelected(true);
			}else if(nickname.length() == 0){
				hasError = true;
				showToast(getString(R.string.weibo_register_nick) + notEmpty);
			}else if(checkcode.length() == 0){
				hasError = true;
				showToast(getString(R.string.weibo_register_check_code) + notEmpty);
			}
			
			if(!hasError){
				//开始注册
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(getString(R.string.weibo_registering));
				progressDialog.show();
				
				registerRunnable = new RegisteRunnable(this);
				// Registration runs on the same pool as the check-code loads.
				executor.execute(registerRunnable);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.weibo_register);
		
		// Sets this activity as the default handler for every thread in the process, so uncaught
		// exceptions there are only printed; onDestroy puts the previous handler back.
		previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		
		// Five threads let a registration run while check-code loads are still pending.
		// shutdownNow in onDestroy interrupts running tasks and drops queued ones.
		executor = Executors.newFixedThreadPool(5);
		
		context = this;

		usernameEdit = (EditText) findViewById(R.id.et_username);
		passwordEdit = (EditText) findViewById(R.id.et_password);
		nicknameEdit = (EditText) findViewById(R.id.et_nickname);
		checkcodeEdit = (EditText) findViewById(R.id.et_checkcode);
		tipView = (TextView) findViewById(R.id.tv_tip);
		submitButton = (Button) findViewById(R.id.btn_submit);
		backButton = (Button) findViewById(R.id.btn_back);
		changeCodeButton = (Button) findViewById(R.id.btn_changecode);
		genderGroup = (RadioGroup) findViewById(R.id.rg_gender);
		manRadio = (RadioButton) findViewById(R.id.rb_man);
		womanRadio = (RadioButton) findViewById(R.id.rb_woman);
		checkcodeImage = (ImageView) findViewById(R.id.im_checkcode);
		passwordAgainEdit = (EditText) findViewById(R.id.et_password_again);
		
		// The first check code is requested while the screen is built, before the listeners are
		// attached.
		loadCheckcode();
		
		submitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		changeCodeButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		
		// Stopping the pool first means no queued task starts after the screen is torn down.
		executor.shutdownNow();
		
		// let's do all the cleaning here
		if(checkcodeBitmap != null){
			checkcodeBitmap.recycle();
		}
		registerResult = null;
		// Restores the old handler only if this activity is still the default, so a handler
		// installed later by other code is left in place.
		if(Thread.getDefaultUncaughtExceptionHandler() == this){
			Thread.setDefaultUncaughtExceptionHandler(previousHandler);
		}
		
		super.onDestroy();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		ex.printStackTrace();
	}

}
