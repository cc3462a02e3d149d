package com.nd.android.softmgr.activity;

import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SizeComparator implements Comparator {
	private int direction = 1;
	
	public SizeComparator(int direction) {
		this.direction = direction;
	}
	
	/**
	 * Sizes are compared by their number times their unit (K, M or G), and null counts as "0".
	 * Example: "1.5MB" is above "800KB". A size with no digits counts as 0.
	 */
	public int compareSize(SoftItem item1,SoftItem item2){
		String size1 = item1.getSizeText();
		String size2 = item2.getSizeText();
		if(size1==null){
			size1="0";
		}
		if(size2==null){
			size2="0";
		}
		//去字符串
		double bytes1 = toBytes(size1);
		double bytes2 = toBytes(size2);
		return Double.compare(bytes1, bytes2) * direction;
	}
	
	/**
	 * "1.50MB", "1,50M" (a decimal comma) and "800KB" give 1.5*1024*1024 and 800*1024.
	 */
	private static double toBytes(String size) {
		Matcher m = Pattern.compile("(\\d+(?:[.,]\\d+)?)\\s*([KMG]?)").matcher(size.toUpperCase());
		if (!m.find()) {
			return 0;
		}
		// " KMG".indexOf gives 0 for no unit, 1 for K, 2 for M and 3 for G.
		return Double.parseDouble(m.group(1).replace(',', '.')) * Math.pow(1024, " KMG".indexOf(m.group(2)));
	}
	
	public int compare(Object object1,Object object2){
		return this.compareSize((SoftItem)object1, (SoftItem)object2);
	}
	
}
