/*
 * Serializable type with no members, used as the extra type WidgetDetailActivity reads.
 */
package com.nd.android.pandahome2.manage.pandawidget.download;

import java.io.Serializable;

public class WidgetDetailInfo implements Serializable{
	
}
