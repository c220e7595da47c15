package com.dralelix.ads.network;

public interface IReporter
{
    void report(String platformId, String uid, String type, String time);

    int getReporterType();
}
