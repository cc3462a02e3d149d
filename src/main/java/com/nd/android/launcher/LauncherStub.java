/*
 * Empty class with no members.
 */
package com.nd.android.launcher;

public class LauncherStub {
}
