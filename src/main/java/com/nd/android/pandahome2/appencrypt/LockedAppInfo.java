/*
 * Extends the model AppInfo with a separately stored icon, a locked flag and the component name.
 */
package com.nd.android.pandahome2.appencrypt;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.nd.android.pandahome2.model2.AppInfo;

public class LockedAppInfo extends AppInfo {
	private Drawable icon2;
	private boolean locked;
	private ComponentName componentName;

	/**
	 * The context is not used. The method returns whatever setIcon2 last stored, or null until
	 * then.
	 */
	public Drawable getIcon(Context context) {
		return icon2;
	}

	/**
	 * Copies the package and class names into the inherited fields, so
	 * PasswordDatabase.isAppLocked, which reads getPackageName, sees this component's package.
	 */
	public void setComponentName(ComponentName c) {
		this.setPackageName(c.getPackageName());
		this.setClassName(c.getClassName());
		this.componentName = c;
	}
	
	public void setIcon2(Drawable icon) {
		this.icon2 = icon;
	}

	public void setLocked(boolean locked)
	{
		this.locked = locked;
    }
    
	public boolean isLocked()
	{
		return locked;
	}
	
	public ComponentName getComponentName() {
		return componentName;
	}
}
