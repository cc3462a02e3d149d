/*
 * Callback that receives a crash stack trace already formatted as text.
 */
package analytics;

public abstract interface StackTraceListener {
    public abstract void onStackTrace(String stackTrace);
}
