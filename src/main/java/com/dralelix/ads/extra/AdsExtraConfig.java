/*
 * A single shared object whose public fields HippoSdk.init overwrites on each successful parse;
 * readers see false, 0, 0 and null before then.
 */
package com.dralelix.ads.extra;

/**
 * The config's settings beside its placements.
 */
public class AdsExtraConfig {

    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final AdsExtraConfig instance = new AdsExtraConfig();

    /**
     * Load a placement's realizations one after another instead of all at once.
     */
    public boolean serial;
    /**
     * Loads allowed per day, 0 for no limit.
     */
    public long frequency;
    /**
     * Minutes between mediation uploads, 0 or below to upload each report at once.
     */
    public long reportInterval;
    /**
     * Where MediationRequest posts the events.
     */
    public String reportUrl;

    public static AdsExtraConfig getInstance() {
        return instance;
    }
}
