/*
 * Only logs a task the executor refused; the task is dropped and the caller who submitted it gets
 * no exception.
 */
package analytics;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

final class LogRejectHandler implements RejectedExecutionHandler {
    @Override
    public final void rejectedExecution(Runnable runnable,
                                        ThreadPoolExecutor executor) {
        AnalyticsManager.log(StatHttpClient.TAG, "Can't submit runnable " + runnable.toString());
    }
}
