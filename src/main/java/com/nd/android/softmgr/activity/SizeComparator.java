package com.nd.android.softmgr.activity;

import java.util.Comparator;

class SizeComparator implements Comparator {
	private int direction = 1;
	
	public SizeComparator(int direction) {
		this.direction = direction;
	}
	
	/**
	 * Sizes are compared by their digits only, and null counts as "0". Example: "1.5MB" becomes 15
	 * and "800KB" becomes 800, so units and decimal points are lost. A size with no digits counts
	 * as 0.
	 */
	public int compareSize(SoftItem f1,SoftItem f2){
		String size1 = f1.getSizeText();
		String size2 = f2.getSizeText();
		if(size1==null){
			size1="0";
		}
		if(size2==null){
			size2="0";
		}
		//去字符串
		size1=size1.replaceAll("\\D", "");
		size2=size2.replaceAll("\\D", "");
		long s1 = size1.length() == 0 ? 0 : Long.parseLong(size1);
		long s2 = size2.length() == 0 ? 0 : Long.parseLong(size2);
		int rs = (int)(s1 - s2) * direction;
		return rs;
	}
	
	public int compare(Object f1,Object f2){
		return this.compareSize((SoftItem)f1, (SoftItem)f2);
	}
	
}
