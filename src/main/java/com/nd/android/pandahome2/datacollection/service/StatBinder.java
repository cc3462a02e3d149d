/*
 * Binder returned from DataStatService.onBind; it only holds a reference to that service.
 */
package com.nd.android.pandahome2.datacollection.service;

import android.os.Binder;

public class StatBinder extends Binder {
	final DataStatService service;
	
	public StatBinder(DataStatService service) {
		this.service = service;
	}
}
