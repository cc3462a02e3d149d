/*
 * Checked exception for API failures, built from a message or by wrapping another throwable and
 * reusing its message.
 */
package com.nd.android.pandahome2.weibo.account.error;

public class WeiboException extends Exception  {

	private Throwable cause;
	
	public WeiboException(String message){
		super(message);
	}
	
	public WeiboException(Throwable cause){
		super(cause.getMessage());
		this.cause = cause;
	}
	
	public Throwable getCause(){
		return this.cause;
	}
	
	
}
