/*
 * Uncaught-exception handler that only prints the stack trace; the service reference is stored but
 * not used.
 */
package com.nd.android.softmgr.downloadmgr;

/**
 * 下载线程异常处理
 *
 */
class ServiceExceptionHandler implements Thread.UncaughtExceptionHandler {
	final DownloadService service;
	
	ServiceExceptionHandler(DownloadService service){
		this.service = service;
	}
	
	@Override
	public void uncaughtException(Thread t, Throwable e) {
		e.printStackTrace();
	}
	
}
