/*
 * Native placement. It owns one NativeView that is created at init. getNativeView fills that view
 * from the first loaded realization whenever a new load has been reported. Only load, click and
 * error reach NativeAdListener.
 */
package com.dralelix.ads;

import com.dralelix.Core;
import com.dralelix.ads.base.AbsBaseAdRealize;
import com.dralelix.ads.base.AbstractNativeAd;
import com.dralelix.ads.base.NativeView;
import com.dralelix.debug.Console;

public class HippoNativeAd extends BaseHippoAd{

    private NativeView nativeView ;

    public HippoNativeAd(String placementId) {
        super(placementId);
    }

    /**
     * The view is created on the ad task thread before the realizations are built, so it exists
     * once init has run.
     */
    @Override
    public void init(String placementId) {
        nativeView = new NativeView(Core.getContext());
        super.init(placementId);
    }

    public void setAdListener(final NativeAdListener listener) {
        super.setListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                listener.onAdLoaded();
            }

            @Override
            public void onAdClose() {
            }

            @Override
            public void onAdClick() {
                listener.onAdClick();
            }

            @Override
            public void onAdShow() {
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
        placementType = "native";
        super.load();
    }

    /**
     * justLoadInfo stays 1 afterwards, so later plain load() calls also pass 1 to preLoad.
     */
    public void justLoadNativeInfo() {
        justLoadInfo  =1;
        load();
    }

    /**
     * Empties the view first, so when no ad is loaded the view is left blank.
     */
    private void refreshNativeView(){
        nativeView.removeAllViews();
        AbsBaseAdRealize adRealize = getLoadedAd();
        if (adRealize == null){
            return;
        }
        // Cleared so repeated getNativeView calls reuse this content until the next onLoad.
        loaded = false;
        if (adRealize instanceof AbstractNativeAd) {
            adRealize.used();
            ((AbstractNativeAd) adRealize).upDateNativeAdView(nativeView,justLoadInfo);
        } else {
            Console.console(1002, "no native:" + adRealize.getAdID());
        }
    }

    /**
     * Without a new load, this returns the same view with whatever content it already has.
     */
    public NativeView getNativeView() {
        if (loaded){
            refreshNativeView();
        }
        return nativeView;
    }
}
