/*
 * Holds the five column names, in order: id, width, height, enable, desc.
 */
package com.nd.android.pandahome2.dockbar;

/**
 * Column names.
 */
@SuppressWarnings("javadoc")
public class DockBarColumns
{
        public static final String columns[] =
        { "id", "width", "height", "enable", "desc" };
}
