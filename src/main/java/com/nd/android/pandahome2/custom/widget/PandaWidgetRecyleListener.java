/*
 * Declares an empty interface with no methods.
 */
package com.nd.android.pandahome2.custom.widget;

public interface PandaWidgetRecyleListener {

}
