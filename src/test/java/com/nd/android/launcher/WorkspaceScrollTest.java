package com.nd.android.launcher;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahomepro.R;

/** A fling on the home screen pages to the next screen, and the page dots follow. */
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

    /** A stored default screen one past the last: the home starts on the middle screen and the home key brings it back. */
    @Test
    public void defaultScreenPastTheLastFallsBackToTheMiddle() {
        PandaSettings settings = PandaSettings.getInstance();
        int saved = settings.getDefaultScreen();
        try {
            // a first start makes launcher.db, whose creation sets the default screen
            ActivityController<Launcher> first = Robolectric.buildActivity(Launcher.class).setup();
            Phone.settle(first.get());
            first.pause().stop().destroy();
            settings.setDefaultScreen(settings.getScreenNumber());
            ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
            Launcher launcher = home.get();
            Phone.settle(launcher);
            Workspace workspace = launcher.getWorkspace();
            int middle = (workspace.getChildCount() + 1) / 2;
            assertEquals(middle, workspace.getCurrentScreen());
            Phone.slideLeft(workspace);
            settle(workspace);
            assertEquals(middle + 1, workspace.getCurrentScreen());
            home.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
            settle(workspace);
            assertEquals(middle, workspace.getCurrentScreen());
        } finally {
            settings.setDefaultScreen(saved);
        }
    }

    /** With the transition speed setting at 0 the home key still scrolls back to the default screen. */
    @Test
    public void homeKeyScrollsBackAtTransitionSpeedZero() {
        PandaSettings settings = PandaSettings.getInstance();
        int speed = settings.getTransitionSpeed();
        try {
            settings.setTransitionSpeed(0);
            ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
            Launcher launcher = home.get();
            Phone.settle(launcher);
            Workspace workspace = launcher.getWorkspace();
            int start = workspace.getCurrentScreen();
            Phone.slideLeft(workspace);
            settle(workspace);
            assertEquals(start + 1, workspace.getCurrentScreen());
            home.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
            settle(workspace);
            assertEquals(start, workspace.getCurrentScreen());
            assertEquals(start * workspace.getWidth(), workspace.getScrollX());
        } finally {
            settings.setTransitionSpeed(speed);
        }
    }

    /** Runs the page scroll to its end. */
    static void settle(Workspace workspace) {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            workspace.computeScroll();
        }
    }
}
