/*
 * Orders the model2 AppInfo by weight in the reverse of compareFloat's order and breaks ties by
 * label.
 */
package com.nd.android.launcher;

import com.nd.android.pandahome2.model2.AppInfo;
import com.nd.android.util.CompareUtils;

import java.util.Comparator;

class ApplicationNameComparator implements Comparator {

	public int compareApplications(AppInfo a, AppInfo b) {
		if (CompareUtils.compareFloat(a.getWeight(), b
				.getWeight()) == 0) {
			return CompareUtils.compareStrings(a.getLabel(), b
					.getLabel());
		} else {
			// Multiplying by -1 reverses the weight order, unlike AppWeightComparator, which keeps
			// compareFloat's order.
			return CompareUtils.compareFloat(a.getWeight(), b
					.getWeight())
					* -1;
		}
	}

	@Override
	public int compare(Object compareOne, Object compareTwo) {
		return compareApplications((AppInfo) compareOne,
				(AppInfo) compareTwo);
	}
}
