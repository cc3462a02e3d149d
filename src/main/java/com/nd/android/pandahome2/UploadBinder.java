/*
 * Binder that keeps a final reference to the UserDataUploadService passed in.
 */
package com.nd.android.pandahome2;

import android.os.Binder;

public class UploadBinder extends Binder {

	final UserDataUploadService service;

	public UploadBinder( UserDataUploadService userdatauploadservice ) {
		service = userdatauploadservice;
	}
	
}
