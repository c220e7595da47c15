/*
 * Banner callbacks: load, click, show and error, with no close event.
 */
package com.dralelix.ads;

public interface BannerAdListener {

    void onAdLoaded();

    void onAdClick();

    void onAdShow();

    void onAdError(int code, String msg);
}
