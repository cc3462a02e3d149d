package analytics;

final class TimeoutTask implements Runnable {
    private BaseRequest callback;
    private long delay;
    private StatHttpClient outer;
    private Runnable onFinish;
    private Runnable task;

    TimeoutTask(StatHttpClient paramStatHttpClient, Runnable paramRunnable1, long paramLong, BaseRequest paramRequest, Runnable paramRunnable2) {
        this.outer = paramStatHttpClient;
        this.task = paramRunnable1;
        this.delay = paramLong;
        this.callback = paramRequest;
        this.onFinish = paramRunnable2;
    }


    /**
     * Arms the timeout task on the main handler, runs the request on this thread, then disarms the
     * timeout and posts the finish callback. If the request outlasts delay, the timeout task runs
     * first.
     */
    @Override
    public final void run() {
        this.outer.mainHandler.postDelayed(this.task, this.delay);
        this.callback.execute2();
        this.outer.mainHandler.removeCallbacks(this.task);
        this.outer.mainHandler.post(this.onFinish);
    }
}
