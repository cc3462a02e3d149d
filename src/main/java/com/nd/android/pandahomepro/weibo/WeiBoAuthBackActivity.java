package com.nd.android.pandahomepro.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;

/**
 * 拦截微博认证返回结果
 *
 */
public class WeiBoAuthBackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		Uri uri = intent.getData();
		// The verifier from the callback URI's query is exchanged for an access token, which is a
		// blocking network call: it runs on a worker thread, and the message is shown and the screen
		// closed on the UI thread.
		final String oauthVerifier = uri.getQueryParameter("oauth_verifier");
		
		new Thread(new Runnable() {
			public void run() {
				int message = R.string.weibo_auth_failed;
				try {
					WeiboToken accessToken = WeiboAuthClient.fetchAccessToken(oauthVerifier);
					String token = accessToken.getToken();
					if(token == null || token.trim().length() == 0){
						message = R.string.weibo_auth_failed;
					}else{
						//保存到本地
						WeiboSessionStore.saveToken(accessToken);
						SharedPreferences.Editor editor = getSharedPreferences("weibo", Context.MODE_PRIVATE).edit();
						// The user id is stored as text under the same "weibo" keys that
						// WeiBoLoginActivity writes.
						editor.putString("user_id", accessToken.getUserId() + "");
						editor.putString("token", accessToken.getToken());
						editor.putString("tokenSecret", accessToken.getTokenSecret());
						editor.commit();
						
						message = R.string.weibo_auth_success;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// This runs whether or not the token was empty, and when the request failed.
				final int shown = message;
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(WeiBoAuthBackActivity.this, getString(shown), Toast.LENGTH_SHORT).show();
						finish();
					}
				});
			}
		}).start();
	}
}
