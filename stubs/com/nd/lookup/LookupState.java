/*
 * Stand-in for com.nd.lookup.LookupState of the outside statistics SDK (see LookupDispatcher).
 */
package com.nd.lookup;

public enum LookupState {
	NULL, VALID, TIMEOUT
}
