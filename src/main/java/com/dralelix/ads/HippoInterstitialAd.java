/*
 * Interstitial placement. It forwards load, close, click, show and error to
 * InterstitialAdListener, drops the video callbacks, and tags its loads as "interest".
 */
package com.dralelix.ads;

public class HippoInterstitialAd extends CanShowedAd{

    public HippoInterstitialAd(String placementId) {
        super(placementId);
    }

    public void setAdListener(final InterstitialAdListener listener) {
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
                listener.onAdError(code, msg);
            }

            @Override
            public void onVideoPlayStart() {
            }

            @Override
            public void onVideoReward() {
            }
        });
    }

    @Override
    public void load() {
        // Must equal the placement config's type string exactly, or loadTask reports error -1.
        placementType = "interest";
        super.load();
    }
}
