/*
 * A native source, which besides loading fills the NativeView its placement passes in.
 */
package com.dralelix.ads.base;

public abstract class AbstractNativeAd extends AbsBaseAdRealize {

    /**
     * Puts the loaded ad's view into the placement's NativeView.
     */
    public abstract void upDateNativeAdView(NativeView nativeView, int justLoadInfo);
}
