/*
 * Binder returned by the service's onBind, holding a reference back to that service.
 */
package com.nd.android.util.payment.space;

import android.os.Binder;

public class LittlePayBinder extends Binder {
	final LittlePayService service;
	
	public LittlePayBinder(LittlePayService service) {
		this.service = service;
	}
}
