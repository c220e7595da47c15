/*
 * Native callbacks: load, click and error only, with no show or close.
 */
package com.dralelix.ads;

public interface NativeAdListener {

    void onAdLoaded();

    void onAdClick();

    void onAdError(int code, String msg);
}
