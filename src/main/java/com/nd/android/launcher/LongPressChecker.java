/*
 * Delayed long-press check for a widget host view. recordAttachCount must run before the check is
 * posted. run fires performLongClick only if the view still has a parent and window focus, is in
 * the same attachment it was in when recorded, and has not already fired.
 */
package com.nd.android.launcher;

class LongPressChecker implements Runnable
{
    private int savedAttachCount;
    final LauncherAppWidgetHostView view;

    LongPressChecker(LauncherAppWidgetHostView launcherappwidgethostview)
    {
        view = launcherappwidgethostview;
    }

    public void recordAttachCount()
    {
        savedAttachCount = view.windowAttachCount();
    }

    public void run()
    {
        // A changed window attach count means the view was detached and reattached meanwhile, so
        // the press is dropped. longPressTriggered is set only when performLongClick returns true.
        if(view.getParent() != null && view.hasWindowFocus() && savedAttachCount == view.windowAttachCount() && !view.longPressTriggered && view.performLongClick())
            view.longPressTriggered = true;
    }
}
