/*
 * Marker interface that adds no columns of its own beyond the _id and _count of BaseColumns.
 */
package com.nd.android.launcher;

import android.provider.BaseColumns;

public interface LauncherColumns extends BaseColumns
{
}
