package com.nd.android.pandahome2.manage.shop;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.android.pandahome2.PandaAppUtils;

/**
 * The shop account logged in on this device, kept in the preferences "theme_shop_user" so it
 * stays logged in: user name, uid (kept as the confirm password), email and nick name (kept as
 * the extra info), as the login answer gives them.
 */
public class UserSessionManager {
	private static UserSessionManager instance;

	public static synchronized UserSessionManager getInstance() {
		if (instance == null) {
			instance = new UserSessionManager();
		}
		return instance;
	}

	private SharedPreferences prefs() {
		return PandaAppUtils.getAppContext().getSharedPreferences("theme_shop_user", Context.MODE_PRIVATE);
	}

	/**
	 * The account logged in, or null when none is.
	 */
	public UserRegisterInfo getUserInfo() {
		SharedPreferences prefs = prefs();
		String uid = prefs.getString("uid", null);
		if (uid == null) {
			return null;
		}
		UserRegisterInfo user = new UserRegisterInfo();
		user.setUserName(prefs.getString("username", null));
		user.setConfirmPassword(uid);
		user.setEmail(prefs.getString("email", null));
		user.setExtraInfo(prefs.getString("nickname", null));
		return user;
	}

	public void saveUserInfo(UserRegisterInfo user) {
		prefs().edit().putString("username", user.getUserName()).putString("uid", user.getConfirmPassword())
				.putString("email", user.getEmail()).putString("nickname", user.getExtraInfo()).commit();
	}

	/** Logs the account out: getUserInfo is null until the next login. */
	public void clearUserInfo() {
		prefs().edit().clear().commit();
	}
}
