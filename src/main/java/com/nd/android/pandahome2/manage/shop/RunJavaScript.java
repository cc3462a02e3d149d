/*
 * Declares an empty interface with no methods or constants.
 */
package com.nd.android.pandahome2.manage.shop;

public interface RunJavaScript {
}
