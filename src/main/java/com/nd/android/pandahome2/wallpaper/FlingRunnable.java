/*
 * Drives a fling for MyConverFlow. startFling seeds a Scroller and posts this runnable to the
 * view. Each run step shifts the slots by the change in the scroller's x and reposts until the
 * scroll ends or the flow marks itself dirty. Endings inside run stop the scroller, snap to the
 * selected slot and click it.
 */
package com.nd.android.pandahome2.wallpaper;

import android.widget.Scroller;

class FlingRunnable
  implements Runnable
{
  Scroller scroller;
  private int lastX;
  MyConverFlow flow;

  FlingRunnable(MyConverFlow flow)
  {
    this.flow = flow;
    scroller = new Scroller(flow.getContext());
  }

  private void stopCallbacks()
  {
    flow.removeCallbacks(this);
  }

  private void finishFling(boolean scrollIntoSlots)
  {
    scroller.forceFinished(true);

    if (scrollIntoSlots) {
      flow.scrollIntoSlots(flow.selectedIndex);
      flow.onSlotClicked(flow.selectedIndex);
    }
  }

  public void startFling(int velocityX)
  {
    if (velocityX == 0) {
      return;
    }

    stopCallbacks();
    lastX = 0;
    // The scroll distance is the velocity itself, and its duration is the flow's pendingIndex
    // value.
    scroller.startScroll(0, 0, velocityX, 0, flow.pendingIndex);
    flow.post(this);
  }

  public void stopFling(boolean scrollIntoSlots)
  {
    flow.removeCallbacks(this);
    finishFling(scrollIntoSlots);
  }

  public void run()
  {
    // If the slot list and item count disagree, the fling ends at once with a snap.
    if (flow.slots.size() != flow.itemCount)
    {
      finishFling(true);

      return;
    }

    flow.dirty = false;
    Scroller localScroller = scroller;

    boolean more = localScroller.computeScrollOffset();
    int x = localScroller.getCurrX();

    // delta is the previous x minus the current x, so slots move opposite to the scroller; with a
    // view width of 500, each step is capped at 149 pixels either way.
    int delta = lastX - x;
    // Each step moves by less than 30% of the view width in either direction
    int deltaX;
    if (delta > 0) {
      deltaX = (int)Math.min(flow.getViewWidth() * 0.3F - 1.0F, delta);
    } else {
      deltaX = (int)Math.max(-(flow.getViewWidth() * 0.3F - 1.0F), delta);
    }

    flow.shiftSlots(deltaX);

    if (more == true) {
      if (flow.dirty)
      {
        finishFling(true);

        return;
      }

      lastX = x;
      flow.post(this);
    } else {
      finishFling(true);
    }
  }
}
