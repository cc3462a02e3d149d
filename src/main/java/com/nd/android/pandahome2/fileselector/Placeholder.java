/*
 * An empty public class with no fields, constructors or methods.
 */
package com.nd.android.pandahome2.fileselector;

public class Placeholder {
}
