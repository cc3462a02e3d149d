package com.nd.android.pandahome2.appencrypt.view;

/**
 * Position and rotation, in degrees, of an arrow drawn along a pattern segment.
 */
class RotatedPoint {
	int x;
	int y;
	double angle;

	static RotatedPoint obtain() {
		return new RotatedPoint();
	}
}
