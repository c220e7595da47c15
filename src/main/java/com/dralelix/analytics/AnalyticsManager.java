/*
 * Formats events into single pipe-separated log lines under the hippo_sdk tag: info for custom
 * events, and error with the stack trace for failures.
 */
package com.dralelix.analytics;

import android.util.Log;

/**
 * Writes the SDK's analytics events to the log under its tag.
 */
public class AnalyticsManager {

    private static final String TAG = "hippo_sdk";

    public static void sendCustomEvent(int level, String category, String action, String label) {
        Log.i(TAG, "event|" + level + "|" + category + "|" + action + "|" + label);
    }

    public static void errorEvent(String category, String action, Exception e) {
        Log.e(TAG, "event|" + category + "|" + action, e);
    }
}
