/*
 * Checks what MainActivity passes to the UnityPlayer, Umeng and Adjust classes, each of which logs
 * its calls under its own tag. setUp builds the activity with setup(), so create, start and resume
 * have already run. Tests then take the newest message for a tag with last() and compare it as
 * text.
 */
package com.obnetro.squirrelhit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity game;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        game = controller.get();
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Throws if nothing was logged under the tag, which fails the test.
     */
    private static String last(String tag) {
        List<String> messages = logs(tag);
        return messages.get(messages.size() - 1);
    }

    @Test
    public void startShowsThePlayerAndInitialisesUmengAndAdjust() {
        ViewGroup content = game.findViewById(android.R.id.content);
        // The player view must be the first child of the content frame.
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        // The whole Umeng init line must match, so every field, the null push secret included, has
        // to agree.
        assertTrue(logs("Umeng").contains("init key=YOUR_UMENG_APP_KEY channel=release deviceType=1 pushSecret=null"));
        assertTrue(logs("Adjust").contains("onCreate token=YOUR_ADJUST_APP_TOKEN environment=production logLevel=SUPRESS"));
        assertFalse(game.getIsAdDebug());
    }

    @Test
    public void resumeAndPauseReachPlayerUmengAndAdjust() {
        // Each of pause and resume must reach all three classes, checked as the latest line in
        // each log.
        controller.pause();
        assertEquals("pause", last("UnityPlayer"));
        assertEquals("onPause", last("Umeng"));
        assertEquals("onPause", last("Adjust"));
        controller.resume();
        assertEquals("resume", last("UnityPlayer"));
        assertEquals("onResume", last("Umeng"));
        assertEquals("onResume", last("Adjust"));
    }

    @Test
    public void gameEventsReachUmeng() {
        game.onEvent("start");
        assertEquals("onEvent start", last("Umeng"));
        game.onEvent("end", "win");
        assertEquals("onEvent end label=win", last("Umeng"));
        game.onEvent("shop", new String[]{"item=nut", "price=3"}, "=");
        // Umeng's log prints the map through a TreeMap, so entries come out in key order whatever
        // order they were added in.
        assertEquals("onEvent shop {item=nut, price=3}", last("Umeng"));
        game.onEventValue("time", new String[]{"level=2"}, "=", 42);
        assertEquals("onEventValue time {level=2} value=42", last("Umeng"));
    }

    @Test
    public void scenarioAndSecretReachUmeng() {
        UMSdkManager umSdk = new UMSdkManager();
        umSdk.setScenarioTypeByGame(game);
        assertEquals("setScenarioType E_UM_GAME", last("Umeng"));
        umSdk.setScenarioTypeByNormal(game);
        assertEquals("setScenarioType E_UM_NORMAL", last("Umeng"));
        umSdk.setSecret(game, "s3cret");
        assertEquals("setSecret s3cret", last("Umeng"));
    }

    @Test
    public void keyValueEntriesFollowTheirRules() {
        // malformed entries are skipped, "a=" too; "=b" keeps an empty key
        game.onEvent("e", new String[]{"broken", "a=", "=b", "x=1=2"}, "=");
        // Of the four entries only "=b" is kept: "broken" has no separator, "a=" has an empty
        // value, and "x=1=2" splits into three parts.
        assertEquals("onEvent e {=b}", last("Umeng"));
        // a repeated key keeps its last value
        game.onEventValue("e", new String[]{"lv=3", "lv=4"}, "=", 1);
        assertEquals("onEventValue e {lv=4} value=1", last("Umeng"));
        // the separator is a regular expression
        game.onEvent("e", new String[]{"a.b"}, ".");
        // "." as a regex matches every character, so "a.b".split(".") gives an empty array and the
        // map stays empty.
        assertEquals("onEvent e {}", last("Umeng"));
        // The alternation of an escaped pipe and an escaped dot splits both entries into key and
        // value.
        game.onEvent("e", new String[]{"a|b", "c.d"}, "\\||\\.");
        assertEquals("onEvent e {a=b, c=d}", last("Umeng"));
    }
}
