/*
 * Stand-in for com.nd.lookup.LookupResultCode of the outside statistics SDK (see LookupDispatcher).
 */
package com.nd.lookup;

public enum LookupResultCode {
	RESULT_SUCCESS, RESULT_FAIL
}
