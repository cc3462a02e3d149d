/*
 * Collects events and schedules their upload on a dedicated HandlerThread served by
 * ServiceHandler. trackEvent buffers accepted events in the synchronized pending list, or posts
 * them as message 7 once the strategy's pending flag is set. flushPending moves the buffer into
 * EventStore and adds the stored count to the current SendPolicy. dispatch then posts a
 * PostRecordsRequest when the network allows. applyConfig, scheduleUpload and the upload and batch
 * callbacks replace the policy, filter and strategy and re-post delayed messages 1 and 5.
 * ensureLoaded must run before policy, filter or strategy are read.
 */
package analytics;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.nd.lookup.LookupCallback;
import com.nd.lookup.LookupResultCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EventTracker {
	private static final String TAG = EventTracker.class.getSimpleName();
	/**
	 * Loaded lazily by ensureLoaded and replaced by applyConfig.
	 */
	UploadPolicy policy;
	/**
	 * Maps event ids to StatType. Ids without a known type are never stored.
	 */
	StatOptions filter;
	private HandlerThread looperThread = null;
	ServiceHandler serviceHandler = null;
	/**
	 * Built by scheduleUpload: a CountPolicy in TOTAL mode, otherwise a TimeIntervalPolicy.
	 */
	SendPolicy strategy;
	/**
	 * Synchronized because callers' threads add to it while flushPending drains it on the handler
	 * thread.
	 */
	List pending = Collections.synchronizedList(new ArrayList());
	Context context;

	public EventTracker(Context context) {
		EventStore.initDatabase(context);
		this.context = context;
		// Every message posted to serviceHandler runs on this thread's looper.
		looperThread = new HandlerThread("91Analytics[thread]",
				Thread.MAX_PRIORITY);
		looperThread.start();
		serviceHandler = new ServiceHandler(this, looperThread.getLooper());
	}

	/**
	 * Stores the event only when its id maps to a known type. The store's returned count is added
	 * to the strategy, and an upload starts once the strategy says to send.
	 */
	static void storeEvent(EventTracker tracker, int eventId, String eventLabel) {
		StatType type = (StatType) tracker.filter.functionTypes.get(eventId);
		type = type == null ? StatType.UNKNOWN : type;
		if (type != null && type != StatType.UNKNOWN) {
			int count = EventStore.addEvent(eventId, eventLabel, type);
			tracker.strategy.add(count);
			if (tracker.strategy.shouldSend()) {
				tracker.dispatch();
			}
		}
	}

	/**
	 * Replaces the options and policy, comparing the new policy with the old one. Stored errors
	 * are deleted when checkOnStart turns off, and the tracker stops when enabled turns off.
	 * Otherwise the upload schedule is rebuilt.
	 */
	static void applyConfig(EventTracker tracker, ConfigResponse response) {
		StatOptions options = response.getOptions();
		PreferenceStore.saveStatMap(tracker.context, options);
		tracker.filter = options;
		// drop queued events that the new options no longer track
		for (int i = tracker.pending.size() - 1; i >= 0; i--) {
			ValueHolder holder = (ValueHolder) tracker.pending.get(i);
			StatOptions map = tracker.filter;
			if (map.enabled ? true : !map.functionTypes.containsKey(holder.code)) {
				tracker.pending.remove(i);
			}
		}
		EventStore.deleteEventsExcept(tracker.filter);
		UploadPolicy newPolicy = response.getConfig();
		PreferenceStore.saveOptions(tracker.context, newPolicy);
		// Reads the old policy, so ensureLoaded must already have run.
		if (!newPolicy.isCheckOnStart() && tracker.policy.isCheckOnStart()) {
			EventStore.deleteErrors(tracker.context);
		}
		if (!newPolicy.isEnabled() && tracker.policy.isEnabled()) {
			tracker.policy = newPolicy;
			tracker.stop();
		} else {
			tracker.policy = newPolicy;
			tracker.scheduleUpload();
		}
	}

	static void notifyListener(LookupResultCode resultCode) {
		LookupCallback listener = AnalyticsManager.getInstance().getListener();
		if (listener != null) {
			listener.onResult(resultCode, AnalyticsManager.getInstance().getEventType());
		}
	}

	/**
	 * scheduleUpload runs here, so serviceHandler must already exist, which the constructor
	 * ensures.
	 */
	private void ensureLoaded() {
		if (policy == null) {
			policy = PreferenceStore.loadOptions(context);
			AnalyticsManager manager = AnalyticsManager.getInstance();
			manager.setEventType(policy.getStrategy());
			scheduleUpload();
		}
		if (filter == null) {
			filter = PreferenceStore.loadStatMap(context);
		}
	}

	final void scheduleUpload() {
		// TOTAL mode reuses the interval-minutes value as a count limit of at least 1, so 0 gives
		// 1. Message 1 is posted in 10 s if the stored count already meets the limit.
		if (policy.getMode() == UploadMode.TOTAL) {
			CountPolicy policy0 = new CountPolicy();
			policy0.limit = policy.getIntervalMinutes();
			policy0.limit = policy0.limit <= 0 ? 1 : policy0.limit;
			policy0.count = EventStore.getEventCount();
			strategy = policy0;
			if (strategy.shouldSend()) {
				serviceHandler.removeMessages(1);
				serviceHandler.sendEmptyMessageDelayed(1, 10 * 1000);
			}
		} else {
			TimeIntervalPolicy policy3 = new TimeIntervalPolicy(context);
			// Minutes to milliseconds: for example, 1440 gives 86400000 ms, after which message 1
			// fires.
			long interval = policy.getIntervalMinutes() * 60000L;
			policy3.interval = interval;
			strategy = policy3;

			long next = policy3.lastTime;
			long current = System.currentTimeMillis();
			serviceHandler.removeMessages(1);
			serviceHandler.sendEmptyMessageDelayed(1, interval);
		}
	}

	static void flushAndDispatch(EventTracker tracker) {
		if (tracker.pending.size() > 0) {
			tracker.flushPending();
			if (tracker.strategy.shouldSend()) {
				tracker.dispatch();
			}
		}
	}

	final void flushPending() {
		if (pending.size() > 0) {
			int count = 0;
			try {
				Object[] array;
				// The snapshot and clear happen under the list's lock, so an event added
				// concurrently lands either in this snapshot or in the next flush.
				synchronized (pending) {
					array = pending.toArray();
					if (array == null || array.length <= 0) {
						return;
					}
					pending.clear();
				}
				for (Object o : array) {
					int id = ((ValueHolder) o).code;
					StatOptions map = filter;
					StatType type = (StatType) map.functionTypes.get(id);
					type = type == null ? StatType.UNKNOWN : type;
					{
						if (type != null && type != StatType.UNKNOWN) {
							count += EventStore.addEvent(((ValueHolder) o).code, ((ValueHolder) o).message, type);
						}
					}

				}
			} catch (Exception e) {
				AnalyticsManager.log(TAG, e.toString());
			}
			// Adds the count stored before any exception, so the strategy still sees partial
			// progress.
			strategy.add(count);
		}
	}

	static void requestConfig(EventTracker tracker) {
		if (!AnalyticsManager.getInstance().isNetworkAvailable()) {
			// When offline, the options request is retried through message 5 in 60 s.
			tracker.serviceHandler.sendEmptyMessageDelayed(5, 60000L);
		} else {
			OptionsRequest request = new OptionsRequest(tracker.context);
			AnalyticsManager.getInstance().addRequest(request);
		}
	}

	final void dispatch() {
		boolean snapshot = strategy instanceof TimeIntervalPolicy;

		// Cleared first so only one upload message stays queued.
		serviceHandler.removeMessages(1);

		if (!AnalyticsManager.getInstance().isNetworkAvailable()) {
			flushPending();
			if (snapshot) {
				TimeIntervalPolicy p = (TimeIntervalPolicy) strategy;
				serviceHandler.sendEmptyMessageDelayed(1, p.interval);
			}
		} else {
			// In count mode nothing is re-armed when no upload is sent. The next stored event
			// triggers the check again.
			List list = EventStore.getEvents();
			if (list.size() > 0) {
				strategy.markSent();
				AnalyticsManager.getInstance().addRequest(
						new PostRecordsRequest(context, list));
			} else if (snapshot) {
				TimeIntervalPolicy p = (TimeIntervalPolicy) strategy;
				serviceHandler.sendEmptyMessageDelayed(1, p.interval);
			}
		}
	}

	public final void start() {
		ensureLoaded();
		// A due policy or a changed app version sends message 5 at once. Otherwise SuccessTask is
		// posted on a Handler tied to the calling thread's looper, and message 5 waits for the
		// time left. For example, one interval day with a check six hours ago waits 18 h.
		if (policy.isDue()) {
			serviceHandler.sendEmptyMessage(5);
		} else {
			if (policy.isVersionChanged(context)) {
				serviceHandler.sendEmptyMessage(5);
			} else {
				new Handler().post(new SuccessTask(this));
				long interval = policy.getRemainingMillis();
				serviceHandler.sendEmptyMessageDelayed(5, interval);
			}
		}
	}

	public final void trackPage(String str) {
		if (policy == null || (policy.isCheckOnStart())) {
			EventStore.addError(context, str);
		}
	}

	private int failureCount = 0;

	/**
	 * An event is accepted only when the policy is enabled, the filter's enabled flag is clear,
	 * and its id is in functionTypes.
	 */
	public final void trackEvent(int eventId, String eventLabel) {
		ensureLoaded();
		boolean canTrack = true;
		canTrack = policy.isEnabled();
		if (canTrack) {
			StatOptions map = filter;
			canTrack = map.enabled ? false : map.functionTypes
					.containsKey(eventId);
		}
		if (canTrack) {
			if (!strategy.pending) {
				ValueHolder v = new ValueHolder();
				v.code = eventId;
				v.message = eventLabel;
				pending.add(v);
			} else {
				Message message = serviceHandler.obtainMessage();
				message.what = 7;
				Object[] values = new Object[2];
				values[0] = eventId;
				values[1] = eventLabel;
				message.obj = values;
				serviceHandler.sendMessage(message);
			}
		}
	}

	/**
	 * The counter resets on success. Failures 1 and 2 retry message 5 after a minute, and the
	 * third reports the failure to the listener without retrying.
	 */
	public final void onUploadResult(LookupResultCode resultCode, ConfigResponse eventLookupResult) {
		failureCount++;
		if (resultCode == LookupResultCode.RESULT_SUCCESS) {
			AnalyticsManager.getInstance().setEventType(eventLookupResult.getConfig().getStrategy());
			Message msg = serviceHandler.obtainMessage(6, eventLookupResult);
			serviceHandler.sendMessage(msg);
			failureCount = 0;

			LookupCallback listener = AnalyticsManager.getInstance()
					.getListener();
			if (listener != null) {
				listener.onResult(resultCode, AnalyticsManager.getInstance().getEventType());
			}
		} else {
			boolean b = failureCount >= 3;
			if (b) {
				LookupCallback listener = AnalyticsManager.getInstance()
						.getListener();
				if (listener != null) {
					listener.onResult(resultCode, AnalyticsManager.getInstance().getEventType());
				}
			} else {
				serviceHandler.sendEmptyMessageDelayed(5, 1 * 60 * 1000);
			}
		}
	}

	/**
	 * Setting pending routes later trackEvent calls through message 7. Message 3 goes to the front
	 * so it is handled before the message 4 that always follows.
	 */
	public final void onBatchResult(LookupResultCode resultCode, List postEventsResult) {
		strategy.pending = true;
		if (resultCode == LookupResultCode.RESULT_SUCCESS) {
			Message msg = serviceHandler.obtainMessage(3, postEventsResult);
			serviceHandler.sendMessageAtFrontOfQueue(msg);
		}
		serviceHandler.sendEmptyMessage(4);
		if (strategy instanceof TimeIntervalPolicy) {
			TimeIntervalPolicy p = (TimeIntervalPolicy) strategy;
			serviceHandler.removeMessages(1);
			serviceHandler.sendEmptyMessageDelayed(1, p.interval);
		}
	}

	/**
	 * Removes the queued messages, quits the looper and flushes pending into the store. Nulling
	 * looperThread makes a second call do nothing.
	 */
	public final void stop() {
		if (looperThread != null) {
			serviceHandler.removeMessages(1);
			serviceHandler.removeMessages(3);
			serviceHandler.removeMessages(5);
			serviceHandler.removeMessages(6);
			serviceHandler.removeMessages(7);
			serviceHandler.removeMessages(4);

			looperThread.getLooper().quit();
			looperThread = null;
			flushPending();
			serviceHandler = null;
		}
	}

}
