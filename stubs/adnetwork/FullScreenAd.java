/*
 * Showing always closes the ad, since it is shown as full screen.
 */
package adnetwork;

import android.content.Context;

import com.dralelix.ads.base.AbsBaseAdRealize;

/** The stand-in ad network's interstitial and rewarded ad, as the placement's type says. */
public class FullScreenAd extends AbsBaseAdRealize {

    @Override
    protected void loadAd(String adId, int justLoadInfo) {
        AdNetwork.load(this, adId);
    }

    @Override
    public void attachToScreen(String placementId, Context context) {
        AdNetwork.show(this, true);
    }
}
