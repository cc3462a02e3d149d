/*
 * Kinds of statistic a function can have; PreferenceStore saves UNKNOWN as NOT_ACCUMULATIVE.
 */
package analytics;

public enum StatType {
    UNKNOWN,
    ACCUMULATIVE,
    NOT_ACCUMULATIVE,
}
