package com.nd.android.launcher;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer task that sends message 0 to the workspace handler.
 */
class WorkspaceIdleTask extends TimerTask {
    Workspace workspace;
    private boolean running;
    private Timer timer;
    
/**
 * 需要跳过时只跳过这一次，否则通知工作台并停止计时器
 */
    @Override
    public void run() {
        if (skipNext) {
            skipNext = false;
        } else {
            workspace.handler.sendEmptyMessage(0);
            // Cancelling this task stops further ticks, so the message is sent once per task.
            cancel();
            running = false;
        }
    }

    private boolean skipNext;
}
