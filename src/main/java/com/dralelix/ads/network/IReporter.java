/*
 * A sink that ReportManager hands each show or click to, with an int type of its own.
 */
package com.dralelix.ads.network;

public interface IReporter
{
    void report(String platformId, String adType, String adId, String eventType);

    int getReporterType();
}
