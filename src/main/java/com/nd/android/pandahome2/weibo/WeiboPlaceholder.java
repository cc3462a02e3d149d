/*
 * Declares an empty public class with no fields or methods.
 */
package com.nd.android.pandahome2.weibo;

public class WeiboPlaceholder {

}
