/*
 * Collects the SDK's callbacks as plain strings, in the order they arrive, for the tests to
 * compare, and provides settle() to wait for pending SDK work. The list is copy-on-write, so it
 * can be added to on one thread while a test reads it on another.
 */
package com.dralelix.ads;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dralelix.thread.CoreThreadManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A game script's listener for any of the four ad types: prints and keeps each event.
 */
class Recorder implements BannerAdListener, InterstitialAdListener, NativeAdListener, RewardedVideoAdListener {

    final List<String> events = new CopyOnWriteArrayList<>();
    private final String name;

    Recorder(String name) {
        this.name = name;
    }

    /**
     * Lets the SDK's ad task queue run dry, then the main thread's posts.
     */
    static void settle() throws InterruptedException {
        // The latch is queued behind every task already in the ad task queue, so its countdown
        // means those tasks have run; the await gives up silently after 5 s.
        CountDownLatch done = new CountDownLatch(1);
        CoreThreadManager.addToAdTask(done::countDown);
        done.await(5, TimeUnit.SECONDS);
        // Runs after the queue has drained, because those tasks may post callbacks to the main
        // looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void add(String event) {
        System.out.println(name + ": " + event);
        events.add(event);
    }

    public void onAdLoaded() {
        add("loaded");
    }

    public void onAdClose() {
        add("close");
    }

    public void onAdClick() {
        add("click");
    }

    public void onAdShow() {
        add("show");
    }

    public void onAdError(int code, String msg) {
        add("error " + code + " " + msg);
    }

    public void onVideoPlayStart() {
        add("video start");
    }

    public void onVideoReward() {
        add("reward");
    }
}
