/*
 * Base for activities. onCreate is final: it stores the base context and then calls setupViews, so
 * subclasses build their screen there instead of overriding onCreate.
 */
package com.nd.android.pandahome2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Activitiy基类
 * <p/>
 * 提供继承式的方式设置Activiy界面
 * <p/>
 * <li>初始化Context</li>
 * <li>强制使用setupViews来初始化界面</li>
 */
public abstract class BaseActivity extends Activity {

	public Context	context;

	protected abstract void setupViews(Bundle savedInstanceState);

	@Override
	protected final void onCreate(Bundle param_savedInstanceState) {
		super.onCreate(param_savedInstanceState);

		context = this.getBaseContext();
		setupViews(param_savedInstanceState);

	}

}
