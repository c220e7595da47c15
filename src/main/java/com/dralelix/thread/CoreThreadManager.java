/*
 * Three ways to run work: posted to the main looper, queued in order on one shared background
 * thread, or started on a fresh thread each time.
 */
package com.dralelix.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CoreThreadManager {

    private static final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread, so an ad's init runs before its load.
     */
    private static final ExecutorService adTask = Executors.newSingleThreadExecutor();

    public static void runOnUiThread(Runnable runnable) {
        uiHandler.post(runnable);
    }

    public static void addToAdTask(Runnable runnable) {
        adTask.execute(runnable);
    }

    /**
     * No ordering between calls and no limit on threads.
     */
    public static void runOnThread(Runnable runnable) {
        new Thread(runnable).start();
    }
}
