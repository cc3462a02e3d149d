/*
 * Ranking period options whose index is their position in declaration order, with a lenient
 * reverse lookup.
 */
package com.nd.android.pandahome2.manage.shop;

public enum RankingPeriod {
    WEEKLY, MONTHLY, TOTAL, DEFAULT;
    public int getIndex() {
        return this.ordinal();
    }
    
    /**
     * Maps 0, 1 and 2 to WEEKLY, MONTHLY and TOTAL; any other value, such as 3 or -1, falls back
     * to DEFAULT instead of throwing.
     */
    public static RankingPeriod fromOrdinal(int ordinal) {
        return 
        ordinal == WEEKLY.ordinal() 
        	? RankingPeriod.WEEKLY 
        	: ordinal == MONTHLY.ordinal() 
        		? RankingPeriod.MONTHLY 
        		: ordinal == TOTAL.ordinal()
        			? RankingPeriod.TOTAL
        			: DEFAULT;
    }
}
