/*
 * Handed to both CancelTask and TimeoutTask; the guard in finish keeps onResult to one call.
 */
package analytics;

// delivers the request's result
final class SendTask implements Runnable {

	private BaseRequest request;

	SendTask(BaseRequest request) {
		this.request = request;
	}

	@Override
	public final void run() {
		request.finish();
	}
}
