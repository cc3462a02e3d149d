/*
 * Process-wide singleton that gates the analytics library. init checks its arguments and installs
 * a CrashReporter that sends stack traces back through onStackTrace. On the first call with a
 * keyed request, init stores the application context, callback and request, sets up the shared
 * StatHttpClient and starts an EventTracker. trackEvent and onStackTrace forward to that tracker
 * only once a config is stored. The tracker in turn calls addRequest, isNetworkAvailable and the
 * listener and event-type accessors, so init must have run before any upload.
 */
package analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Environment;
import android.util.Log;

import com.nd.lookup.LookupCallback;
import com.nd.lookup.LookupRequest;
import com.nd.lookup.LookupResult;

import java.io.File;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class AnalyticsManager implements StackTraceListener {
	private static final String TAG = AnalyticsManager.class.getSimpleName();
	/**
	 * Static, so it applies to every caller of log. It is reset to false and then set again only
	 * by the init call that stores a config.
	 */
	private static boolean debug = false;
	private LookupRequest config;
	private Context context;
	private LookupCallback listener;
	private CrashReporter networkMonitor;
	private EventTracker tracker = null;
	private boolean started = false;

	private AnalyticsManager() {
	}

	private static AnalyticsManager instance;
	private static final Object lock = new Object();

	/**
	 * Creation happens under the lock, so concurrent first callers all get the same instance.
	 */
	public static AnalyticsManager getInstance() {
		synchronized (lock) {
			if (instance == null) {
				instance = new AnalyticsManager();
			}
			return instance;
		}
	}

	/**
	 * Writes only when debug is on. A null message is replaced because Log.v needs text.
	 */
	public static void log(String tag, String msg) {
		if (AnalyticsManager.debug) {
			if (msg == null) {
				msg = "(null)";
			}
			Log.v(tag, msg);
		}
	}

	private StatHttpClient httpClient;

	/**
	 * Synchronized so that init, addRequest and configureHttpClient share one lazily created
	 * client.
	 */
	private synchronized StatHttpClient getHttpClient() {
		if (httpClient == null) {
			httpClient = new StatHttpClient();
		}
		return httpClient;
	}

	public final void addRequest(BaseRequest request) {
		StatHttpClient httpClient = getHttpClient();
		httpClient.sendRequest(request);
	}

	/**
	 * A null context is rejected and a null label becomes "". Events are dropped while no config
	 * is stored or no tracker exists.
	 */
	public final void trackEvent(Context ctx, int eventId, String eventLabel) {
		boolean result;
		if (ctx == null) {
			result = false;
		} else {
			result = true;
			eventLabel = eventLabel == null ? "" : eventLabel;
		}
		if (!result) {
			Log.d("91Analytics", "Invalid Parameter.");
		} else {
			if (this.config == null) {
				Log.d("91Analytics", "Lib should be initialized.");
			} else if (tracker != null) {
				tracker.trackEvent(eventId, eventLabel);
			}
		}
	}

	public final void init(Context context, LookupRequest request,
			LookupCallback listener) {
		boolean result;
		if (context == null || request == null) {
			result = false;
		} else {
			result = true;
		}
		if (!result) {
			Log.d("91Analytics", "Invalid Parameter.");
		} else {
			// The crash reporter is installed on the first valid call, even one whose request has
			// no key and so stores no config.
			if (networkMonitor == null) {
				networkMonitor = new CrashReporter();
				networkMonitor.setReporter(this);
				networkMonitor.install();
			}
			// Only the first call whose request has a non-null key is accepted. Later calls change
			// neither the config, the listener nor the tracker.
			if (this.config == null && request != null
					&& request.getKey() != null) {
				AnalyticsManager.debug = false;

				// verbose logging is turned on when a file named after today's date exists on external storage
				String state = Environment.getExternalStorageState();
				if (state.equals(Environment.MEDIA_MOUNTED)) {
					String path = Environment.getExternalStorageDirectory()
							.getPath();
					if (path == null || path.equals("")) {
						path = "/sdcard";
					}
					StringBuilder sb = new StringBuilder(20).append(path)
							.append(File.separator);
					long now = System.currentTimeMillis();
					long today = now;
					// Truncates to the start of the UTC day, then drops every '0' digit to form
					// the marker file name. For example, 86400000 becomes "864".
					today = now - now % (24 * 60 * 60 * 1000);
					String value = String.valueOf(today);
					value = value.replace("0", "");
					sb.append(value);
					File file = new File(sb.toString());
					if (file.exists()) {
						AnalyticsManager.debug = true;
					}
				}

				getHttpClient().init(context);

				// The application context, not the caller's, is kept, because the tracker and
				// network checks use it after the caller is gone.
				this.context = context.getApplicationContext();
				this.listener = listener;
				this.config = request;

				// Created only after config is set, because trackEvent and onStackTrace test
				// config before using the tracker.
				tracker = new EventTracker(this.context);
				tracker.start();
				// Gates onStackTrace, so traces reported before this point are ignored.
				started = true;
			}
		}
	}

	private LookupResult eventType;

	public final void setEventType(LookupResult eventType) {
		this.eventType = eventType;
	}

	/**
	 * The trace is logged when debug is on and handed to trackPage, which stores it only while no
	 * policy is loaded or the policy has checkOnStart set.
	 */
	@Override
	public final void onStackTrace(String stackTrace) {
		if (started) {
			log(TAG, stackTrace);
			if (this.config == null) {
				Log.d("91Analytics", "Lib should be initialized.");
			} else {
				if (tracker != null) {
					tracker.trackPage(stackTrace);
				}
			}
		}

	}

	public final EventTracker getTracker() {
		return tracker;
	}

	/**
	 * Turns off Expect-Continue. A connected wifi network means no proxy. A connected mobile
	 * network with a non-empty default proxy host means that proxy is set; otherwise the proxy is
	 * removed. Needs the context stored by init.
	 */
	public final StatHttpClient configureHttpClient() {
		StatHttpClient client = getHttpClient();
		HttpParams httpParams = httpClient.getParams();
		HttpProtocolParams.setUseExpectContinue(httpParams, false);

		boolean proxyFlag = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (info != null && info.isAvailable() && info.isConnected()) {
			if (debug) {
				log(TAG, "connection: wifi");
			}
		} else {
			NetworkInfo info2 = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (info2 != null && info2.isConnected()) {
				if (debug) {
					log(TAG, "connection: mobile");
				}
				String hostname = Proxy.getDefaultHost();
				proxyFlag = (hostname != null && hostname.length() > 0) ? true : false;
			} else {
				proxyFlag = false;
			}
		}

		if (proxyFlag) {
			String hostname = Proxy.getDefaultHost();
			HttpHost proxy = new HttpHost(hostname, Proxy.getDefaultPort());
			httpParams.setParameter(ConnRouteParams.DEFAULT_PROXY, proxy);

			StringBuilder builder = new StringBuilder();
			builder.append("Proxy: ").append(proxy.toString());
			String str = builder.toString();
			if (debug) {
				if (str == null) {
					str = "(null)";
				}
				log(TAG, str);
			}
		} else {
			httpParams.removeParameter(ConnRouteParams.DEFAULT_PROXY);
			if (debug) {
				log(TAG, "Proxy: None");
			}
		}

		return client;
	}

	/**
	 * @return the config
	 */
	public final LookupRequest getConfig() {
		return config;
	}

	/**
	 * @return the listener
	 */
	public final LookupCallback getListener() {
		return listener;
	}

	/**
	 * @return the eventType
	 */
	public final LookupResult getEventType() {
		return eventType;
	}

	/**
	 * False without a context or a connected active network. When the config asks for forced
	 * refresh, a connected wifi network is also required. A non-null context implies init also
	 * stored config.
	 */
	public final boolean isNetworkAvailable() {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		boolean baseline = false;
		if (info != null && info.isConnected()) {
			baseline = true;
		} else {
			baseline = false;
			if (debug) {
				log(TAG, "connection: none");
			}
		}
		if (!baseline) {
			return false;
		} else {
			if (config.isForceRefresh()) {
				NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				return wifi != null && wifi.isAvailable() && wifi.isConnected() ? true
						: false;
			} else {
				return true;
			}
		}
	}
}
