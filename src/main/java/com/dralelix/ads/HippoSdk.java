/*
 * Parses the JSON config into SdkConfig placements and the AdsExtraConfig settings, and later
 * turns a placement's entries into realizations by class name. Until a config parses, getConfig
 * returns an empty config and getInitState returns 0. MediationReporter starts only after a
 * successful parse.
 */
package com.dralelix.ads;

import android.content.Context;

import com.dralelix.Core;
import com.dralelix.ads.base.AbsBaseAdRealize;
import com.dralelix.ads.base.InsideAdEventListener;
import com.dralelix.ads.extra.AdsExtraConfig;
import com.dralelix.analytics.AnalyticsManager;
import com.dralelix.debug.Console;
import com.dralelix.report.MediationReporter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HippoSdk {

    /**
     * 0 until a config parses and 1 after; a later failed init sets it back to 0 while the earlier
     * config stays in place.
     */
    private static int initState = 0;
    /**
     * Starts empty, so getConfig never returns null, even before init.
     */
    private static SdkConfig config = new SdkConfig();

    /**
     * Reads the JSON config and starts the mediation reporter. A config that does not parse leaves
     * the SDK uninitialised, so loads answer "please init sdk".
     */
    public static void init(Context context, String config) {
        // Stored first, so the context is there even when the JSON below fails to parse.
        Core.setContext(context.getApplicationContext());
        try {
            JSONObject json = new JSONObject(config);
            // Built apart and swapped in only at the end, so a config that fails halfway never
            // replaces the one in use.
            SdkConfig sdkConfig = new SdkConfig();
            // placements, type, ads, class and id are all required: a missing one throws
            // JSONException and the whole init fails.
            JSONObject placements = json.getJSONObject("placements");
            for (Iterator<String> ids = placements.keys(); ids.hasNext(); ) {
                String id = ids.next();
                JSONObject placement = placements.getJSONObject(id);
                SdkConfig.PlacementConfig placementConfig = new SdkConfig.PlacementConfig();
                placementConfig.type = placement.getString("type");
                JSONArray ads = placement.getJSONArray("ads");
                for (int i = 0; i < ads.length(); i++) {
                    JSONObject ad = ads.getJSONObject(i);
                    SdkConfig.AdEntry entry = new SdkConfig.AdEntry();
                    entry.className = ad.getString("class");
                    entry.adId = ad.getString("id");
                    placementConfig.ads.add(entry);
                }
                sdkConfig.placementConfigs.put(id, placementConfig);
            }
            AdsExtraConfig extraConfig = AdsExtraConfig.getInstance();
            // These four are optional: an absent key gives false, 0, 0 and an empty string.
            extraConfig.serial = json.optBoolean("serial");
            extraConfig.frequency = json.optLong("frequency");
            extraConfig.reportInterval = json.optLong("reportInterval");
            extraConfig.reportUrl = json.optString("reportUrl");
            HippoSdk.config = sdkConfig;
            initState = 1;
        } catch (JSONException e) {
            initState = 0;
            AnalyticsManager.errorEvent("error", "HippoSdk|init", e);
            return;
        }
        MediationReporter.start(Core.getContext());
    }

    public static int getInitState() {
        return initState;
    }

    public static SdkConfig getConfig() {
        return config;
    }

    /**
     * One realization per ad entry, in config order. The realizations are plug-ins named by class;
     * an entry whose class can't be made is logged and left out.
     */
    public static List<AbsBaseAdRealize> createAds(String placementId, SdkConfig.PlacementConfig placementConfig,
                                                   InsideAdEventListener listener) {
        List<AbsBaseAdRealize> adRealizes = new ArrayList<>();
        for (SdkConfig.AdEntry entry : placementConfig.ads) {
            Console.console(1003, entry.className, placementId);
            try {
                // Needs an accessible no-argument constructor; a missing class, a failing
                // constructor or a class that isn't an AbsBaseAdRealize all land in the catch
                // below.
                AbsBaseAdRealize adRealize = (AbsBaseAdRealize) Class.forName(entry.className)
                        .getDeclaredConstructor().newInstance();
                adRealize.init(entry.adId, placementConfig.type, listener);
                adRealizes.add(adRealize);
            } catch (Exception e) {
                AnalyticsManager.errorEvent("error", "HippoSdk|createAds|" + entry.className, e);
            }
        }
        // Entries [bad, good] give a one-element list with the good one, so list positions need
        // not match config positions; if every entry fails, the list is empty.
        return adRealizes;
    }
}
