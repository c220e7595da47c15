/*
 * Interstitial callbacks: load, close, click, show and error, with no video events.
 */
package com.dralelix.ads;

public interface InterstitialAdListener {

    void onAdLoaded();

    void onAdClose();

    void onAdClick();

    void onAdShow();

    void onAdError(int code, String msg);
}
