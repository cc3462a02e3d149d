/*
 * Redraws the progress view about every 25 ms while its spinning flag is true, and stops once the
 * flag is cleared. Interruptions are ignored.
 */
package com.nd.android.pandahome2.widget.todayhot;

class ProgressAnimationThread extends Thread {

    final TodayhotProgressView view;

    ProgressAnimationThread(TodayhotProgressView view) {
        this.view = view;
    }
    
    @Override
    public void run() {
        while (view.spinning) {
            view.postInvalidate();
            try {
                sleep(25);
            } catch (InterruptedException e) {

            }
        }
    }
};
