/*
 * HTTP client for analytics uploads with a thread-safe connection manager, and only plain http on
 * port 80 registered. init must run before sendRequest: it creates the worker executor, the
 * main-thread Handler and the interceptors, and until then sendRequest does nothing. Each send
 * wraps the request in a timeout task, and the task's future is stored on the request so
 * CancelTask can cancel it.
 */
package analytics;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.ExecutorService;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;

public class StatHttpClient extends DefaultHttpClient {
	static final String TAG = StatHttpClient.class.getSimpleName();
	Handler mainHandler;
	private ExecutorService executor;

	public StatHttpClient() {
		super(new ThreadSafeClientConnManager(new BasicHttpParams(), createSchemeRegistry()), new BasicHttpParams());
	}

	private static SchemeRegistry createSchemeRegistry() {
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		return schemeRegistry;
	}

	public final void sendRequest(BaseRequest request) {
		long timeout = BaseRequest.getTimeout();
		if (executor != null) {
			SendTask sendTask = new SendTask(request);
			CancelTask cancelTask = new CancelTask(this, request, sendTask);
			TimeoutTask timeoutTask = new TimeoutTask(this, cancelTask, timeout, request, sendTask);
			request.setFuture(executor.submit(timeoutTask));
		}
	}

	public final void init(Context context) {
		// Later calls are ignored once the executor exists.
		if (executor == null) {
			executor = new WorkerExecutor(this);
			mainHandler = new Handler(context.getMainLooper());
			addRequestInterceptor(new RequestInterceptor());
			addResponseInterceptor(new ResponseInterceptor());
		}
	}
}
