/*
 * Pairs a package name with a class name as two public, mutable fields.
 */
package com.nd.android.pandahome2.custom.widget.util;

class ComponentNames
{
	public String packageName;
	public String className;
}
