/*
 * Lets any type expose a display name through one accessor.
 */
package com.nd.android.pandahome2.weibo.account.error;

public interface ScreenNamed {
	String getName();
}
