/*
 * Plain holders filled by HippoSdk.init: placement id to PlacementConfig, each with its type and
 * ordered ad entries.
 */
package com.dralelix.ads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The placements read from the SDK's JSON config, by placement id.
 */
public class SdkConfig {

    /**
     * A HashMap, so iterating placements gives no particular order; look them up by id.
     */
    public Map<String, PlacementConfig> placementConfigs = new HashMap<>();

    public static class PlacementConfig {
        /**
         * "banner", "interest", "native" or "reward", as the ad classes set placementType.
         */
        public String type;
        /**
         * One entry per ad source, in config order.
         */
        public List<AdEntry> ads = new ArrayList<>();
    }

    public static class AdEntry {
        /**
         * The realization's class name, a subclass of AbsBaseAdRealize.
         */
        public String className;
        /**
         * Passed to the realization's init as its ad id.
         */
        public String adId;
    }
}
