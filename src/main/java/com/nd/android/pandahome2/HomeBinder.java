/*
 * Binder that holds a reference to its HomeService for bound clients.
 */
package com.nd.android.pandahome2;

import android.os.Binder;

public class HomeBinder extends Binder {
    final HomeService service;

    public HomeBinder(HomeService service) {
        this.service = service;
    }

}
