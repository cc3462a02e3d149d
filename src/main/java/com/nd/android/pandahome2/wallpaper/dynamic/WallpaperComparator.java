/*
 * Orders WallpaperInfo2 items by one of five modes fixed at construction: date or download count
 * descending, title by Chinese collation, or state-1 or state-2 entries first. compare casts both
 * arguments, so the sorted list must hold only WallpaperInfo2. Parse failures in the numeric modes
 * propagate out of the sort.
 */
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
	private int sortMode = 0;

	public WallpaperComparator(DynamicWallpaperMainActivity activity, int sortMode) {
		super();
		this.activity = activity;
		this.sortMode = sortMode;
	}

	private int compareByDate(WallpaperInfo2 wallpaper1, WallpaperInfo2 wallpaper2){
		// Hyphens are stripped and the digits read as one number, so 10-20 becomes 1020. A null
		// date or any non-digit throws.
		String date1 = wallpaper1.getDate().replace("-", "");
		String date2 = wallpaper2.getDate().replace("-", "");
		long d1 = Long.parseLong(date1);
		long d2 = Long.parseLong(date2);
		// Subtracting first from second puts larger values first: 1020 against 1025 gives 5, so
		// the second item sorts ahead.
		return (int) (d2 - d1);
	}
	
	private int compareByCount(WallpaperInfo2 wallpaper1, WallpaperInfo2 wallpaper2){
		String count1 = wallpaper1.getCount();
		String count2 = wallpaper2.getCount();
		// Counts are parsed as longs and ordered high to low: 7 against 30 gives 23, so the 30
		// entry comes first.
		long c1 = Long.parseLong(count1);
		long c2 = Long.parseLong(count2);
		return (int) (c2 - c1);
	}
	
	private int compareByTitle(WallpaperInfo2 wallpaper1, WallpaperInfo2 wallpaper2){
		// Null titles are treated as empty strings, which place before any non-empty title.
		String title1 = wallpaper1.getTitle() == null ? "" : wallpaper1.getTitle();
		String title2 = wallpaper2.getTitle() == null ? "" : wallpaper2.getTitle();
		
		// A new collator is fetched on every comparison; it orders Chinese titles by that locale's
		// collation rules.
		RuleBasedCollator collator = (RuleBasedCollator) Collator.getInstance(Locale.CHINA);
		CollationKey key1 = collator.getCollationKey(title1);
		CollationKey key2 = collator.getCollationKey(title2);
		
		return collator.compare(key1.getSourceString(), key2.getSourceString());
	}
	
	/**
	 * Entries in state 1 move ahead of all others. Ties return 0, so Collections.sort, being
	 * stable, keeps their previous order.
	 */
	private int compareInstallFirst(WallpaperInfo2 wallpaper1, WallpaperInfo2 wallpaper2){
		int state1 = wallpaper1.getState();
		int state2 = wallpaper2.getState();
		
		if(state1 == 1
				&& state2 == 1){
			return 0;
		}else if(state1 == 1 && state2 != 1){
			return -1;
		}else if(state1 != 1 && state2 == 1){
			return 1;
		}
		return 0;
	}
	
	/**
	 * The same as the install-first case, but it lifts entries in state 2.
	 */
	private int compareUninstallFirst(WallpaperInfo2 wallpaper1, WallpaperInfo2 wallpaper2){
		int state1 = wallpaper1.getState();
		int state2 = wallpaper2.getState();
		
		if(state1 == 2
				&& state2 == 2){
			return 0;
		}else if(state1 == 2 && state2 != 2){
			return -1;
		}else if(state1 != 2 && state2 == 2){
			return 1;
		}
		return 0;
	}
	
	public int compareBySortMode(WallpaperInfo2 wallpaper1, WallpaperInfo2 wallpaper2){
		int result = 0;
		// An unknown mode yields 0 for every pair, so a stable sort leaves the list as it was.
		switch(this.sortMode){
		
		case 0:
			result = compareByDate(wallpaper1, wallpaper2);
			break;
		case 1:
			result = compareByCount(wallpaper1, wallpaper2);
			break;
		case 2:
			result = compareByTitle(wallpaper1, wallpaper2);
			break;
			
		case 3:
			result = compareInstallFirst(wallpaper1, wallpaper2);
			break;
		case 4:
			result = compareUninstallFirst(wallpaper1, wallpaper2);
			break;
		}
		return result;
	}
	
	@Override
	public int compare(Object o1, Object o2) {
		WallpaperInfo2 wallpaper1 = (WallpaperInfo2) o1;
		WallpaperInfo2 wallpaper2 = (WallpaperInfo2) o2;
		
		return compareBySortMode(wallpaper1, wallpaper2);
	}
}
