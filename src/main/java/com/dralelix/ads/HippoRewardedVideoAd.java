/*
 * Rewarded video placement, with one cached instance per placement ID. Its adapter forwards every
 * callback to RewardedVideoAdListener, including video start and reward, which eventListener
 * raises from onVideoPlayEnd.
 */
package com.dralelix.ads;

import java.util.HashMap;
import java.util.Map;

public class HippoRewardedVideoAd extends CanShowedAd {

    /**
     * Created lazily on the first getInstance call.
     */
    private static Map<String, HippoRewardedVideoAd> instances;

    private HippoRewardedVideoAd(String placementId) {
        super(placementId);
    }

    /**
     * Creates an instance only for a placement ID not seen before, so each ID maps to one object
     * and one listener for the life of the process.
     */
    public static HippoRewardedVideoAd getInstance(String placementId) {
        if (instances == null) {
            instances = new HashMap<String, HippoRewardedVideoAd>(5);
        }
        if (instances.get(placementId) == null) {
            HippoRewardedVideoAd instance = new HippoRewardedVideoAd(placementId);
            instances.put(placementId, instance);
        }

        return instances.get(placementId);
    }

    public void setAdListener(final RewardedVideoAdListener listener) {
        super.setListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                listener.onAdLoaded();
            }

            @Override
            public void onAdClose() {
                listener.onAdClose();
            }

            @Override
            public void onAdClick() {
                listener.onAdClick();
            }

            @Override
            public void onAdShow() {
                listener.onAdShow();
            }

            @Override
            public void onAdError(int code, String msg) {
                listener.onAdError(code,msg);
            }

            @Override
            public void onVideoPlayStart() {
                listener.onVideoPlayStart();
            }

            @Override
            public void onVideoReward() {
                listener.onVideoReward();
            }
        });
    }

    @Override
    public void load() {
        // Set on every load, before BaseHippoAd checks it against the placement config.
        placementType = "reward";
        super.load();
    }
}
