/*
 * The full set of placement callbacks, which RewardedVideoAdListener takes whole; the other
 * listeners declare subsets with matching signatures.
 */
package com.dralelix.ads;

/**
 * What a placement reports; each ad class forwards the part its own listener takes.
 */
public interface AdListener {

    void onAdLoaded();

    void onAdClose();

    void onAdClick();

    void onAdShow();

    void onAdError(int code, String msg);

    void onVideoPlayStart();

    void onVideoReward();
}
