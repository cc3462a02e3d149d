package analytics;

import android.content.Context;
import android.content.pm.PackageManager;

import com.nd.lookup.LookupResult;
import com.nd.lookup.LookupState;

/**
 * Upload and config-refresh settings: interval checks, version-change detection and the settings
 * returned for a new install.
 */
public class UploadPolicy {
	private boolean forced = false;
	private static final String TAG = UploadPolicy.class.getSimpleName();
	private boolean checkOnStart = true;
	private boolean enabled;
	private UploadMode mode;
	private int intervalDays;
	private int intervalMinutes;
	private String lastVersion;
	private long lastChecked;
	private LookupResult strategy;

	/**
	 * @return the lastChecked
	 */
	public final long getLastChecked() {
		return lastChecked;
	}

	/**
	 * @param intervalDays
	 *            the intervalDays to set
	 */
	public final void setIntervalDays(int intervalDays) {
		this.intervalDays = intervalDays;
	}

	/**
	 * @param lastChecked
	 *            the lastChecked to set
	 */
	public final void setLastChecked(long lastChecked) {
		this.lastChecked = lastChecked;
	}

	/**
	 * @param mode
	 *            the mode to set
	 */
	public final void setMode(UploadMode mode) {
		this.mode = mode;
	}

	/**
	 * @param strategy
	 *            the strategy to set
	 */
	public final void setStrategy(LookupResult strategy) {
		this.strategy = strategy;
	}

	/**
	 * @param lastVersion
	 *            the lastVersion to set
	 */
	public final void setLastVersion(String lastVersion) {
		this.lastVersion = lastVersion;
	}

	/**
	 * @param enabled
	 *            the enabled to set
	 */
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * @return whether the installed version name differs from the lastVersion
	 */
	public final boolean isVersionChanged(Context context) {
		String versionCode = readAppVersion(context);
		StringBuilder builder = new StringBuilder();
		builder.append("C Version:")
				.append(versionCode == null ? "null" : versionCode);
		AnalyticsManager.log(TAG, builder.toString());
		builder = new StringBuilder();
		builder.append("P Version:").append(
				lastVersion == null ? "null" : lastVersion);
		AnalyticsManager.log(TAG, builder.toString());
		// If the installed version can't be read, this reports no change, so a failed lookup never
		// triggers a refresh.
		return versionCode == null ? false : !versionCode.equals(this.lastVersion);
	}

	/**
	 * @param intervalMinutes
	 *            the intervalMinutes to set
	 */
	public final void setIntervalMinutes(int intervalMinutes) {
		this.intervalMinutes = intervalMinutes;
	}

	/**
	 * @param checkOnStart
	 *            the checkOnStart to set
	 */
	public final void setCheckOnStart(boolean checkOnStart) {
		this.checkOnStart = checkOnStart;
	}

	/**
	 * Returns null when the package manager can't find this package.
	 */
	private static String readAppVersion(Context context) {
		String versionName = null;
		PackageManager pm = context.getPackageManager();
		try {
			versionName = pm.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return versionName;
	}

	public final boolean isDue() {
		boolean due = false;
		// A forced policy is always due, whatever lastChecked holds.
		if (forced) {
			due = true;
		} else {
			long base = System.currentTimeMillis();
			// The long literal keeps the product in long arithmetic, so large day counts don't
			// overflow int; 1 day gives 86,400,000 ms.
			long interval = intervalDays * 86400000L;

			due = base - lastChecked >= interval;
		}
		return due;
	}

	public static UploadPolicy createDefault() {
		UploadPolicy policy = new UploadPolicy();
		policy.setLastVersion("*null*");
		policy.setIntervalDays(1);
		policy.setEnabled(true);
		policy.setMode(UploadMode.INTERVAL);
		policy.setIntervalMinutes(24 * 60);
		LookupResult value = new LookupResult();
		value.setValue((String) null);
		value.setTimestamp(0L);
		value.setState(LookupState.NULL);
		policy.setStrategy(value);
		policy.setLastChecked(System.currentTimeMillis());
		policy.setCheckOnStart(true);
		// Because forced is true, the first start requests config at once, even though lastChecked
		// was just set to now.
		policy.forced = true;
		return policy;
	}

	/**
	 * Time until lastChecked plus intervalDays days, never below 0.
	 */
	public final long getRemainingMillis() {
		long r = System.currentTimeMillis();
		long x = lastChecked + 24 * 60 * 60 * 1000L * intervalDays;
		r = x - r;
		r = r < 0 ? 0 : r;
		return r;
	}

	/**
	 * @return the intervalDays
	 */
	public final int getIntervalDays() {
		return intervalDays;
	}

	/**
	 * @return the enabled
	 */
	public final boolean isEnabled() {
		return enabled;
	}

	/**
	 * @return the mode
	 */
	public final UploadMode getMode() {
		return mode;
	}

	/**
	 * @return the intervalMinutes
	 */
	public final int getIntervalMinutes() {
		return intervalMinutes;
	}

	/**
	 * @return the checkOnStart
	 */
	public final boolean isCheckOnStart() {
		return checkOnStart;
	}

	/**
	 * @return the strategy
	 */
	public final LookupResult getStrategy() {
		// Created lazily, so callers never get null.
		if (strategy == null) {
			strategy = new LookupResult();
		}
		return strategy;
	}

	/**
	 * @return the forced
	 */
	public final boolean isForced() {
		return forced;
	}

	/**
	 * @return the lastVersion
	 */
	public final String getLastVersion() {
		return lastVersion;
	}

}
