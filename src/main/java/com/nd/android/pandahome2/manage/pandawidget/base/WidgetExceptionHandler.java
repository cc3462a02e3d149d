/*
 * Uncaught-exception handler that passes every throwable on to the handler given at construction,
 * and does nothing when that handler is null; the context argument is not kept.
 */
package com.nd.android.pandahome2.manage.pandawidget.base;

import android.content.Context;

final class WidgetExceptionHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defHandler;

    WidgetExceptionHandler(Context context, Thread.UncaughtExceptionHandler def) {
        
    	defHandler = def;
    	
    }

    public void uncaughtException(Thread t, Throwable e) {
        
    	if(defHandler != null) {
        
    		defHandler.uncaughtException(t, e);
    	
    	}
    	
    }
    
}
