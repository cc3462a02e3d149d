/*
 * Signs a user in to Weibo with a username and password, or through a separate registration
 * screen, and stores the resulting token. A login click checks both fields, shows progressDialog
 * and starts LoginRunnable on a new thread with this activity and the credentials. login() fetches
 * the token through WeiboAuthClient and saves it both through WeiboSessionStore and in the private
 * "weibo" preferences. A registration result, or a current user already known to WeiBoManager when
 * the window attaches, is reported through notifyLoginSuccess, which posts a message with what
 * 1000 to the handler built by LoginHandler.
 */
package com.nd.android.pandahomepro.weibo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.DeviceUtil;

public class WeiBoLoginActivity extends Activity implements View.OnClickListener{
	private ImageView closeButton;
	private Button loginButton;
	private EditText usernameEdit;
	private EditText passwordEdit;
	private Button registButton;
	private final int LOGIN_SUCCESS_WHAT = 1000;
	
	boolean loggedIn = false;
	ProgressDialog progressDialog;
	
	private Thread loginThread;

	private Handler handler = new LoginHandler(this);
	
	final void notifyLoginSuccess(){
		Message message = new Message();
		message.what = LOGIN_SUCCESS_WHAT;
		handler.sendMessage(message);
	}
	
	private void showToast(String message){
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Writes user_id, token and tokenSecret into the private "weibo" preferences. The user id is
	 * turned into text by string concatenation, so an id of 12345 is stored as "12345". Returns
	 * true once the edits are committed without an exception, and false if anything in the block
	 * throws.
	 */
	private boolean saveUser(OAuthToken accessToken){
		
		boolean success = false;
		
		try {
		
			SharedPreferences sp = getSharedPreferences("weibo", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("user_id", accessToken.getUserId() + "");
			editor.putString("token", accessToken.getToken());
			editor.putString("tokenSecret", accessToken.getTokenSecret());
			editor.commit();
			
			success = true;
			
		} catch (Exception e) {
		}
		
		return success;
		
	}
	
	final boolean login(String username, String password){
		
		// success is replaced on every path below, so this initial true is never returned as it
		// stands.
		boolean success = true;
		
		try {
			// Any exception thrown from here on, including one from WeiboAuthClient, makes login
			// return false. The token is saved only when both token and secret are non-null, and
			// empty strings still pass that test.
			WeiboToken accessToken = WeiboAuthClient.login(username, password);
			
			//获取令牌成功
			
			if(accessToken.getToken() != null && accessToken.getTokenSecret() != null){
				
				//保存令牌
				WeiboSessionStore.saveToken(accessToken);
				
				//保存用户配置
				
				OAuthToken token = new OAuthToken();
				// The fields are copied into an OAuthToken because saveUser accepts only that
				// type, and its result becomes the return value.
				token.setUserId(accessToken.getUserId());
				token.setToken(accessToken.getToken());
				token.setTokenSecret(accessToken.getTokenSecret());
				
				success = saveUser(token);
				
			}else{
				success = false;
			}

			
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		
		return success;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		// 10000 is the request code onClick uses to start WeiboRegisteActivity. Only a result code
		// of 11000 with non-null data is treated as a finished registration, and here the saveUser
		// result is not checked.
		if(requestCode == 10000 && resultCode == 11000 &&
				data != null){
			
			OAuthToken accessToken = (OAuthToken) data.getSerializableExtra("extra_weibo_user");
			
			if(accessToken != null){
				//注册成功
				//保存用户
				saveUser(accessToken);
				loggedIn = true;
				notifyLoginSuccess();
			}
		}
	}

	@Override
	public void onAttachedToWindow() {
		System.out.println("onAttachedToWindow");
		// Runs when the window attaches, so a user already known to WeiBoManager is reported as
		// logged in at once.
		if(WeiBoManager.getCurrentUser() != null){
			
			loggedIn = true;
			notifyLoginSuccess();
		}
		super.onAttachedToWindow();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_close:
			finish();
			break;
		case R.id.btn_login:{
			String username = usernameEdit.getText().toString();
			String password = passwordEdit.getText().toString();
			// Both fields must be filled before a request starts; otherwise only a prompt is
			// shown.
			if(DeviceUtil.isEmpty(username) || DeviceUtil.isEmpty(password)){
				showToast(getString(R.string.weibo_auth_required));
			}else{
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(getString(R.string.weibo_auth_perform));
				progressDialog.show();
				
				// The thread is kept in loginThread so onDestroy can interrupt it. A second click
				// while one is running starts another thread and replaces the reference.
				loginThread = new Thread(new LoginRunnable(this, username, password));
				loginThread.start();
			}
			break;
		}
		case R.id.btn_regist:
			Intent intent = new Intent(this, WeiboRegisteActivity.class);
			startActivityForResult(intent, 10000);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibo_login_show);
		
		closeButton = (ImageView) findViewById(R.id.im_close);
		loginButton = (Button) findViewById(R.id.btn_login);
		usernameEdit = (EditText) findViewById(R.id.et_username);
		passwordEdit = (EditText) findViewById(R.id.et_password);
		registButton = (Button) findViewById(R.id.btn_regist);
		
		closeButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		registButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		if(loginThread != null){
			// Interrupts the login thread once; onDestroy does not wait for it to end.
			if(loginThread.isAlive()){
				loginThread.interrupt();
			}
		}
		super.onDestroy();
	}
}
