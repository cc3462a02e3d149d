/*
 * A FunctionRecord that also carries a duration in milliseconds.
 */
package analytics;

public final class ElapsedTime extends FunctionRecord {
    long millis;
}
