/*
 * Checked exception for failed Weibo calls; errorCode holds the HTTP status, or -1 when no status
 * is given.
 */
package com.nd.android.pandahome2.weibo.account;

public class WeiboException extends Exception {

    private int errorCode = -1;

    public WeiboException(String msg) {
        super(msg);
    }

    public WeiboException(String msg, int statusCode) {
        super(msg);
        this.errorCode = statusCode;
    }

    public WeiboException(String msg, Exception cause) {
        super(msg, cause);
    }

}
