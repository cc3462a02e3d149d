/*
 * Send policy that counts queued items and asks for a send once the count reaches limit.
 */
package analytics;

public final class CountPolicy
        extends SendPolicy {
    public long count = 0;
    public long limit = 100;

    @Override
    public final void add(int n) {
        count += n;
    }

    @Override
    public final void remove(int n) {
        count -= n;
        // Clamps at zero, so a count of 3 minus 5 gives 0.
        if (count < 0) {
            count = 0;
        }
    }

    @Override
    public final boolean shouldSend() {
        return count >= limit;
    }
}
