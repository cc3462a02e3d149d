package com.nd.android.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nd.android.pandahomepro.R;

/**
 * One page of the workspace: the slideshow picture (photo_img) under the screen's cell layout
 * (celllayout).
 */
public class ScreenLayout extends FrameLayout {
    private CellLayout cellLayout;

    public ScreenLayout(Context context) {
        super(context);
    }

    public ScreenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        cellLayout = (CellLayout) findViewById(R.id.celllayout);
    }

    /**
     * Gives the cell layout its workspace and screen number.
     */
    public void setup(Workspace workspace, int screen) {
        cellLayout.setWorkspace(workspace);
        cellLayout.setScreenIndex(screen);
    }

    /**
     * The views a thumbnail of this screen is drawn from.
     */
    public ViewGroup getSourceGroup() {
        return this;
    }

    @Override
    public void setChildrenDrawnWithCacheEnabled(boolean enabled) {
        super.setChildrenDrawnWithCacheEnabled(enabled);
        cellLayout.setChildrenDrawnWithCacheEnabled(enabled);
    }
}
