/*
 * Drives MainActivity through create, start and resume, then pause, stop and destroy, and sends
 * the four event shapes the game scripts use in between. ShadowLog output goes to stdout so the
 * logged calls can be read; nothing is asserted.
 */
package com.obnetro.squirrelhit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * A start, not a test: runs the game activity through its lifecycle under Robolectric, with the
 * game scripts' events, and prints what reaches the stand-ins. mvn -q test -Dtest=GameStart
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void start() {
        ShadowLog.stream = System.out;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity game = controller.create().start().resume().get();
        System.out.println("getIsAdDebug: " + game.getIsAdDebug());

        game.onEvent("level_start");
        game.onEvent("level_end", "win");
        // "broken" has no "=", so the activity drops it, as MainActivityTest checks.
        game.onEvent("shop", new String[]{"item=nut", "price=3", "broken"}, "=");
        game.onEventValue("level_time", new String[]{"level=2", "mode=hard"}, "=", 42);

        controller.pause().stop().destroy();
    }
}
