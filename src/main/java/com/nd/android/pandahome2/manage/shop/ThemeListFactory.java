/*
 * Static entry points that map each theme list the shop screens request to one ThemeProtocol
 * fetch. The paged methods pass pageNo and pageSize through unchanged, and the ranking methods
 * combine a price type with a weekly, monthly or total period. Methods that take a text key return
 * null without a request when the key is null or empty, except getCategoryThemes, which rejects
 * only null.
 */
package com.nd.android.pandahome2.manage.shop;

public final class ThemeListFactory {
	/**
	 * Returns the liked-themes fetch, which takes no page arguments.
	 */
	public static ThemeListResult getAllThemes() {
		return ThemeProtocol.fetchLikedThemes();
	}
	
	/**
	 * Makes the same call as the catagory_newest_theme case of getCategoryThemes.
	 */
	public static ThemeListResult getNewestThemes(int pageNo, int pageSize) {
		return ThemeProtocol.fetchHotThemes(pageNo, pageSize);
	}
	
	/**
	 * The category is passed to fetchFavoriteThemes.
	 */
	public static ThemeListResult getThemesByCategory(String category) {
		if (category == null || category.equals(""))
			return null;
		
		return ThemeProtocol.fetchFavoriteThemes(category);
	}
	
	/**
	 * Two reserved keys route to the same fetches as getNewestThemes and getEditorThemes. Any
	 * other string, including an empty one, is sent to fetchCategoryThemes as a category. For
	 * example, catagory_editor_theme with page 2 and size 20 calls fetchThemeList(2, 20).
	 */
	public static ThemeListResult getCategoryThemes(String category, int pageNo, int pageSize) {
		if (category == null)
			return null;
		else if (category.equals("catagory_newest_theme"))
			return ThemeProtocol.fetchHotThemes(pageNo, pageSize);
		else if (category.equals("catagory_editor_theme"))
			return ThemeProtocol.fetchThemeList(pageNo, pageSize);
		else
			return ThemeProtocol.fetchCategoryThemes(pageNo, pageSize, category);
	}
	
	public static ThemeListResult getEditorThemes(int pageNo, int pageSize) {
		return ThemeProtocol.fetchThemeList(pageNo, pageSize);
	}
	
	/**
	 * The keyword is sent to fetchAuthorThemes; a null or empty keyword gives null.
	 */
	public static ThemeListResult getThemesByKeyword(String keyword, int pageNo, int pageSize) {
		if (keyword == null || keyword.equals(""))
			return null;
		
		return ThemeProtocol.fetchAuthorThemes(pageNo, pageSize, keyword);
	}
	
	public static ThemeListResult getRankedThemes(int pageNo, int pageSize) {
		return ThemeProtocol.fetchRankedThemes(pageNo, pageSize);
	}
	
	/**
	 * The user name is sent to searchThemes; a null or empty name gives null.
	 */
	public static ThemeListResult getUserThemesByName(String userName, int pageNo, int pageSize) {
		if (userName == null || userName.equals(""))
			return null;
		
		return ThemeProtocol.searchThemes(pageNo, pageSize, userName);
	}
	
	/**
	 * The nine methods from here cover CHARGE, FREE and DOWNLOAD, each with WEEKLY, MONTHLY and
	 * TOTAL.
	 */
	public static ThemeListResult getChargeWeeklyThemes(int pageNo, int pageSize) {
		return ThemeProtocol.fetchThemeByState(pageNo, pageSize, ThemePriceType.CHARGE, RankingPeriod.WEEKLY);
	}
	
	public static ThemeListResult getFreeWeeklyThemes(int pageNo, int pageSize) {
		return ThemeProtocol.fetchThemeByState(pageNo, pageSize, ThemePriceType.FREE, RankingPeriod.WEEKLY);
	}
	
	public static ThemeListResult getChargeMonthlyThemes(int pageNo, int pageSize) {
		return ThemeProtocol.fetchThemeByState(pageNo, pageSize, ThemePriceType.CHARGE, RankingPeriod.MONTHLY);
	}
	
	public static ThemeListResult getFreeMonthlyThemes(int pageNo, int pageSize) {
		return ThemeProtocol.fetchThemeByState(pageNo, pageSize, ThemePriceType.FREE, RankingPeriod.MONTHLY);
	}
	
	public static ThemeListResult getDownloadWeeklyThemes(int pageNo, int pageSize) {
		return ThemeProtocol.fetchThemeByState(pageNo, pageSize, ThemePriceType.DOWNLOAD, RankingPeriod.WEEKLY);
	}
	
	public static ThemeListResult getDownloadMonthlyThemes(int pageNo, int pageSize) {
		return ThemeProtocol.fetchThemeByState(pageNo, pageSize, ThemePriceType.DOWNLOAD, RankingPeriod.MONTHLY);
	}
	
	public static ThemeListResult getDownloadTotalThemes(int pageNo, int pageSize) {
		return ThemeProtocol.fetchThemeByState(pageNo, pageSize, ThemePriceType.DOWNLOAD, RankingPeriod.TOTAL);
	}
	
	public static ThemeListResult getChargeTotalThemes(int pageNo, int pageSize) {
		return ThemeProtocol.fetchThemeByState(pageNo, pageSize, ThemePriceType.CHARGE, RankingPeriod.TOTAL);
	}
	
	public static ThemeListResult getFreeTotalThemes(int pageNo, int pageSize) {
		return ThemeProtocol.fetchThemeByState(pageNo, pageSize, ThemePriceType.FREE, RankingPeriod.TOTAL);
	}
}
