/*
 * Hands the SoftMgrUpgradeService instance, through getService, to in-process clients that bind to
 * it.
 */
package com.nd.android.softmgr.activity;

import android.os.Binder;

public class ServiceBinder extends Binder {

    final SoftMgrUpgradeService service;

    public ServiceBinder(SoftMgrUpgradeService service) {
        this.service = service;
    }

    public SoftMgrUpgradeService getService() {
        return service;
    }
}
