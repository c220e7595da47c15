package com.adjust.sdk;

import android.content.Context;

/** Stand-in for Adjust's configuration (no registry serves Adjust here): it holds what it is given. */
public class AdjustConfig {

    final String appToken;
    final String environment;
    LogLevel logLevel;

    /**
     * Builds the config without the allowSuppressLogLevel flag, which set as false would keep
     * SUPRESS from taking effect in Adjust.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
        this(context, appToken, environment, false);
    }

    public AdjustConfig(Context context, String appToken, String environment, boolean allowSuppressLogLevel) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }
}
