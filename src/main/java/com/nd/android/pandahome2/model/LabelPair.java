/*
 * A mutable pair of key and value strings in public fields.
 */
package com.nd.android.pandahome2.model;

public class LabelPair {
	public String key;
	public String value;
}
