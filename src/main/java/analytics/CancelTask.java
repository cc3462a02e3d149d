/*
 * Cancels a request's future that is still running; only if the cancel succeeds does it abort the
 * HTTP request and post the delivery callback to the main thread.
 */
package analytics;

final class CancelTask implements Runnable {

	private BaseRequest request;
	private Runnable callback;
	private StatHttpClient client;

	CancelTask(StatHttpClient client, BaseRequest request, Runnable callback) {
		this.client = client;
		this.request = request;
		this.callback = callback;
	}

	@Override
	public final void run() {
		if (!request.getFuture().isDone()) {
			if (request.getFuture().cancel(true)) {
				request.onTimeout(); // abort request
				client.mainHandler.post(callback);
			}
		}

	}

}
