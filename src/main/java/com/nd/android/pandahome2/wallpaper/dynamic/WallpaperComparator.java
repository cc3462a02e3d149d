package com.nd.android.pandahome2.wallpaper.dynamic;

import java.text.CollationKey;
import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.Comparator;
import java.util.Locale;

					/**
					 * 用于排序的比较器
					 * 对应概念：该类用于对给定的List中的壁纸对象进行排序
					 * 类具体作用：该类是排序比较器实现类
					 */
class WallpaperComparator implements Comparator {

	final DynamicWallpaperMainActivity activity;
	/**
	 * 0 date, 1 count, 2 title, 3 state 1 first, 4 state 2 first. Any other value makes all items
	 * equal, which leaves the order unchanged.
	 */
	private int sortMode = 0;

	public WallpaperComparator(DynamicWallpaperMainActivity activity, int sortMode) {
		super();
		this.activity = activity;
		this.sortMode = sortMode;
	}

	/**
	 * Newest first: dashes are removed and the digits compared as numbers, larger value ahead. A
	 * null or non-numeric date throws.
	 */
	private int compareByDate(WallpaperInfo2 obj1, WallpaperInfo2 obj2){
		String date1 = obj1.getDate().replace("-", "");
		String date2 = obj2.getDate().replace("-", "");
		long d1 = Long.parseLong(date1);
		long d2 = Long.parseLong(date2);
		return (int) (d2 - d1);
	}
	
	/**
	 * Highest count first. Both counts must parse as long.
	 */
	private int compareByCount(WallpaperInfo2 obj1, WallpaperInfo2 obj2){
		String count1 = obj1.getCount();
		String count2 = obj2.getCount();
		long c1 = Long.parseLong(count1);
		long c2 = Long.parseLong(count2);
		return (int) (c2 - c1);
	}
	
	/**
	 * A null title sorts as an empty string. Order follows Chinese-locale collation.
	 */
	private int compareByTitle(WallpaperInfo2 obj1, WallpaperInfo2 obj2){
		String t1 = obj1.getTitle() == null ? "" : obj1.getTitle();
		String t2 = obj2.getTitle() == null ? "" : obj2.getTitle();
		
		RuleBasedCollator collator = (RuleBasedCollator) Collator.getInstance(Locale.CHINA);
		CollationKey key1 = collator.getCollationKey(t1);
		CollationKey key2 = collator.getCollationKey(t2);
		
		return collator.compare(key1.getSourceString(), key2.getSourceString());
	}
	
	/**
	 * Items in state 1 move ahead and all others tie; Collections.sort is stable, so ties keep
	 * their previous order.
	 */
	private int compareInstallFirst(WallpaperInfo2 obj1, WallpaperInfo2 obj2){
		int s1 = obj1.getState();
		int s2 = obj2.getState();
		
		if(s1 == 1
				&& s2 == 1){
			return 0;
		}else if(s1 == 1 && s2 != 1){
			return -1;
		}else if(s1 != 1 && s2 == 1){
			return 1;
		}
		return 0;
	}
	
	/**
	 * Same rule as compareInstallFirst, applied to state 2.
	 */
	private int compareUninstallFirst(WallpaperInfo2 obj1, WallpaperInfo2 obj2){
		int s1 = obj1.getState();
		int s2 = obj2.getState();
		
		if(s1 == 2
				&& s2 == 2){
			return 0;
		}else if(s1 == 2 && s2 != 2){
			return -1;
		}else if(s1 != 2 && s2 == 2){
			return 1;
		}
		return 0;
	}
	
	public int compareBySortMode(WallpaperInfo2 obj1, WallpaperInfo2 obj2){
		int result = 0;
		switch(this.sortMode){
		
		case 0:
			result = compareByDate(obj1, obj2);
			break;
		case 1:
			result = compareByCount(obj1, obj2);
			break;
		case 2:
			result = compareByTitle(obj1, obj2);
			break;
			
		case 3:
			result = compareInstallFirst(obj1, obj2);
			break;
		case 4:
			result = compareUninstallFirst(obj1, obj2);
			break;
		}
		return result;
	}
	
	@Override
	public int compare(Object objc1, Object objc2) {
		WallpaperInfo2 obj1 = (WallpaperInfo2) objc1;
		WallpaperInfo2 obj2 = (WallpaperInfo2) objc2;
		
		return compareBySortMode(obj1, obj2);
	}
}
