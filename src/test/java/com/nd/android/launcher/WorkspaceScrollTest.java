package com.nd.android.launcher;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahomepro.R;

/** L3: a fling on the home screen pages to the next screen, and the page dots follow. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class WorkspaceScrollTest {

    @Test
    public void flingPagesToTheNextScreen() {
        PandaSettings.getInstance().setScreenPromptState(1);
        Launcher launcher = Phone.home();
        Workspace workspace = launcher.getWorkspace();
        int start = workspace.getCurrentScreen();
        int w = workspace.getWidth();
        Phone.slideLeft(workspace);
        settle(workspace);

        assertEquals(start + 1, workspace.getCurrentScreen());
        assertEquals((start + 1) * w, workspace.getScrollX());
        // the theme's dot style (PandaSettings theme state "2"): one dot per screen, the rest hidden
        LinearLayout dots = (LinearLayout) launcher.findViewById(R.id.screen_indicator_two);
        assertEquals(View.VISIBLE, dots.getVisibility());
        assertEquals(View.VISIBLE, dots.getChildAt(workspace.getChildCount() - 1).getVisibility());
        assertEquals(View.GONE, dots.getChildAt(workspace.getChildCount()).getVisibility());
    }

    /** Runs the page scroll to its end. */
    static void settle(Workspace workspace) {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            workspace.computeScroll();
        }
    }
}
