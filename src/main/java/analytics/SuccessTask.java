/*
 * Reports RESULT_SUCCESS to the EventTracker's listener on whichever thread runs it.
 */
package analytics;

import com.nd.lookup.LookupResultCode;

// runs when success
final class SuccessTask implements Runnable {

	private EventTracker dispatcher;

	SuccessTask(EventTracker dispatcher) {
		this.dispatcher = dispatcher;
	}

	public final void run() {
		dispatcher.notifyListener(LookupResultCode.RESULT_SUCCESS);
	}

}
