/*
 * Catches exceptions that a thread does not handle itself and only prints their stack trace.
 */
package com.nd.android.pandahome2.downloadmgr;

class ServiceExceptionHandler implements Thread.UncaughtExceptionHandler {
    final DownloadService service;
    
    ServiceExceptionHandler(DownloadService downloadService) {
        service = downloadService;
    }

    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();
    }
    
}
