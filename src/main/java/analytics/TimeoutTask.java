/*
 * Runs a request on a worker thread with a watchdog. The timeout task is scheduled on the main
 * handler and cancelled when execute2 returns, then onFinish is posted to the main thread.
 */
package analytics;

final class TimeoutTask implements Runnable {
    private BaseRequest callback;
    private long delay;
    private StatHttpClient outer;
    private Runnable onFinish;
    private Runnable task;

    TimeoutTask(StatHttpClient outer, Runnable task, long delay, BaseRequest callback, Runnable onFinish) {
        this.outer = outer;
        this.task = task;
        this.delay = delay;
        this.callback = callback;
        this.onFinish = onFinish;
    }


    @Override
    public final void run() {
        this.outer.mainHandler.postDelayed(this.task, this.delay);
        // If execute2 throws, the watchdog stays scheduled and onFinish is not posted.
        this.callback.execute2();
        this.outer.mainHandler.removeCallbacks(this.task);
        this.outer.mainHandler.post(this.onFinish);
    }
}
