/*
 * Receives the OAuth callback, whose data URI carries oauth_verifier, and exchanges the verifier
 * for an access token. A non-blank token is stored in WeiboOAuthConfig and in the private "weibo"
 * preferences. Either way, a success or failure toast is shown and the screen closes.
 */
package com.nd.android.pandahome2.weibo;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.nd.android.pandahome2.weibo.account.OAuthClient;
import com.nd.android.pandahome2.weibo.account.UserAccount;
import com.nd.android.pandahomepro.R;

public class WeiBoAuthBackActivity extends Activity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri uri = getIntent().getData();
		final String verifier = uri.getQueryParameter("oauth_verifier");
		// The token request is a blocking network call: it runs on a worker thread, and the message
		// is shown and the screen closed on the UI thread.
		new Thread(new Runnable() {
			public void run() {
				// Starts as failure, so an exception from the request or a blank token leaves the
				// failure message.
				int message = R.string.weibo_auth_failed;
				try {
					UserAccount account = OAuthClient.requestAccessToken(verifier);
					String token = account.getToken();
					// A token made only of spaces counts as failure, the same as a null one.
					boolean succeeded = (token != null && token.trim().length() != 0);
					if (succeeded) {
						WeiboOAuthConfig.setToken(account);
						SharedPreferences preferences = getSharedPreferences("weibo", MODE_PRIVATE);
						SharedPreferences.Editor editor = preferences.edit();
						editor.putString("user_id", "" + account.getUserId());
						editor.putString("token", account.getToken());
						editor.putString("tokenSecret", account.getTokenSecret());
						// commit writes synchronously, which is done on this worker thread rather
						// than the UI thread.
						editor.commit();
						message = R.string.weibo_auth_success;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Copied into a final local because the inner Runnable can only capture final
				// variables.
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
