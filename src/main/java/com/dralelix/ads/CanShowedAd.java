/*
 * Adds show() for placements that draw on screen: it takes the first loaded realization, marks it
 * used and attaches it to the screen under this placement ID.
 */
package com.dralelix.ads;

import com.dralelix.Core;
import com.dralelix.ads.base.AbsBaseAdRealize;
import com.dralelix.analytics.AnalyticsManager;

public class CanShowedAd extends BaseHippoAd implements Showable{

    /**
     * Kept after show() so HippoBannerAd.getAdView can return the same view.
     */
    protected AbsBaseAdRealize shownAd;

    CanShowedAd(String placementId) {
        super(placementId);
    }

    @Override
    public void show() {
        shownAd = getLoadedAd();
        // Cleared even when nothing was loaded, so the next onLoad reports to the listener again.
        loaded = false;
        if (shownAd != null) {
            AnalyticsManager.sendCustomEvent(
                    2,
                    "show",shownAd.getAdID(),"");

            shownAd.used();
            shownAd.attachToScreen(getPlacementID(), Core.getContext());
        }
    }
}
