/*
 * Mutable cell rectangle reused through a static pool of up to 100 instances, guarded by one lock.
 */
package com.nd.android.launcher;

final class VacantCell {
	private static final Object sPoolLock = new Object();
	private static final int POOL_SIZE = 100;
	int x;
	int y;
	int spanX;
	int spanY;
	private VacantCell nextInPool;
	private static VacantCell sPool;
	private static int sPoolSize = 0;

	/**
	 * Pops the most recently recycled cell, or allocates one when the pool is empty; a reused cell
	 * keeps its old coordinates, so callers must set all four.
	 */
	static VacantCell obtain() {
		synchronized (sPoolLock) {
			if (sPool == null) {
				return new VacantCell();
			} else {
				VacantCell result = sPool;
				sPool = sPool.nextInPool;
				sPoolSize--;
				return result;
			}
		}
	}

	void recycle() {
		synchronized (sPoolLock) {
			// When the pool is full, the cell is not added and is left to garbage collection.
			if (sPoolSize < POOL_SIZE) {
				nextInPool = sPool;
				sPool = this;
				sPoolSize++;
			}
		}
	}

	public String toString() {
		return "VacantCell[x=" + x + ", y=" + y + ", spanX=" + spanX
				+ ", spanY=" + spanY + "]";
	}

	VacantCell() {
	}
}
