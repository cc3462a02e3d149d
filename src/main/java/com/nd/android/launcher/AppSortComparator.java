/*
 * Orders AppInfo items by update time with the sign of CompareUtils.compareLong reversed, and by
 * CompareUtils.compareStrings on labels when the update times compare equal.
 */
package com.nd.android.launcher;

import com.nd.android.pandahome2.model2.AppInfo;
import com.nd.android.util.CompareUtils;

import java.util.Comparator;

class AppSortComparator implements Comparator
{
	public int compareAppInfos( AppInfo o1, AppInfo o2 )
	{
		// 先比软件安装时间，安装时间相同的按软件图标显示排序
		return  CompareUtils.compareLong(o1.getUpdateTime(), o2.getUpdateTime() ) == 0
				? CompareUtils.compareStrings( o1.getLabel(), o2.getLabel() ) 
				: CompareUtils.compareLong(o1.getUpdateTime(), o2.getUpdateTime() ) * (-1);
	}

	/**
	 * Both arguments must be AppInfo instances, or the casts throw ClassCastException.
	 */
	public int compare(Object o1, Object o2) {
		return this.compareAppInfos( (AppInfo) o1, (AppInfo) o2 );
	}
}
