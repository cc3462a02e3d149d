/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.nd.android.pandahome2.widget.sysswitch;

public class SwitchHelper {
}
