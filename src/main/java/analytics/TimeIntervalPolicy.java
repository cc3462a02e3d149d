/*
 * Send policy that asks for a send once a set time has passed since the last one. The last send
 * time is kept in preferences so it survives restarts.
 */
package analytics;

import android.content.Context;

public final class TimeIntervalPolicy extends SendPolicy {
    public long interval = 0;
    public long lastTime = 0;
    private Context context;

    public TimeIntervalPolicy(Context context) {
        this.context = context;
        this.lastTime = PreferenceStore.getLastPostTime(this.context);
    }

    @Override
    public final boolean shouldSend() {
        // The comparison is strictly greater: with lastTime 1000 and interval 500, a send is due
        // at 1501, not at 1500.
        return System.currentTimeMillis() - lastTime > interval;
    }

    @Override
    public final void markSent() {
        super.markSent();
        lastTime = System.currentTimeMillis();
        PreferenceStore.saveLastPostTime(context, lastTime);
    }
}
