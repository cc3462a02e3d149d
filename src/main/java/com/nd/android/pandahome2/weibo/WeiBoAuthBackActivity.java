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
		String verifier = uri.getQueryParameter("oauth_verifier");
		try {
			UserAccount account = OAuthClient.requestAccessToken(verifier);
			String token = account.getToken();
			boolean succeeded = (token != null && token.trim().length() != 0);
			if (succeeded) {
				WeiboOAuthConfig.setToken(account);
				SharedPreferences preferences = getSharedPreferences("weibo", MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("user_id", "" + account.getUserId());
				editor.putString("token", account.getToken());
				editor.putString("tokenSecret", account.getTokenSecret());
				editor.commit();
				Toast.makeText(this, getString(R.string.weibo_auth_success), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, getString(R.string.weibo_auth_failed), Toast.LENGTH_SHORT).show();
			}
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, getString(R.string.weibo_auth_failed), Toast.LENGTH_SHORT).show();
			finish();
		}
	}

}
