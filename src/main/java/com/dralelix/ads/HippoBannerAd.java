/*
 * Banner placement. It adapts BannerAdListener to AdListener, sets the type to "banner" before
 * loading, and shows or hides the banner view by changing its visibility.
 */
package com.dralelix.ads;

import android.view.View;
import android.view.ViewGroup;

import com.dralelix.ads.base.AbsBaseAdRealize;
import com.dralelix.ads.base.AbstractBannerAd;
import com.dralelix.debug.Console;

public class HippoBannerAd extends CanShowedAd {

    public HippoBannerAd(String placementId) {
        super(placementId);
    }

    /**
     * Close and video callbacks are dropped because BannerAdListener receives only load, click,
     * show and error.
     */
    public void setAdListener(final BannerAdListener listener) {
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
        placementType = "banner";
        super.load();
    }

    /**
     * Does nothing when there is no banner view.
     */
    public void reShow() {
        ViewGroup adView = getAdView();
        if (adView != null) {
            adView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE keeps the banner's layout space, unlike GONE.
     */
    public void hideBanner() {
        ViewGroup adView = getAdView();
        if (adView != null) {
            adView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Prefers the ad already shown and falls back to the first loaded one. Each call marks that ad
     * used. A non-banner or null ad is logged with code 1002 and gives null.
     */
    public ViewGroup getAdView() {
        AbsBaseAdRealize adRealize;
        ViewGroup adView = null;
        if (shownAd!=null){
            adRealize = shownAd;
        }else{
            adRealize = getLoadedAd();
        }
        if (adRealize instanceof AbstractBannerAd) {
            adRealize.used();
            adView = ((AbstractBannerAd) adRealize).getBannerView();
        } else {
            Console.console(1002, "no bannerView:" + (adRealize != null ? adRealize.getAdID() : null));
        }
        return adView;
    }
}
