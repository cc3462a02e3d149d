/*
 * Chooses between the count-based and time-based strategies that scheduleUpload builds.
 */
package analytics;

public enum UploadMode {
	TOTAL,
	INTERVAL,
}
