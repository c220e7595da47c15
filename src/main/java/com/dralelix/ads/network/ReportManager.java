/*
 * Keeps a static list of reporters that addReporter grows and report walks, calling each one on
 * the caller's thread.
 */
package com.dralelix.ads.network;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each ad event to every registered reporter.
 */
public class ReportManager
{
    /**
     * Copy-on-write, so adding a reporter during a report loop is allowed; that loop keeps walking
     * its old snapshot.
     */
    private static final List<IReporter> reporters = new CopyOnWriteArrayList<>();

    public static void addReporter(IReporter reporter)
    {
        reporters.add(reporter);
    }

    /**
     * platform is the realization's class name, event "show" or "click".
     */
    public static void report(String platform, String adType, String adId, String event)
    {
        // Reporters are called in registration order; an exception from one stops the rest.
        for (IReporter reporter : reporters)
        {
            reporter.report(platform, adType, adId, event);
        }
    }
}
