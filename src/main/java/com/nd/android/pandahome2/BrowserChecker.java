/*
 * Reports whether an app with one fixed package name is installed, by asking
 * AppUtil.isPackageInstalled about that name.
 */
package com.nd.android.pandahome2;

import android.content.Context;

import com.nd.android.util.AppUtil;

public class BrowserChecker
{
	public static boolean isBaiduBrowserInstalled( Context context )
	{
		boolean flag;
		if ( AppUtil.isPackageInstalled( context, "com.baidu.browser.apps" ) )
			flag = true;
		else
			flag = AppUtil.isPackageInstalled( context, "com.baidu.browser.apps" );
		return flag;
	}

	public BrowserChecker()
	{
	}
}
