/*
 * Gesture callbacks for the preview workspace, where only a long press acts. It finds the child
 * view under the touch on the current screen. If the workspace rests on a page boundary and the
 * cell is not the add-screen cell, it removes that add cell while fewer than 9 screens exist,
 * fills the screen's CellInfo and starts a drag. The other callbacks return false, so the gesture
 * detector treats them as unhandled.
 */
package com.nd.android.launcher.multitouch.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.nd.android.launcher.ItemInfo;
import com.nd.android.launcher.multitouch.PreviewEditController;

public class WorkspaceGestureListener implements GestureDetector.OnGestureListener
{
    final PreviewWorkspace workspace;

    public WorkspaceGestureListener(PreviewWorkspace aWorkspace)
    {
        workspace = aWorkspace;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent)
    {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2)
    {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent)
    {
        if (workspace.allowLongPress())
        {
            // The workspace's children are cast to PreviewCellLayout screens, indexed by the
            // current screen number.
            PreviewCellLayout currentScreen = (PreviewCellLayout) workspace.getChildAt(workspace.getCurrentScreen());
            if (currentScreen != null)
            {
                CellInfo cellInfo = currentScreen.getTag();
                View view = currentScreen.findChildAt(motionEvent.getX(), motionEvent.getY());

                if (cellInfo != null && view != null)
                {
                    int left = workspace.getScrollX();
                    // A drag starts only when the scroll offset is a whole multiple of the display
                    // width, meaning the workspace is not between pages; for example, scrollX 960
                    // on a 480px display is page 2.
                    if (left % PreviewWorkspace.displayMetrics.widthPixels == 0)
                    {
                        PreviewCellLayout.LayoutParams layoutParams = (PreviewCellLayout.LayoutParams) view.getLayoutParams();

                        // The cell at this position is the add-screen cell while fewer than 9 screens exist
                        if (layoutParams.cellX + layoutParams.cellY * 3 + 1 == workspace.getCellCount()
                                && PreviewEditController.screenCount != 9)
                            return;

                        // While there are fewer than 9 screens, the add cell is removed from both
                        // the item handler and the screen list before dragging, so it is not among
                        // the screen infos during the drag.
                        if (PreviewEditController.screenCount < 9)
                        {
                            ItemInfo addedCellInfo = workspace.previewData.addCellInfo;
                            workspace.itemHandler.removeItem(addedCellInfo, false);
                            workspace.previewData.screenInfos.remove(addedCellInfo);
                        }

                        // These fields are set before the call, so startDrag receives the pressed
                        // cell's view, position and screen.
                        cellInfo.view = view;
                        cellInfo.cellX = layoutParams.cellX;
                        cellInfo.cellY = layoutParams.cellY;
                        cellInfo.screen = workspace.getCurrentScreen();

                        workspace.startDrag(cellInfo);
                    }
                }

                if (cellInfo != null && workspace.isEditing())
                {
                    View viewInfo = cellInfo.view;
                }
            }
        }
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2)
    {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent)
    {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent)
    {
        return false;
    }
}
