package com.nd.android.util.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.android.internal.app.AlertController;

/**
 * An activity implementation which acts like a Dialog.
 */
public abstract class AlertActivity extends Activity implements DialogInterface {

    /**
     * Helper Class for building the Activity's alert.
     */
    protected AlertController.AlertParams mAlertParams;
    /**
     * The AlertController to handle this alert.
     */
    protected AlertController alertController;

    /**
     * Creates the alert controller and its params. Subclasses fill out the
     * mAlertParams members and call {@link #applyAlertParams}.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Both objects exist before any subclass code runs, so a subclass can fill mAlertParams in
        // its own onCreate after calling super.
        alertController = AlertController.create(this, this, getWindow());
        mAlertParams = new AlertController.AlertParams(this);
    }

    /**
     * Completes the Alert Dialog creation.
     */
    protected void applyAlertParams () {
        // The params are copied into the controller first, so installContent lays out the values
        // the subclass set.
        mAlertParams.apply(alertController);
        alertController.installContent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys the alert consumes stop here. All other keys fall through to normal Activity
        // handling.
        if (alertController.onKeyDown(keyCode, event)) return true;
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (alertController.onKeyUp(keyCode, event)) return true;
        return super.onKeyUp(keyCode, event);
    }
    
    @Override
    public void dismiss() {
    }

    @Override
    public void cancel() {
    	finish();
    }

}
