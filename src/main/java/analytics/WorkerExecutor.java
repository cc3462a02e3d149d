/*
 * The unbounded queue keeps the pool at one thread, so submitted requests run one after another;
 * rejected tasks are only logged.
 */
package analytics;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class WorkerExecutor extends ThreadPoolExecutor {
    WorkerExecutor(StatHttpClient client) {
        super(1, 2, 30, TimeUnit.SECONDS, new LinkedBlockingQueue(), new LogRejectHandler());
    }
}
