/*
 * Describes a vacant grid area by its cell coordinates and span. Freed instances are kept in a
 * static linked-list pool, capped at 100 and shared across threads through one lock. obtain takes
 * from the pool or allocates a new object, and recycle returns an instance to the pool.
 */
package com.nd.android.launcher.multitouch.view;

final class VacantCell
{
    int cellX;
    int cellY;
    int spanX;
    int spanY;

    private VacantCell nextInPool;

    private static final Object sPoolLock = new Object();
    private static VacantCell sPool;
    private static int sPoolSize = 0;
    private static final int MAX_POOL_SIZE = 100;

    /**
     * Reused instances keep the field values from their last use, so callers must set every field.
     */
    static VacantCell obtain()
    {
        synchronized (sPoolLock)
        {
            if (sPool == null)
                return new VacantCell();
            else
            {
                VacantCell poolObj = sPool;
                sPool = poolObj.nextInPool;
                sPoolSize--;
                return poolObj;
            }
        }
    }

    void recycle()
    {
        synchronized (sPoolLock)
        {
            // Once 100 instances are pooled, any further recycled instance is left to the garbage
            // collector.
            if (sPoolSize < MAX_POOL_SIZE)
            {
                sPoolSize++;
                // recycle pushes onto the head of the list, and obtain pops from the head.
                nextInPool = sPool;
                sPool = this;
            }
        }
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("VacantCell[x=")
                .append(this.cellX)
                .append(", y=")
                .append(this.cellY)
                .append(", spanX=")
                .append(this.spanX)
                .append(", spanY=")
                .append(this.spanY)
                .append("]");
        return sb.toString();
    }
}
