package com.dralelix.ads;

public interface RewardedVideoAdListener {

    void onAdLoaded();

    void onAdClose();

    void onAdClick();

    void onAdShow();

    void onAdError(int code, String msg);

    void onVideoPlayStart();

    void onVideoReward();
}
